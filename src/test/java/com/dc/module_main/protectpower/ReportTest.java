/*
 * Robolectric tests of the report form (ProteReportAddActivity) in three cases: opened from the
 * signed-in home menu, where it is prefilled and submitted; opened from the login screen with no
 * user, where each missing field is reported in a fixed order; and opened with a token the server
 * rejects. Each test drives the form through shared helpers from AppTest and ComplaintTest. The
 * first two then read the stored record back with stored(...) and compare joined field strings.
 * The form must have finished before the stored record is queried.
 */
package com.dc.module_main.protectpower;

import android.view.View;
import android.widget.AutoCompleteTextView;

import com.dc.AppTest;
import com.dc.baselib.utils.UserManager;
import com.dc.commonlib.utils.TimeUtils;
import com.dc.module_main.MainActivity;
import com.dc.module_main.R;
import com.dc.module_main.login.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.dc.module_main.protectpower.ComplaintTest.addPhoto;
import static com.dc.module_main.protectpower.ComplaintTest.date;
import static com.dc.module_main.protectpower.ComplaintTest.expect;
import static com.dc.module_main.protectpower.ComplaintTest.get;
import static com.dc.module_main.protectpower.ComplaintTest.input;
import static com.dc.module_main.protectpower.ComplaintTest.item;
import static com.dc.module_main.protectpower.ComplaintTest.menu;
import static com.dc.module_main.protectpower.ComplaintTest.pick;
import static com.dc.module_main.protectpower.ComplaintTest.s;
import static com.dc.module_main.protectpower.ComplaintTest.shown;
import static com.dc.module_main.protectpower.ComplaintTest.stored;
import static com.dc.module_main.protectpower.ComplaintTest.suggest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ReportTest extends AppTest {

    /** 违法举报 from the home menu, signed in: prefilled, filled in, photo uploaded, stored as a report. */
    @Test
    public void reportFromHomeIsStored() throws Exception {
        MainActivity main = signIn(WORKER, "999999");
        click(menu(main, "违法举报"));
        ProteReportAddActivity form = next(ProteReportAddActivity.class);
        assertEquals("违法举报", shown(form, R.id.tv_title));
        assertEquals("张建国", item(form, R.id.it_prote_name));
        assertEquals(WORKER, item(form, R.id.it_prote_idnum));
        // The phone is awaited, while name and ID number are read at once, so the phone may be
        // filled in after the form opens without failing the test.
        await(() -> "13800000001".equals(item(form, R.id.it_prote_phone)));

        suggest(form, R.id.et_auto_projectname, "东坝", "东坝商业综合体");
        suggest(form, R.id.et_auto_company_name, "建安", "北京建安劳务有限公司");
        pick(form.findViewById(R.id.it_prote_area), 0); // signed in: the system orgs
        assertEquals("东城区劳动保障监察大队", item(form, R.id.it_prote_area));
        input(form, R.id.it_prote_address, "北京市朝阳区东坝路2号");
        // Position 5 of the type list is expected to be stored as complaintReason "06" below.
        pick(form.findViewById(R.id.it_prote_type), 5);
        input(form, R.id.it_prote_count, "12");
        input(form, R.id.it_prote_amount, "80000");
        type(form, R.id.et_prote_memo, "长期加班无加班费");
        date(form.findViewById(R.id.it_prote_legal_date));
        addPhoto(form, R.id.snpl_moment_add_photos, "site.jpg");
        click(form.findViewById(R.id.btn_logins));

        // Waiting for the form to finish makes sure the submission is over before the toast and
        // the store are checked.
        await(form::isFinishing);
        assertEquals("提交成功", lastToast());
        // A successful report starts no further screen; the form only closes.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        JsonObject c = stored("page_size=1");
        // The fields are joined with "|" so one assertion compares them all: complaintMold 2,
        // source 1, today's date, reason 06 from type position 5, 12 people, 80000, org 11 from
        // area position 0 and user 1.
        assertEquals("2|1|" + TimeUtils.getCurrentDate() + "|06|12|80000|11|1",
                s(c, "complaintMold") + "|" + s(c, "source") + "|" + s(c, "startTime") + "|" + s(c, "complaintReason") + "|"
                        + s(c, "involvePersion") + "|" + s(c, "involveMoney") + "|" + s(c, "org") + "|" + s(c, "user"));
        assertEquals("东坝商业综合体|北京建安劳务有限公司|北京市朝阳区东坝路2号|长期加班无加班费|张建国|13800000001",
                s(c, "project") + "|" + s(c, "corp") + "|" + s(c, "orgAddress") + "|" + s(c, "complaintDesc") + "|"
                        + s(c, "username") + "|" + s(c, "phone"));
        // evidenceImage is passed through get and must come back as the uploaded file name,
        // site.jpg.
        assertEquals("site.jpg", get(s(c, "evidenceImage")));
    }

    /** A report from the login screen (隐患举报, no user): the report's own checks in order; the report gets no receipt. */
    @Test
    public void reportFromLoginChecksInOrder() throws Exception {
        click(launch().findViewById(R.id.ll_add_illeage));
        ProteReportAddActivity form = next(ProteReportAddActivity.class);
        View submit = form.findViewById(R.id.btn_logins);
        // Each field is filled only after its own message is expected, so the messages must come
        // in exactly this order; if the form checks its fields in another order, this test fails.
        expect(submit, "请输入姓名");
        input(form, R.id.it_prote_name, "王五");
        expect(submit, "请输入身份证号");
        input(form, R.id.it_prote_idnum, "110101198001011234");
        expect(submit, "请输入联系电话");
        input(form, R.id.it_prote_phone, "13700000000");
        expect(submit, "请选择项目");
        // Typed text, not a chosen suggestion, is enough to clear the project check, as the next
        // expected message shows.
        type(form, R.id.et_auto_projectname, "玄武湖隧道改造工程");
        expect(submit, "请选择单位");
        type(form, R.id.et_auto_company_name, "南京城建劳务有限公司");
        expect(submit, "请选择项目所在地区");
        // With no user, area position 2 is expected to be stored as org 320102 below.
        pick(form.findViewById(R.id.it_prote_area), 2); // from login: the orgs
        expect(submit, "请输入项目所在地址");
        input(form, R.id.it_prote_address, "南京市玄武区");
        expect(submit, "请选择诉求事项");
        pick(form.findViewById(R.id.it_prote_type), 0);
        expect(submit, "请输入涉及人数");
        input(form, R.id.it_prote_count, "3");
        expect(submit, "请输入诉求金额");
        input(form, R.id.it_prote_amount, "9000");
        expect(submit, "请输入诉求具体事项");
        type(form, R.id.et_prote_memo, "拖欠工资");
        expect(submit, "请选择违法时间");
        date(form.findViewById(R.id.it_prote_legal_date));
        expect(submit, "请选择图片");
        addPhoto(form, R.id.snpl_moment_add_photos, "site.jpg");
        click(submit);

        await(form::isFinishing);
        assertEquals("提交成功", lastToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the stub numbers reports JB<date><id>; the seed holds two complaints
        JsonObject c = stored("serialNumber=JB" + TimeUtils.getCurrentDate().replace("-", "") + "0003");
        // Only name, org and complaintMold are checked here; complaintMold 2 is the same as in the
        // signed-in report.
        assertEquals("王五|320102|2", s(c, "username") + "|" + s(c, "org") + "|" + s(c, "complaintMold"));
    }

    /** A sign-in the server no longer knows: the look-ups fail, the form stays up without suggestions, sign-in opens. */
    @Test
    public void staleTokenLookUpsFailWithoutCrash() {
        MainActivity main = signIn(WORKER, "999999");
        // The session stays signed in locally, while its token becomes one the server rejects.
        UserManager.getInstance().setToken("revoked");
        click(menu(main, "违法举报"));
        ProteReportAddActivity form = next(ProteReportAddActivity.class);
        // A rejected look-up is expected to open the sign-in screen on top of the form.
        next(LoginActivity.class);
        AutoCompleteTextView project = form.findViewById(R.id.et_auto_projectname);
        // The project field gets no suggestions, yet the form itself stays open.
        assertEquals(0, project.getAdapter().getCount());
        assertFalse(form.isFinishing());
    }
}
