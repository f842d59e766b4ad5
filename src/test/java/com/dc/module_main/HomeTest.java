package com.dc.module_main;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dc.AppTest;
import com.dc.baselib.utils.UserManager;
import com.dc.commonlib.weiget.loopview.LoopView;
import com.dc.module_main.attend.AttendActivity;
import com.dc.module_main.contract.ContractListActivity;
import com.dc.module_main.employment.EmployMentListActivity;
import com.dc.module_main.home.HomeMainFragment;
import com.dc.module_main.home.adapter.HomeMainAdapter;
import com.dc.module_main.home.model.HomeBannerExtendsBean;
import com.dc.module_main.home.model.HomeMenuBean;
import com.dc.module_main.home.model.IAbsHomeItem;
import com.dc.module_main.home.model.LabHomeItem;
import com.dc.module_main.home.model.WagesListExtendsBean;
import com.dc.module_main.law.LawListActivity;
import com.dc.module_main.legal.LegalAidActivity;
import com.dc.module_main.protectpower.ProtePowerActivity;
import com.dc.module_main.protectpower.ProteReportAddActivity;
import com.dc.module_main.wages.WagesFragment;
import com.dc.module_main.workhistory.WorkHistorytListActivity;
import com.youth.banner.Banner;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {
    @Rule
    public final TestRule pace = humanPace();

    static final String WAGE1 = "北京宏达建筑工程有限公司 6200.00 2024-06-10 (尾号3445)";
    static final String WAGE3 = "北京建安劳务有限公司 4300.00 2023-01-15 (现金)";
    static final String WAGE4 = "北京宏达建筑工程有限公司 6400.00 2025-02-10 (尾号3445)";

    /** The menu grid opens its eight screens, the banner shows the server's images, the
     *  unconfirmed wages are listed and a pull reloads them. */
    @Test
    public void homeShowsMenuBannerAndUnconfirmedWages() throws IOException {
        MainActivity main = signIn(WORKER, "999999");
        RecyclerView home = list(main, HomeMainFragment.class);
        await(() -> home.getAdapter().getItemCount() == 4);

        ViewPager banner = (ViewPager) ((Banner) row(home, 0).findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount()); // the app's three banners (tag 0) of the four
        await(() -> ((ImageView) banner.getChildAt(0)).getDrawable() != null);

        RecyclerView menu = (RecyclerView) row(home, 1);
        String[] names = {"考勤", "合同", "工作经历", "用工信息", "网上维权", "法律援助", "劳动权利", "违法举报"};
        Class<?>[] screens = {AttendActivity.class, ContractListActivity.class, WorkHistorytListActivity.class,
                EmployMentListActivity.class, ProtePowerActivity.class, LegalAidActivity.class,
                LawListActivity.class, ProteReportAddActivity.class};
        for (int i = 0; i < names.length; i++) {
            View item = row(menu, i);
            assertEquals(names[i], text(item, R.id.tv_menu_name));
            click(item);
            assertEquals(screens[i].getName(), shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity().getComponent().getClassName());
        }

        assertEquals("工资确认", ((TextView) row(home, 2)).getText().toString());
        await(() -> Arrays.asList(WAGE1, WAGE3, WAGE4).equals(wages(home)));
        // Wage 4 is confirmed elsewhere; a pull shows the two left.
        assertEquals(200, request("POST", "/project/v1/workerWages/4/confirm/"));
        pull(home);
        await(() -> Arrays.asList(WAGE1, WAGE3).equals(wages(home)));

        // a banner whose link no installed app opens does nothing on tap
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int i = 0; i < banner.getChildCount(); i++) {
            click(banner.getChildAt(i));
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A wage confirmed from its home row leaves the unconfirmed list; both lists reload. */
    @Test
    public void confirmsWageFromItsRow() throws IOException {
        MainActivity main = signIn(WORKER, "999999");
        RecyclerView home = list(main, HomeMainFragment.class);
        RecyclerView tab = list(main, WagesFragment.class);
        await(() -> Arrays.asList(WAGE1, WAGE3, WAGE4).equals(wages(home))
                && Arrays.asList(false, true, false, false).equals(states(tab)));

        click(row(wageList(home), 1).findViewById(R.id.tv_wage_commit)); // wage 3, then 取消
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        // Wage 4 is confirmed elsewhere meanwhile: only a reload can show that.
        assertEquals(200, request("POST", "/project/v1/workerWages/4/confirm/"));
        click(row(wageList(home), 0).findViewById(R.id.tv_wage_commit)); // wage 1, then 确定
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        await(() -> "确定成功!".equals(lastToast()));
        await(() -> Collections.singletonList(WAGE3).equals(wages(home)));
        await(() -> Arrays.asList(true, true, false, true).equals(states(tab)));
    }

    /** Each kind of home item shows once and in its place, also when the tab is left and opened again
     *  (its view is then rebuilt while the earlier observers still deliver). */
    @Test
    public void homeKeepsOneItemOfEachKind() throws IOException {
        MainActivity main = signIn(WORKER, "999999");
        RecyclerView home = list(main, HomeMainFragment.class);
        List<Class<?>> kinds = Arrays.asList(HomeBannerExtendsBean.class, HomeMenuBean.class, LabHomeItem.class,
                WagesListExtendsBean.class);
        await(() -> kinds.equals(kinds(home)) && Arrays.asList(WAGE1, WAGE3, WAGE4).equals(wages(home)));
        click(main.findViewById(R.id.navigation_me));
        assertEquals(200, request("POST", "/project/v1/workerWages/4/confirm/"));
        click(main.findViewById(R.id.navigation_home));
        RecyclerView again = list(main, HomeMainFragment.class);
        await(() -> again != home && Arrays.asList(WAGE1, WAGE3).equals(wages(again)));
        assertEquals(kinds, kinds(again));
    }

    static List<Class<?>> kinds(RecyclerView home) {
        List<Class<?>> out = new ArrayList<>();
        for (IAbsHomeItem item : ((HomeMainAdapter) home.getAdapter()).getList()) {
            out.add(item.getClass());
        }
        return out;
    }

    /** Signs in and opens a screen from its home menu entry. */
    static <T extends Activity> T open(String id, String password, int entry, Class<T> type) {
        RecyclerView home = list(signIn(id, password), HomeMainFragment.class);
        await(() -> home.getAdapter().getItemCount() == 4);
        click(row((RecyclerView) row(home, 1), entry));
        return next(type);
    }

    /** The view of a main tab's fragment. */
    static View page(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static RecyclerView list(MainActivity main, Class<? extends Fragment> type) {
        return page(main, type).findViewById(R.id.recyclerView);
    }

    /** Row view at a position, scrolled into view as a user would. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        await(() -> (holder[0] = list.findViewHolderForAdapterPosition(position)) != null);
        return holder[0].itemView;
    }

    /** Reads each row of a list, scrolled into view in turn. */
    static <T> List<T> read(RecyclerView list, Function<View, T> reader) {
        List<T> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(reader.apply(row(list, i)));
        }
        return out;
    }

    static RecyclerView wageList(RecyclerView home) {
        return (RecyclerView) row(home, home.getAdapter().getItemCount() - 1);
    }

    /** The home wage rows as "company amount date". */
    static List<String> wages(RecyclerView home) {
        return read(wageList(home), row -> text(row, R.id.tv_wage_title) + " " + text(row, R.id.tv_wage_amount) + " "
                + text(row, R.id.tv_wage_date));
    }

    /** Whether each wage row shows as confirmed (and then offers no confirm button). */
    static List<Boolean> states(RecyclerView wages) {
        return read(wages, row -> {
            boolean confirmed = row.findViewById(R.id.tv_wage_state).getVisibility() == View.VISIBLE;
            assertEquals(confirmed, row.findViewById(R.id.tv_wage_commit).getVisibility() != View.VISIBLE);
            return confirmed;
        });
    }

    /** Scrolls the list to its top, pulls it down past the refresh header and lets go. */
    static void pull(RecyclerView list) {
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        View layout = (View) list.getParent();
        float d = layout.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 10 + 40 * d, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x, 10 + 300 * d, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 10 + 300 * d, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the open alert dialog. */
    static void answerDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns a picker wheel by touch until the item at index is in its middle, then lets go. */
    static void spin(LoopView wheel, int index) {
        long t = SystemClock.uptimeMillis();
        float y = 0;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 0; wheel.getSelectedItem() != index && i < 5000; i++) {
            y += wheel.getSelectedItem() < index ? -4 : 4;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, y, 0));
        assertEquals(index, wheel.getSelectedItem());
    }

    /** Each reply lands before the user's next step, as at human pace: the app's io work runs in
     *  place, its results still reach the screens through the main looper. */
    static TestRule humanPace() {
        return (base, description) -> new Statement() {
            @Override
            public void evaluate() throws Throwable {
                RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
                try {
                    base.evaluate();
                } finally {
                    RxJavaPlugins.reset();
                }
            }
        };
    }

    /** A request to the server as the signed-in user from another device; returns the status. */
    static int request(String method, String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Token " + UserManager.getInstance().getToken());
        int code = c.getResponseCode();
        c.disconnect();
        return code;
    }
}
