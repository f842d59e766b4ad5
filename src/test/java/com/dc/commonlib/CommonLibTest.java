package com.dc.commonlib;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dc.AppTest;
import com.dc.commonlib.commonentity.RegionGenerator;
import com.dc.commonlib.dialog.DatePickerDialog;
import com.dc.commonlib.dialog.DateTimePickerDialog;
import com.dc.commonlib.dialog.TimePickerDialog;
import com.dc.commonlib.utils.AntiShakeUtils;
import com.dc.commonlib.weiget.IndicatorEditText;
import com.dc.commonlib.weiget.ItemWithTitleView;
import com.dc.commonlib.weiget.RecyclerViewForScrollView;
import com.dc.module_main.MainActivity;
import com.dc.module_main.home.HomeMainFragment;
import com.dc.module_main.home.adapter.HomeMainAdapter;
import com.dc.module_main.wages.HomeWageAdapter;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommonLibTest extends AppTest {
    private static final SimpleDateFormat MINUTE = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private static final SimpleDateFormat TIME = new SimpleDateFormat("HH:mm", Locale.CHINA);

    @Test
    public void libraryPiecesWork() throws Exception {
        Activity screen = launch();

        // date-time picker: shown at its initial value, a wheel turned, the choice confirmed
        DateTimePickerDialog dateTime = new DateTimePickerDialog(screen, "2024-05-10 08:30", "2024-05-12 17:45",
                "2024-05-11 09:05", "yyyy-MM-dd HH:mm");
        String[] picked = new String[1];
        dateTime.setOnPositiveClickListener(() -> picked[0] = dateTime.getSelectDate(MINUTE));
        dateTime.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("请选择时间", text(shown.getWindow().getDecorView(), R.id.tv_zld_base_title));
        spin(shown, R.id.loop_view_fourth, 2);
        click(shown.findViewById(R.id.tv_zld_base_ensure));
        assertFalse(shown.isShowing());
        assertEquals("2024-05-11 11:05", picked[0]);

        // time picker
        TimePickerDialog time = new TimePickerDialog(screen, TIME.parse("09:20"), TIME.parse("11:10"));
        time.show();
        assertEquals("09:20", time.getSelectTime(TIME));
        spin(time, R.id.loop_view_second, 3);
        assertEquals("09:23", time.getSelectTime(TIME));

        // a list held to 400 px still measures and lays out all its rows (for a scroll parent to scroll)
        FrameLayout box = new FrameLayout(screen);
        RecyclerViewForScrollView list = new RecyclerViewForScrollView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        box.addView(list);
        box.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        box.layout(0, 0, 300, 400);
        assertEquals(30 * 50, list.getMeasuredHeight());
        assertEquals(30, list.getChildCount());

        // double-tap guard
        View button = new View(screen);
        assertFalse(AntiShakeUtils.isInvalidClick(button));
        assertTrue(AntiShakeUtils.isInvalidClick(button));

        // regions
        Map<String, RegionGenerator.Regin> regions = new HashMap<>();
        regions.put("110000", new RegionGenerator.Regin(110000, "北京市"));
        RegionGenerator.getInstance().setReginMaps(regions);
        assertEquals("北京市", RegionGenerator.getInstance().getRegin("110000").name);
        assertEquals("全部", RegionGenerator.getInstance().getRegin("-1").name);
        assertEquals(2, RegionGenerator.getInstance().getReginMaps().size());
    }

    /** The wheels offer only dates and times inside the bounds, after any wheel is turned. */
    @Test
    public void pickersKeepToTheirBounds() throws Exception {
        Activity screen = launch();

        // date picker: 2023-10-15 .. 2025-03-01; an initial date out of range starts at the start
        DatePickerDialog date = new DatePickerDialog(screen, "yyyy-MM-dd", "2023-10-15", "2025-03-01", "2030-01-01");
        date.show();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("2023-10-15", date.getSelectDate(DAY));
        spin(d, R.id.loop_view_third, -1);           // days of the start month begin at the 15th
        assertEquals("2023-10-31", date.getSelectDate(DAY));
        spin(d, R.id.loop_view_second, -1);          // months of the start year begin in October
        assertEquals("2023-12-17", date.getSelectDate(DAY));
        spin(d, R.id.loop_view_first, 5);            // years stop at 2025, whose months stop at March
        assertEquals("2025-03-01", date.getSelectDate(DAY));
        spin(d, R.id.loop_view_first, -1);
        spin(d, R.id.loop_view_second, -1);
        spin(d, R.id.loop_view_third, -1);           // February 2024 has 29 days
        assertEquals("2024-02-29", date.getSelectDate(DAY));

        // date-time picker: 2024-05-10 08:30 .. 2024-05-12 17:45
        DateTimePickerDialog dateTime = new DateTimePickerDialog(screen, "2024-05-10 08:30", "2024-05-12 17:45",
                "2024-05-10 09:00", "yyyy-MM-dd HH:mm");
        dateTime.show();
        d = ShadowDialog.getLatestDialog();
        assertEquals("2024-05-10 09:00", dateTime.getSelectDate(MINUTE));
        spin(d, R.id.loop_view_fourth, -1);          // the start hour's minutes begin at 30
        assertEquals("2024-05-10 08:30", dateTime.getSelectDate(MINUTE));
        spin(d, R.id.loop_view_fourth, -1);          // the start day's hours begin at 08
        assertEquals("2024-05-10 23:00", dateTime.getSelectDate(MINUTE));
        spin(d, R.id.loop_view_third, 2);
        spin(d, R.id.loop_view_fourth, 2);
        spin(d, R.id.loop_view_fifth, -1);           // the end hour's minutes stop at 45
        assertEquals("2024-05-12 17:45", dateTime.getSelectDate(MINUTE));
        spin(d, R.id.loop_view_fourth, 1);           // the end day's hours stop at 17
        assertEquals("2024-05-12 00:45", dateTime.getSelectDate(MINUTE));

        // time picker: 09:20 .. 11:10; its wheels do not wrap
        TimePickerDialog time = new TimePickerDialog(screen, TIME.parse("09:20"), TIME.parse("11:10"));
        time.show();
        spin(time, R.id.loop_view_second, -5);
        assertEquals("09:20", time.getSelectTime(TIME));
        spin(time, R.id.loop_view_first, 1);         // a middle hour has every minute
        spin(time, R.id.loop_view_second, -20);
        assertEquals("10:00", time.getSelectTime(TIME));
        spin(time, R.id.loop_view_first, 1);
        spin(time, R.id.loop_view_second, 30);
        assertEquals("11:10", time.getSelectTime(TIME));
        spin(time, R.id.loop_view_first, -5);
        assertEquals("09:20", time.getSelectTime(TIME));

        // a date that does not parse falls back to its default, as an empty one does
        DatePickerDialog unparsed = new DatePickerDialog(screen, "yyyy-MM-dd", "2023-10-15", "2025/03/01", null);
        unparsed.show();
        assertEquals(DAY.format(new Date()), unparsed.getSelectDate(DAY));
    }

    /** The memo box's counter stays in view when its text scrolls; a title row made in code takes its texts. */
    @Test
    public void counterStaysInViewAndRowMadeInCodeWorks() {
        Activity screen = launch();
        IndicatorEditText memo = new IndicatorEditText(screen);
        memo.setText("一\n二\n三\n四\n五\n六\n七\n八\n九\n十");
        memo.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        memo.layout(0, 0, 300, 100);
        float y = counterY(memo);
        memo.scrollTo(0, 60);
        assertEquals(y + 60, counterY(memo), 0.5f);

        ItemWithTitleView row = new ItemWithTitleView(screen);
        row.setTitle("姓名");
        row.setTextContent("张三");
        assertEquals("姓名|张三", row.getTileText() + "|" + row.getContentText());
    }

    /** Where the memo box draws its "count/max" counter (19 characters of 200). */
    private static float counterY(IndicatorEditText memo) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888));
        memo.draw(canvas);
        ShadowCanvas drawn = Shadow.extract(canvas);
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            if ("19/200".equals(drawn.getDrawnTextEvent(i).text)) {
                return drawn.getDrawnTextEvent(i).y;
            }
        }
        throw new AssertionError("no counter drawn");
    }

    /** A click counts once the interval has passed since the last click that counted. */
    @Test
    public void antiShakeIntervalRunsFromTheLastAcceptedClick() {
        Activity screen = launch();
        View button = new View(screen);
        View other = new View(screen);
        assertFalse(AntiShakeUtils.isInvalidClick(button));
        assertTrue(AntiShakeUtils.isInvalidClick(button));
        assertFalse(AntiShakeUtils.isInvalidClick(other));       // each view has its own
        long start = System.currentTimeMillis();
        assertFalse(AntiShakeUtils.isInvalidClick(button, 0));   // no interval: every click counts
        // tapping on and on: the refused taps do not restart the 1000 ms
        await(() -> !AntiShakeUtils.isInvalidClick(button));
        assertTrue(System.currentTimeMillis() - start >= 1000);
        assertTrue(AntiShakeUtils.isInvalidClick(button));
    }

    /** The home list gives each kind of row its own layout, in the order of the kinds. */
    @Test
    public void homeListPicksALayoutPerKindOfRow() {
        MainActivity main = signIn(WORKER, "999999");
        RecyclerView home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeMainFragment) {
                home = f.getView().findViewById(R.id.recyclerView);
            }
        }
        RecyclerView list = home;
        await(() -> list.getAdapter().getItemCount() == 4);
        assertTrue(list.getAdapter() instanceof HomeMainAdapter);
        int[] layouts = {R.layout.main_home_item_banner, R.layout.common_recycle_view, R.layout.main_home_item_lab,
                R.layout.common_recycle_view};
        for (int i = 0; i < layouts.length; i++) {
            assertEquals(layouts[i], list.getAdapter().getItemViewType(i));
        }
        assertTrue(row(list, 0).findViewById(R.id.banner) instanceof Banner);
        assertEquals(8, ((RecyclerView) row(list, 1)).getAdapter().getItemCount());   // the menu grid
        assertEquals("工资确认", ((TextView) row(list, 2)).getText().toString());
        assertTrue(((RecyclerView) row(list, 3)).getAdapter() instanceof HomeWageAdapter);
    }

    // ---- helpers ----

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger drags the wheel by whole rows (positive: towards later items) and lets go without a fling. */
    private static void spin(Dialog dialog, int wheelId, int rows) {
        View wheel = dialog.findViewById(wheelId);
        wheel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int row = (wheel.getMeasuredHeight() - wheel.getPaddingTop() - wheel.getPaddingBottom()) / 7;
        float x = 10, y0 = 400, y1 = y0 - rows * row;
        long t = android.os.SystemClock.uptimeMillis();
        touch(wheel, t, t, MotionEvent.ACTION_DOWN, x, y0);
        touch(wheel, t, t + 1000, MotionEvent.ACTION_MOVE, x, y1);
        touch(wheel, t, t + 2000, MotionEvent.ACTION_MOVE, x, y1);
        touch(wheel, t, t + 2100, MotionEvent.ACTION_UP, x, y1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v, long down, long at, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
