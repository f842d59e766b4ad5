/*
 * Covers the contract list with its term type texts and attachment viewer, the work history list
 * and detail, and the paged job offer list with its detail and accept flow. A JUnit rule seeds
 * extra server rows through AttendTest.withRows, from a single-quoted JSON-like string built by
 * moreRows, so the offer list reaches a second page and every term type shows up. Screens are
 * opened through HomeTest.open with a user, a password and a number; the helpers flatten rows into
 * joined strings for whole-row asserts, and scrollToEnd stands in for a swipe to the end of a
 * list.
 */
package com.dc.module_main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dc.AppTest;
import com.dc.module_main.contract.ContractListActivity;
import com.dc.module_main.employment.EmployMentDetailActivity;
import com.dc.module_main.employment.EmployMentListActivity;
import com.dc.module_main.workhistory.WorkHistorytDetailActivity;
import com.dc.module_main.workhistory.WorkHistorytListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.dc.module_main.AttendTest.withRows;
import static com.dc.module_main.HomeTest.answerDialog;
import static com.dc.module_main.HomeTest.open;
import static com.dc.module_main.HomeTest.pull;
import static com.dc.module_main.HomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WorkTest extends AppTest {
    @Rule
    public final TestRule pace = HomeTest.humanPace();

    /** 22 more job offers (25 in all: two pages of 20); for 李明 three more work records, whose
     *  contracts and his first one's cover the other term types, and one record without contract. */
    @Rule
    public final TestRule rows = withRows(moreRows());

    /**
     * Every row is written with single quotes; contracts point at worker ids, so worker 6 has no
     * contract, and contract 6 for worker 7 has no termType.
     */
    static String moreRows() {
        StringBuilder offers = new StringBuilder();
        // Ids 4 to 25 give 25 - 4 + 1 = 22 offers; the comma goes before every offer but the
        // first, so the array stays well formed.
        for (int id = 4; id <= 25; id++) {
            offers.append(id > 4 ? "," : "").append("{'id': ").append(id).append(", 'title': '招聘杂工").append(id)
                    .append("名', 'create_time': '2024-07-01 08:00:00'}");
        }
        return "{'employments': [" + offers + "], 'workers': ["
                + "{'id': 4, 'user': 2, 'corpName': '甲公司', 'teamName': '一班', 'workType': '010'},"
                + "{'id': 5, 'user': 2, 'corpName': '乙公司', 'teamName': '二班', 'workType': '030'},"
                + "{'id': 6, 'user': 2, 'corpName': '丙公司', 'teamName': '三班', 'workType': '010'},"
                + "{'id': 7, 'user': 2, 'corpName': '丁公司', 'teamName': '四班', 'workType': '010'}], 'contracts': ["
                + "{'id': 3, 'worker': 3, 'type': 2, 'termType': {'timeType': '2'}},"
                + "{'id': 4, 'worker': 4, 'type': 2, 'termType': {'timeType': '4'}},"
                + "{'id': 5, 'worker': 5, 'type': 1, 'termType': {'timeType': '3'}},"
                + "{'id': 6, 'worker': 7, 'type': 1}]}";
    }

    /** The contracts with their term types; one with attachments opens its images. */
    @Test
    public void contractsListAndOpenAttachments() {
        ContractListActivity screen = open(WORKER, "999999", 1, ContractListActivity.class);
        assertEquals("合同", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // WORKER has two contracts in the seed, so the list is complete once the count reaches 2.
        await(() -> list.getAdapter().getItemCount() == 2);
        // The first row shows dates and the arrow, the second shows neither; contract() leaves out
        // the parts whose views are hidden.
        assertEquals("北京宏达建筑工程有限公司|钢筋一班  钢筋工|合同期限类型：固定期限|2023-03-01 至 2025-02-28|>",
                contract(row(list, 0)));
        assertEquals("北京建安劳务有限公司|木工二班  木工|合同期限类型：以完成一定工作量", contract(row(list, 1)));

        // A row without attachments must leave the latest dialog unchanged.
        Dialog before = ShadowDialog.getLatestDialog();
        click(row(list, 1)); // no attachments: nothing opens
        assertSame(before, ShadowDialog.getLatestDialog());
        click(row(list, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The viewer dialog's content view holds a ViewPager with one page per attachment, here
        // two.
        ViewPager pages = (ViewPager) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        // The image loads asynchronously, so the drawable is awaited rather than read at once.
        await(() -> ((ImageView) pages.getChildAt(0)).getDrawable() != null);
    }

    /** The term type text for each contract type and time type; without a contract, or without its
     *  term type, no type or dates, also in a row that showed another contract before. */
    @Test
    public void termTypeTexts() {
        ContractListActivity screen = open(WORKER2, "abc123", 1, ContractListActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Five rows for the second user: the one from the stock seed plus workers 4 to 7.
        await(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(Arrays.asList("南京城建劳务有限公司|综合班  混凝土工|合同期限类型：无固定期限",
                "甲公司|一班  砌筑工|合同期限类型：以一定工作为期限",
                "乙公司|二班  架子工|合同期限类型：以完成一定工作量",
                "丙公司|三班  砌筑工|"),
                Arrays.asList(contract(row(list, 0)), contract(row(list, 1)), contract(row(list, 2)), contract(row(list, 3))));
        // Rebinding the first holder, which showed a full contract, to position 4 (丁公司, a contract
        // with no term type) checks that the type and dates are cleared rather than left over from
        // the earlier bind.
        RecyclerView.ViewHolder reused = list.getChildViewHolder(row(list, 0));
        list.getAdapter().bindViewHolder(reused, 4);
        assertEquals("丁公司|四班  砌筑工|", contract(reused.itemView));
    }

    /** The work history list, then the detail of one record. */
    @Test
    public void workHistoryListAndDetail() {
        WorkHistorytListActivity screen = open(WORKER, "999999", 2, WorkHistorytListActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 2);
        View current = row(list, 0);
        assertEquals("和平里安置房项目 钢筋工 2023.03.01~至今", texts(current, R.id.tv_contract_title, R.id.tv_contract_name, R.id.tv_contract_date));
        // icon compares the resource the drawable was made from: job for the record still running,
        // quit for the one that ended.
        assertEquals(R.drawable.job, icon(current));
        View left = row(list, 1);
        assertEquals("东坝商业综合体 木工 2022.01.05~2022.12.20", texts(left, R.id.tv_contract_title, R.id.tv_contract_name, R.id.tv_contract_date));
        assertEquals(R.drawable.quit, icon(left));

        click(left);
        WorkHistorytDetailActivity detail = next(WorkHistorytDetailActivity.class);
        assertEquals("东坝商业综合体 北京建安劳务有限公司 2022-01-05 2022-12-20 木工二班 是 建筑工人 木工",
                texts(detail.getWindow().getDecorView(), R.id.tv_workhistory_project_name, R.id.tv_workhistory_company_name,
                        R.id.tv_workhistory_in_date, R.id.tv_workhistory_out_date, R.id.tv_workhistory_team_name,
                        R.id.tv_workhistory_is_leader, R.id.tv_workhistory_worktype, R.id.tv_workhistory_work_name));
    }

    /** The job offers, more at the end of the list, an offer's detail, and accepting it. */
    @Test
    public void jobOffersLoadMoreDetailAccept() {
        EmployMentListActivity screen = open(WORKER, "999999", 3, EmployMentListActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The first load brings 20 offers; scrolling to the end fetches the last 5 of the 25.
        await(() -> list.getAdapter().getItemCount() == 20);
        scrollToEnd(list);
        await(() -> list.getAdapter().getItemCount() == 25);
        // Position 24 is the last of the 25 rows.
        assertEquals("招聘杂工25名 2024-07-01", texts(row(list, 24), R.id.tv_item_name, R.id.tv_item_date));

        View first = row(list, 0);
        assertEquals("招聘钢筋工10名 2024-06-01", texts(first, R.id.tv_item_name, R.id.tv_item_date));
        click(first);
        EmployMentDetailActivity detail = next(EmployMentDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        assertEquals("招聘钢筋工10名 2024-12-31 10 和平里安置房项目招聘钢筋工,日薪350元,包住宿。",
                texts(root, R.id.tv_detail_title, R.id.tv_date, R.id.tv_person_count, R.id.tv_content));
        // Accepting asks for confirmation first; the positive answer sends it and a toast reports
        // success.
        click(root.findViewById(R.id.tv_accept));
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        await(() -> "应聘成功!".equals(lastToast()));
    }

    /** Loading more stops once the rows reach the count; a refresh starts over and allows it again. */
    @Test
    public void loadMoreStopsAtCount() {
        EmployMentListActivity screen = open(WORKER, "999999", 3, EmployMentListActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 20);
        scrollToEnd(list);
        await(() -> list.getAdapter().getItemCount() == 25);
        scrollToEnd(list); // all 25 are shown: no page past the last is asked for
        // A request past the last page would have shown this toast.
        assertNotEquals("无效页面。", lastToast());
        // A pull starts again at the first page of 20, after which loading more works again.
        pull(list);
        await(() -> list.getAdapter().getItemCount() == 20);
        scrollToEnd(list);
        await(() -> list.getAdapter().getItemCount() == 25);
    }

    /** A load-more that failed is asked for again, not skipped. */
    @Test
    public void failedLoadMoreIsAskedAgain() {
        EmployMentListActivity screen = open(WORKER, "999999", 3, EmployMentListActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 20);
        // The helper comes through AppTest and is shared with LegalTest; 25 is the full count of
        // offers.
        failedLoadMoreIsAskedAgain(list, 25);
    }

    /** A contract row as "company|team  work type|term type|dates|>" (dates and arrow when shown). */
    static String contract(View row) {
        // Parts are joined with "|"; a row without a contract ends right after its term type part.
        String out = texts(row, R.id.tv_contract_title) + "|" + texts(row, R.id.tv_contract_name) + "|"
                + texts(row, R.id.tv_contract_type);
        // Dates are added only while their view is visible.
        if (row.findViewById(R.id.tv_contract_date).getVisibility() == View.VISIBLE) {
            out += "|" + texts(row, R.id.tv_contract_date);
        }
        return out + (row.findViewById(R.id.iv_arrow_right).getVisibility() == View.VISIBLE ? "|>" : "");
    }

    /**
     * Reads each id's text through the base helper and joins them with single spaces, in the order
     * given.
     */
    static String texts(View root, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(text(root, id));
        }
        return String.join(" ", out);
    }

    static int icon(View row) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so it compares
        // directly with R.drawable values.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_contract_status)).getDrawable()).getCreatedFromResId();
    }

    /** Scrolls the list to its last row as a user's swipe would. */
    static void scrollToEnd(RecyclerView list) {
        // 100000 pixels is far past the height of any list here, so one call reaches the last row;
        // idling then lets the resulting main-thread work, such as a load-more, run.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
