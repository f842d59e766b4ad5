/*
 * Checks the wages tab: the list of wage amounts, how the year and state pickers narrow it, and
 * that reloads after confirming a wage or after a pull keep both filters. Dialog, row and refresh
 * helpers come from HomeTest; pick drives one picker dialog, and amounts turns the list into
 * strings so a whole list can be compared inside a single await.
 */
package com.dc.module_main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dc.AppTest;
import com.dc.module_main.wages.WagesFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static com.dc.module_main.HomeTest.answerDialog;
import static com.dc.module_main.HomeTest.page;
import static com.dc.module_main.HomeTest.pull;
import static com.dc.module_main.HomeTest.request;
import static com.dc.module_main.HomeTest.row;
import static com.dc.module_main.HomeTest.spin;
import static org.junit.Assert.assertEquals;

public class WagesTest extends AppTest {
    /**
     * Applied to every test here as a JUnit rule; what it does is defined in HomeTest.
     */
    @Rule
    public final TestRule pace = HomeTest.humanPace();

    /** The wages tab lists all wages, filtered by year and by state through the pickers. */
    @Test
    public void wagesTabFiltersByYearAndState() {
        MainActivity main = signIn(WORKER, "999999");
        click(main.findViewById(R.id.navigation_bbs));
        View root = page(main, WagesFragment.class);
        RecyclerView tab = root.findViewById(R.id.recyclerView);
        assertEquals("工资", text(root, R.id.tv_title));
        // With no filter set, all four seeded wages show, one of them confirmed.
        await(() -> Arrays.asList("6200.00", "5850.50 已确认", "4300.00", "6400.00").equals(amounts(tab)));

        // The year wheel counts from 2000, so index 2024 - 2000 = 24 selects 2024, as the label
        // check confirms.
        pick(root, R.id.ll_date, 2024 - 2000);
        assertEquals("2024年", text(root, R.id.tv_date));
        await(() -> Arrays.asList("6200.00", "5850.50 已确认").equals(amounts(tab)));
        // State index 2 shows 未确认 and index 0 shows 全部, as the label checks show.
        pick(root, R.id.ll_state, 2);
        assertEquals("未确认", text(root, R.id.tv_state));
        await(() -> Collections.singletonList("6200.00").equals(amounts(tab)));
        pick(root, R.id.ll_state, 0);
        assertEquals("全部", text(root, R.id.tv_state));
        await(() -> Arrays.asList("6200.00", "5850.50 已确认").equals(amounts(tab)));
    }

    /** The year picker starts at this year; reloads after a confirm in the tab and after a pull keep
     *  both filters (the year filter is on the pay month, not the pay date). */
    @Test
    public void reloadsKeepTheFilters() throws IOException {
        MainActivity main = signIn(WORKER, "999999");
        click(main.findViewById(R.id.navigation_bbs));
        View root = page(main, WagesFragment.class);
        RecyclerView tab = root.findViewById(R.id.recyclerView);
        await(() -> amounts(tab).size() == 4);
        // Confirming the year picker without turning it keeps its starting year, the current one;
        // no seeded wage falls in it, so the list empties.
        click(root.findViewById(R.id.ll_date));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_zld_base_ensure));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(year + "年", text(root, R.id.tv_date));
        await(() -> Collections.emptyList().equals(amounts(tab)));

        pick(root, R.id.ll_date, 2022 - 2000); // wage 3: paid 2023-01-15 for 2022-12
        await(() -> Collections.singletonList("4300.00").equals(amounts(tab)));
        pick(root, R.id.ll_date, 2024 - 2000);
        pick(root, R.id.ll_state, 2);
        await(() -> Collections.singletonList("6200.00").equals(amounts(tab)));

        // Confirming the only unconfirmed 2024 wage reloads under the same two filters, so that
        // wage drops out and both labels stay unchanged.
        click(row(tab, 0).findViewById(R.id.tv_wage_commit));
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        await(() -> "确定成功!".equals(lastToast()) && Collections.emptyList().equals(amounts(tab)));
        assertEquals(Arrays.asList("2024年", "未确认"), Arrays.asList(text(root, R.id.tv_date), text(root, R.id.tv_state)));

        pick(root, R.id.ll_date, 2025 - 2000);
        await(() -> Collections.singletonList("6400.00").equals(amounts(tab)));
        // Wage 4 is confirmed directly on the server, so only the pull can reload the list; an
        // empty result shows the state filter survived the refresh.
        assertEquals(200, request("POST", "/project/v1/workerWages/4/confirm/"));
        pull(tab);
        await(() -> Collections.emptyList().equals(amounts(tab)));
    }

    /** Opens a filter's picker, turns its wheel to an index and confirms. */
    static void pick(View root, int filter, int index) {
        click(root.findViewById(filter));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // spin from HomeTest turns the first wheel to the index before the ensure button confirms
        // it.
        spin(dialog.findViewById(R.id.loop_view_first), index);
        click(dialog.findViewById(R.id.tv_zld_base_ensure));
    }

    /** The wage rows as their amounts, "已确认" added to confirmed ones. */
    static List<String> amounts(RecyclerView wages) {
        // HomeTest.read maps each row through the lambda; the state view's visibility marks
        // confirmed wages.
        return HomeTest.read(wages, row -> text(row, R.id.tv_wage_amount)
                + (row.findViewById(R.id.tv_wage_state).getVisibility() == View.VISIBLE ? " 已确认" : ""));
    }
}
