/*
 * Drives the complaint form against a local stub server, entering it two ways. Signed in, the test
 * goes through the home menu and the channels screen, and the form arrives prefilled. With no
 * user, it starts from the login screen and walks every validation toast in order. A third test
 * forces a failed look-up. The static helpers find views, fill ItemWithTitleView rows, answer list
 * and date dialogs, feed photos through the picker's result and read the stored complaint back
 * over HTTP. The other tests of this package import these helpers. Stored values come from the
 * first entry of the server's results, so each query must put its own complaint first.
 */
package com.dc.module_main.protectpower;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dc.AppTest;
import com.dc.baselib.utils.UserManager;
import com.dc.commonlib.utils.TimeUtils;
import com.dc.commonlib.weiget.ItemWithTitleView;
import com.dc.module_main.MainActivity;
import com.dc.module_main.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ComplaintTest extends AppTest {

    /**
     * Base of the stub server's media files. Photos already on the server are compared as this
     * prefix plus a name, while uploaded photos are fetched back and compared by their content
     * instead.
     */
    static final String MEDIA = "http://127.0.0.1:18080/media/";

    /** 投诉 from the channels, signed in: prefilled from the user, every picker used, photos uploaded, then stored. */
    @Test
    public void complaintFromChannelsIsStored() throws Exception {
        MainActivity main = signIn(WORKER, "999999");
        click(menu(main, "网上维权"));
        ProtePowerActivity channels = next(ProtePowerActivity.class);
        click(channels.findViewById(R.id.tv_right));
        ProteComplainAddActivity form = next(ProteComplainAddActivity.class);
        assertEquals("投诉", shown(form, R.id.tv_title));
        // name, phone and ID from the user; sex, addresses and the ID card photos from the real info
        await(() -> "男".equals(item(form, R.id.it_prote_sex)));
        assertEquals("张建国", item(form, R.id.it_prote_name));
        assertEquals(WORKER, item(form, R.id.it_prote_idnum));
        assertEquals("北京市东城区和平里街道1号", item(form, R.id.it_prote_card_address));
        assertEquals(MEDIA + "idcard_face.png", photos(form, R.id.snpl_idcard_face).get(0));

        // Index 1 of the first-time list reveals ll_prote_mode, which holds the two check boxes
        // clicked next. The stored isFirst "false" and hadComplainType "5" are expected from these
        // choices.
        pick(form.findViewById(R.id.it_prote_isfirst), 1);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_prote_mode).getVisibility());
        click(form.findViewById(R.id.cb_jubao));
        click(form.findViewById(R.id.cb_susong));
        // Both date pickers are confirmed with their default, so startTime and endTime are both
        // compared with TimeUtils.getCurrentDate().
        date(form.findViewById(R.id.it_prote_time_start));
        date(form.findViewById(R.id.it_prote_time_end));
        suggest(form, R.id.et_auto_projectname, "和平", "和平里安置房项目");
        suggest(form, R.id.et_auto_company_name, "宏达", "北京宏达建筑工程有限公司");
        pick(form.findViewById(R.id.it_prote_area), 1); // signed in: the system orgs
        // Choosing the area fills the work-area row as well, so org and workOrg are stored with
        // the same value.
        assertEquals("朝阳区劳动保障监察大队", item(form, R.id.it_prote_work_area));
        input(form, R.id.it_prote_address, "北京市朝阳区东三环1号");
        // Typing the project address copies it into the actual work address row.
        assertEquals("北京市朝阳区东三环1号", item(form, R.id.it_prote_wrok_address));
        pick(form.findViewById(R.id.it_prote_type), 0);
        input(form, R.id.it_prote_count, "6");
        input(form, R.id.it_prote_amount, "36000");
        input(form, R.id.it_prote_org_call_name, "赵经理");
        input(form, R.id.it_prote_org_call_phone, "13900000001");
        type(form, R.id.et_prote_memo, "三个月工资未发");
        // Only the evidence and corp layouts need photos here, because the ID card layouts were
        // prefilled from the server.
        addPhoto(form, R.id.snpl_moment_add_photos, "evidence.jpg");
        addPhoto(form, R.id.snpl_corpimage_photos, "corp.jpg");
        click(form.findViewById(R.id.btn_logins));

        // Uploads and the submit run asynchronously, so the test waits for the form to finish
        // before it reads the toast.
        await(form::isFinishing);
        assertEquals("提交成功", lastToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // no receipt when signed in
        // The token is sent while signed in, and page_size=1 keeps just the first complaint of the
        // results.
        JsonObject c = stored("page_size=1");
        assertEquals("1", s(c, "complaintMold"));
        assertEquals("false", s(c, "isFirst"));
        assertEquals("5", s(c, "hadComplainType"));
        assertEquals("1", s(c, "worker"));
        assertEquals(TimeUtils.getCurrentDate(), s(c, "startTime"));
        assertEquals(TimeUtils.getCurrentDate(), s(c, "endTime"));
        // The expected age is read back from the form's age row, which this test never types into,
        // so the value the form filled in must reach the server unchanged.
        assertEquals("张建国|13800000001|" + WORKER + "|" + item(form, R.id.it_prote_age) + "|1",
                s(c, "username") + "|" + s(c, "phone") + "|" + s(c, "idCardNumber") + "|" + s(c, "age") + "|" + s(c, "sex"));
        assertEquals("和平里安置房项目|北京宏达建筑工程有限公司|12|12|01|6|36000",
                s(c, "project") + "|" + s(c, "corp") + "|" + s(c, "org") + "|" + s(c, "workOrg") + "|"
                        + s(c, "complaintReason") + "|" + s(c, "involvePersion") + "|" + s(c, "involveMoney"));
        assertEquals("北京市朝阳区东三环1号", s(c, "workOrgAddress"));
        assertEquals("赵经理|13900000001|三个月工资未发", s(c, "principal") + "|" + s(c, "principalPhone") + "|" + s(c, "complaintDesc"));
        // the ID card photos were already on the server; the two picked ones were uploaded
        assertEquals(MEDIA + "idcard_face.png", s(c, "positiveIDCardImage"));
        assertEquals(MEDIA + "idcard_back.png", s(c, "negativeIDCardImage"));
        // addPhoto writes each file's own name as its bytes, so fetching the uploaded URL must
        // give back exactly "evidence.jpg".
        assertEquals("evidence.jpg", get(s(c, "evidenceImage")));
        // The corp image is only checked for this marker in its URL and is not fetched.
        assertTrue(s(c, "corpImage").contains("PHOTO_cropImage_MARK"));
    }

    /** 投诉 from the login screen (维权投诉, no user): each check in order, then upload, submit and the receipt. */
    @Test
    public void complaintFromLoginChecksInOrderThenShowsReceipt() throws Exception {
        // The app is launched without signIn, so no user exists and nothing is prefilled.
        click(launch().findViewById(R.id.ll_add_protepower));
        ProteComplainAddActivity form = next(ProteComplainAddActivity.class);
        assertEquals("进度查询", shown(form, R.id.tv_right));
        // The same submit view is tapped again after each fix. Every fix must clear exactly the
        // check named before it, so that the next check in the order fails.
        View submit = form.findViewById(R.id.btn_logins);
        expect(submit, "请选择是否第一次投诉");
        pick(form.findViewById(R.id.it_prote_isfirst), 0);
        expect(submit, "请选择开始时间");
        date(form.findViewById(R.id.it_prote_time_start));
        expect(submit, "请选择结束时间");
        date(form.findViewById(R.id.it_prote_time_end));
        expect(submit, "请输入姓名");
        input(form, R.id.it_prote_name, "李明");
        expect(submit, "请输入身份证号");
        input(form, R.id.it_prote_idnum, WORKER2);
        expect(submit, "请输入年龄");
        input(form, R.id.it_prote_age, "39");
        expect(submit, "请输入联系电话");
        input(form, R.id.it_prote_phone, "13800000002");
        expect(submit, "请选择单位"); // the project is not required
        type(form, R.id.et_auto_company_name, "南京城建劳务有限公司");
        expect(submit, "请选择项目所在地区");
        pick(form.findViewById(R.id.it_prote_area), 2); // from login: the orgs
        expect(submit, "请输入项目所在地址");
        input(form, R.id.it_prote_address, "南京市玄武区龙蟠路");
        // The project address was copied into the work address row, so that row is cleared here;
        // otherwise its check could not be reached.
        input(form, R.id.it_prote_wrok_address, "");
        expect(submit, "请输入实际工作地址");
        input(form, R.id.it_prote_wrok_address, "南京市玄武区中山路");
        expect(submit, "请选择诉求事项");
        // Index 7 is expected to store complaintReason "99".
        pick(form.findViewById(R.id.it_prote_type), 7);
        expect(submit, "请输入涉及人数");
        input(form, R.id.it_prote_count, "1");
        expect(submit, "请输入诉求金额");
        input(form, R.id.it_prote_amount, "2400");
        // From the login screen, no ID card photos are prefilled, so the three photo checks appear
        // here; evidence photos are not required.
        expect(submit, "请选择劳动者身份证正面");
        addPhoto(form, R.id.snpl_idcard_face, "face.jpg");
        expect(submit, "请选择劳动者身份证反面");
        addPhoto(form, R.id.snpl_idcard_back, "back.jpg");
        expect(submit, "请选择国家企业信用信息公示系统查询截图");
        addPhoto(form, R.id.snpl_corpimage_photos, "corp.jpg");
        expect(submit, "请输入单位负责人姓名");
        input(form, R.id.it_prote_org_call_name, "周主管");
        expect(submit, "请输入单位负责人电话");
        input(form, R.id.it_prote_org_call_phone, "13900000002");
        // No toast asks for this row; after it is picked, the submit passes every check.
        pick(form.findViewById(R.id.it_prote_ldz), 1);
        click(submit);

        ProtePowerSuccessActivity receipt = next(ProtePowerSuccessActivity.class);
        assertEquals("提交成功", lastToast());
        assertTrue(form.isFinishing());
        // The regex keeps the word characters between "编号为:" and the full-width comma. For
        // example, "…编号为:TS202311080002，…" gives "TS202311080002".
        String no = shown(receipt, R.id.tv_show_result).replaceAll(".*编号为:(\\w+)，.*", "$1");
        // No token is sent while signed out, so the complaint is selected by its serial number
        // rather than by page size.
        JsonObject c = stored("serialNumber=" + no);
        assertEquals("true|2|320102|320102|99|2|0", s(c, "isFirst") + "|" + s(c, "worker") + "|" + s(c, "org") + "|"
                + s(c, "workOrg") + "|" + s(c, "complaintReason") + "|" + s(c, "user") + "|" + s(c, "hadComplainType"));
        // Both uploaded ID photos are fetched back and must contain their own file names.
        assertEquals("face.jpg", get(s(c, "positiveIDCardImage")));
        assertEquals("back.jpg", get(s(c, "negativeIDCardImage")));
        assertEquals("南京市玄武区中山路", s(c, "workOrgAddress"));
    }

    /** A failed work-area look-up answers the work-area list, not the area list. */
    @Test
    public void failedWorkAreaLookUpAnswersItsOwnList() {
        click(launch().findViewById(R.id.ll_add_protepower));
        ProteComplainAddActivity form = next(ProteComplainAddActivity.class);
        // A provider on the same activity returns the form's own view model, so the test can read
        // the live data the form writes.
        ProtePowerViewModel model = new ViewModelProvider(form).get(ProtePowerViewModel.class);
        // The server is stopped before the tap, so the work-area look-up fails.
        serverDown();
        click(form.findViewById(R.id.it_prote_work_area));
        await(() -> "获取选择项失败!".equals(lastToast()));
        // On failure the work-area list is set to an empty list while orgListLiveData stays null,
        // which shows the failure was answered on the list that was asked for.
        assertEquals(0, model.realWorkOrgListLiveData.getValue().size());
        assertNull(model.orgListLiveData.getValue());
    }

    // ---- helpers, also used by the other tests of this package ----

    /** The home menu cell with this label. */
    static View menu(Activity main, String label) {
        // A one-element array lets the lambda store the match, because a lambda can only capture
        // effectively final locals.
        View[] found = new View[1];
        await(() -> (found[0] = find(main.getWindow().getDecorView(), label)) != null);
        View v = found[0];
        // The loop climbs from the matched TextView to the RecyclerView's direct child, the whole
        // cell, so the click lands on the item view. The label must sit inside a RecyclerView
        // item.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * A depth-first, pre-order search that returns the first TextView whose text equals the label
     * exactly. contentEquals also matches styled text.
     */
    private static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // The instanceof test in the loop condition makes a leaf view skip the loop and return
        // null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), label);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /**
     * Searching from the decor view also reaches views outside the content layout, such as the
     * title bar.
     */
    static String shown(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String item(Activity a, int id) {
        return ((ItemWithTitleView) a.findViewById(id)).getContentText();
    }

    /**
     * Sets the text of the row's inner edit text directly, without simulating key presses.
     */
    static void input(Activity a, int id, String text) {
        ((ItemWithTitleView) a.findViewById(id)).getEtContentView().setText(text);
    }

    /** Submits and expects this check's toast. */
    static void expect(View submit, String toast) {
        click(submit);
        assertEquals(toast, lastToast());
    }

    /** Taps the row and picks the entry at index in the bottom list it opens (after any look-up). */
    static void pick(View row, int index) {
        // The dialog showing before the tap is remembered, so the wait only ends on a new dialog.
        // Rows that look up entries first open their dialog only after the server answers.
        Dialog before = ShadowDialog.getLatestDialog();
        click(row);
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Builds the row view from the adapter and passes index as both position and id, so the
        // dialog's item listener receives that entry.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        // Runs what the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row and confirms the date picker it opens (today). */
    static void date(View row) {
        click(row);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_zld_base_ensure));
    }

    /** Types a keyword, waits for the server's single suggestion and takes it. */
    static void suggest(Activity a, int id, String keyword, String expected) {
        AutoCompleteTextView view = a.findViewById(id);
        view.setText(keyword);
        // Waits until the adapter holds exactly one suggestion; more or none would keep waiting.
        await(() -> view.getAdapter() != null && view.getAdapter().getCount() == 1);
        assertEquals(expected, view.getAdapter().getItem(0));
        // The full suggestion is set as the text, so the field holds exactly the chosen entry.
        view.setText(expected);
    }

    static ArrayList<String> photos(Activity a, int id) {
        return ((BGASortableNinePhotoLayout) a.findViewById(id)).getData();
    }

    /** Taps the layout's "+" and returns a new local photo as the picker's result. */
    static File addPhoto(Activity form, int id, String name) throws IOException {
        File file = new File(form.getCacheDir(), name);
        // The file's own name is written as its content, so a later get on the uploaded URL can be
        // compared with the name.
        Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
        // Both permissions are granted so that the "+" tap starts the picker straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewGroup layout = form.findViewById(id);
        int before = photos(form, id).size();
        // The last child of the layout is the "+" cell; the assertion below checks that tapping it
        // started the picker.
        click(layout.getChildAt(layout.getChildCount() - 1));
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BGAPhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(file.getPath());
        // the picker's own result extra
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_SELECTED_IMAGES", picked));
        // Exactly one photo must have been added to the layout.
        assertEquals(before + 1, photos(form, id).size());
        return file;
    }

    /** The newest complaint the server returns for the query (with the signed-in user's token, if any). */
    static JsonObject stored(String query) throws IOException {
        String body = get("http://127.0.0.1:18080/complaint/v1/complaints/?" + query);
        // Takes element 0 of "results"; an empty array makes JsonArray.get throw
        // IndexOutOfBoundsException.
        return new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("results").get(0).getAsJsonObject();
    }

    static String get(String url) throws IOException {
        Request.Builder b = new Request.Builder().url(url);
        // The token header is sent only while a user is signed in, which changes what the server
        // returns.
        if (UserManager.getInstance().isLogin()) {
            b.header("Authorization", "Token " + UserManager.getInstance().getToken());
        }
        // try-with-resources closes the response after its body is read.
        try (Response r = new OkHttpClient().newCall(b.build()).execute()) {
            return r.body().string();
        }
    }

    static String s(JsonObject o, String k) {
        // JSON null comes back as Java null. The key must be present, because o.get returns null
        // for a missing key.
        return o.get(k).isJsonNull() ? null : o.get(k).getAsString();
    }
}
