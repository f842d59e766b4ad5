/*
 * Covers case progress. It goes from the receipt to the query screen to the detail screen, checks
 * the query's validation reached from the login-side form, pages the signed-in user's list and
 * checks the detail's status texts built from a bean. The fields helper joins five detail rows
 * with "|" so one assertion checks them all. The post helper seeds complaints straight to the
 * server with the signed-in token.
 */
package com.dc.module_main.protectpower;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dc.AppTest;
import com.dc.baselib.utils.UserManager;
import com.dc.commonlib.utils.TimeUtils;
import com.dc.module_main.MainActivity;
import com.dc.module_main.R;
import com.dc.module_main.protectpower.bean.ComplaintListBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static com.dc.module_main.protectpower.ComplaintTest.input;
import static com.dc.module_main.protectpower.ComplaintTest.item;
import static com.dc.module_main.protectpower.ComplaintTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProgressTest extends AppTest {

    /**
     * Expected step text for the seeded case. Each step is a heading line, then a time and message
     * line, then a blank line, including after the last step.
     */
    private static final String STEPS_2 = "进度一:\n2023-11-08 14:20 投诉已提交,等待审核\n\n进度二:\n2023-11-09 10:00 投诉已审核通过\n\n"
            + "进度三:\n2023-11-20 16:00 欠薪已追回,案件办结\n\n";

    /** The receipt shows the case number and opens the progress query with it. */
    @Test
    public void receiptOpensQueryWithItsNumber() {
        // The receipt is started directly with a case number, without filing a complaint.
        ProtePowerSuccessActivity.start(RuntimeEnvironment.getApplication(), "TS202311080002");
        ProtePowerSuccessActivity receipt = next(ProtePowerSuccessActivity.class);
        assertTrue(shown(receipt, R.id.tv_show_result).contains("投诉案件编号为:TS202311080002，"));
        click(receipt.findViewById(R.id.tv_goto_query));
        ProtePowerQueryActivity query = next(ProtePowerQueryActivity.class);
        assertEquals("TS202311080002", item(query, R.id.it_no));
        click(query.findViewById(R.id.btn_query));
        // The detail opened by the query carries the same number.
        assertEquals("TS202311080002", item(next(ProtePowerDetailActivity.class), R.id.it_no));
    }

    /** 进度查询 from the complaint form of the login screen; number required, all three fields filter. */
    @Test
    public void queryFindsCaseByNumberNameAndId() {
        click(launch().findViewById(R.id.ll_add_protepower));
        click(next(ProteComplainAddActivity.class).findViewById(R.id.tv_right));
        ProtePowerQueryActivity query = next(ProtePowerQueryActivity.class);
        View button = query.findViewById(R.id.btn_query);
        click(button);
        // An empty number is refused with a toast right away, so lastToast can be read without
        // waiting.
        assertEquals("请输入正确的案件编号", lastToast());
        input(query, R.id.it_no, "TS000000000000");
        // Unknown numbers are answered by the server, so the test waits for a new toast.
        assertEquals("未查询到,请重新输入!", toastAfter(button));
        input(query, R.id.it_no, "TS202311080002");
        input(query, R.id.it_name, "李明");
        input(query, R.id.it_card_no, WORKER); // another person's ID
        assertEquals("未查询到,请重新输入!", toastAfter(button));
        input(query, R.id.it_card_no, WORKER2);
        click(button);
        ProtePowerDetailActivity detail = next(ProtePowerDetailActivity.class);
        assertEquals("TS202311080002|2023-09-01|南京城建劳务有限公司|吴警官|已办结", fields(detail));
        assertEquals(STEPS_2, shown(detail, R.id.tv_step));
    }

    /** My complaints from the me tab, 20 a page, more on scrolling to the end (also after a load-more
     *  that failed); a tap opens the detail. */
    @Test
    public void myComplaintsLoadMore() throws Exception {
        MainActivity main = signIn(WORKER, "999999");
        // The user ends up with 22 complaints: one seeded and 21 posted. That gives 20 on page 1
        // and 2 on page 2.
        for (int i = 1; i <= 21; i++) {
            post("{\"complaintMold\":\"1\",\"corp\":\"单位" + i + "\",\"startTime\":\"2024-07-01\"}");
        }
        // The list loads page 1 twice (directly and by auto-refresh); in-line io keeps both answers before a load-more
        requestsInLine();
        click(main.findViewById(R.id.navigation_me));
        click(main.findViewById(R.id.tv_me_complaint));
        ProtePowerListActivity list = next(ProtePowerListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The first page holds 20 rows.
        await(() -> rows.getAdapter().getItemCount() == 20);
        // newest first: the seed holds ids 1 and 2
        assertEquals("编号:TS" + TimeUtils.getCurrentDate().replace("-", "") + "0023", shown(list, R.id.tv_item_name));
        assertEquals("单位21|未审核", shown(list, R.id.tv_item_company) + "|" + shown(list, R.id.tv_item_state));
        failedLoadMoreIsAskedAgain(rows, 22);
        int toasts = ShadowToast.shownToastCount();
        // Scrolling again after all 22 rows are shown must change neither the row count nor the
        // toast count.
        rows.scrollBy(0, 100000); // all 22 are shown: no page 3 is asked for (the server would refuse it)
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(22, rows.getAdapter().getItemCount());
        assertEquals(toasts, ShadowToast.shownToastCount());

        // Position 21 is the last row, the oldest complaint, which is the seeded case.
        rows.scrollToPosition(21);
        await(() -> rows.findViewHolderForAdapterPosition(21) != null);
        View oldest = rows.findViewHolderForAdapterPosition(21).itemView;
        assertEquals("办理中", text(oldest, R.id.tv_item_state));
        click(oldest);
        ProtePowerDetailActivity detail = next(ProtePowerDetailActivity.class);
        assertEquals("TS202405200001|2024-03-01|北京宏达建筑工程有限公司|孙警官|办理中", fields(detail));
        assertTrue(shown(detail, R.id.tv_step).startsWith("进度一:\n2024-05-20 10:00 投诉已提交,等待审核\n\n进度二:"));
    }

    /** Every status text, an unknown status, and a case with no progress or handler yet. */
    @Test
    public void detailStatusTexts() {
        // texts[i] is the expected status text for codes[i]; code 7 has no name and shows as
        // "未知状态:7".
        String[] texts = {"未审核", "已审核", "未通过", "办理中", "已办结", "未知状态:7"};
        int[] codes = {0, 1, 2, 3, 4, 7};
        for (int i = 0; i < codes.length; i++) {
            // The bean carries only a number, a status and null handleflows, so date, company and
            // handler show "-" and the step text is empty.
            ComplaintListBean bean = new Gson().fromJson("{\"serialNumber\":\"TS1\",\"status\":" + codes[i]
                    + ",\"handleflows\":null}", ComplaintListBean.class);
            ProtePowerDetailActivity.start(RuntimeEnvironment.getApplication(), bean);
            ProtePowerDetailActivity detail = next(ProtePowerDetailActivity.class);
            assertEquals("TS1|-|-|-|" + texts[i], fields(detail));
            assertEquals("", shown(detail, R.id.tv_step));
        }
    }

    private static String fields(Activity detail) {
        return item(detail, R.id.it_no) + "|" + item(detail, R.id.it_date) + "|" + item(detail, R.id.it_company_name)
                + "|" + item(detail, R.id.it_handler_name) + "|" + item(detail, R.id.it_handler_state);
    }

    /** Taps and waits for the next toast. */
    private static String toastAfter(View button) {
        // Counting toasts rather than comparing text lets a repeat of the same message count as a
        // new answer.
        int before = ShadowToast.shownToastCount();
        click(button);
        await(() -> ShadowToast.shownToastCount() > before);
        return lastToast();
    }

    /** Files a complaint as the signed-in user, straight to the server. */
    private static void post(String json) throws Exception {
        // Needs a signed-in user for the token. The response is closed at once, because only the
        // stored complaint matters.
        new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:18080/complaint/v1/complaints/")
                .header("Authorization", "Token " + UserManager.getInstance().getToken())
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().close();
    }
}
