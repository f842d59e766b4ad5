package com.dc.module_main;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dc.AppTest;
import com.dc.module_main.attend.AttendActivity;
import com.dc.module_main.attend.AttendDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.haibin.calendarview.CalendarView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.dc.module_main.HomeTest.open;
import static com.dc.module_main.HomeTest.read;
import static com.dc.module_main.HomeTest.row;
import static com.dc.module_main.HomeTest.spin;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AttendTest extends AppTest {
    @Rule
    public final TestRule pace = HomeTest.humanPace();

    /** More days of 李明's record (worker 3) this month: out only; in and out twice (flag 3 is out too); none.
     *  And today in 张建国's second record (worker 2). */
    @Rule
    public final TestRule rows = withRows("{'attendances': ["
            + "{'id': 101, 'worker': 3, 'date': '@YM@-10', 'instants': '17:20:00.000000_2'},"
            + "{'id': 102, 'worker': 3, 'date': '@YM@-11', 'instants': "
            + "'07:30:00.000000_1,11:30:00.000000_2,13:00:00.000000_1,17:00:00.000000_3'},"
            + "{'id': 103, 'worker': 3, 'date': '@YM@-12', 'instants': ''},"
            + "{'id': 104, 'worker': 2, 'date': '" + new SimpleDateFormat("yyyy-MM-dd").format(new Date())
            + "', 'instants': '08:00:00.000000_1,17:30:00.000000_2'}]}");

    /** The work records, then one record's month calendar with the days worked marked and a
     *  chosen day's in/out times; choosing another month reloads. */
    @Test
    public void attendanceListThenMonthCalendar() {
        AttendActivity attend = open(WORKER, "999999", 0, AttendActivity.class);
        assertEquals("考勤", ((TextView) attend.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView works = attend.findViewById(R.id.recyclerView);
        await(() -> works.getAdapter().getItemCount() == 2);
        View first = row(works, 0);
        assertEquals("和平里安置房项目", text(first, R.id.tv_attend_title));
        assertEquals("张建国-102100000030钢筋一班", text(first, R.id.tv_attend_name));
        assertEquals("钢筋工", text(first, R.id.tv_attend_worktype));
        click(first);

        AttendDetailActivity detail = next(AttendDetailActivity.class);
        CalendarView calendar = detail.findViewById(R.id.calendarView);
        TextView month = detail.findViewById(R.id.tv_date);
        assertEquals(new SimpleDateFormat("yyyy-M").format(new Date()), month.getText().toString());
        await(() -> marked(calendar).equals(Arrays.asList(2, 3, 5)));
        tap(calendar, 3);
        assertEquals(Arrays.asList("入 08:02:40", "出 18:05:10"), log(detail));
        tap(calendar, 5);
        assertEquals(Arrays.asList("入 07:45:00", "出 无"), log(detail));

        click(month);
        Dialog picker = ShadowDialog.getLatestDialog();
        spin(picker.findViewById(R.id.loop_view_first), 2024 - 2016);
        spin(picker.findViewById(R.id.loop_view_second), 5 - 1);
        click(picker.findViewById(R.id.tv_zld_base_ensure));
        assertEquals("2024-5", month.getText().toString());
        await(() -> marked(calendar).equals(Arrays.asList(6, 7)));
        tap(calendar, 7);
        assertEquals(Arrays.asList("入 07:55:03", "出 17:42:18"), log(detail));
    }

    /** A day's instants become one 入 row and one 出 row: times of flag 1 go in, any other flag out,
     *  a missing side shows 无, and a day without instants stays marked but shows no rows. */
    @Test
    public void instantsBecomeInAndOutRows() {
        AttendActivity attend = open(WORKER2, "abc123", 0, AttendActivity.class);
        RecyclerView works = attend.findViewById(R.id.recyclerView);
        await(() -> works.getAdapter().getItemCount() == 1);
        click(row(works, 0));
        AttendDetailActivity detail = next(AttendDetailActivity.class);
        CalendarView calendar = detail.findViewById(R.id.calendarView);
        await(() -> marked(calendar).equals(Arrays.asList(4, 10, 11, 12)));
        tap(calendar, 4);
        assertEquals(Arrays.asList("入 08:10:00", "出 17:20:00"), log(detail));
        tap(calendar, 10);
        assertEquals(Arrays.asList("入 无", "出 17:20:00"), log(detail));
        tap(calendar, 11);
        assertEquals(Arrays.asList("入 07:30:00  13:00:00", "出 11:30:00  17:00:00"), log(detail));
        tap(calendar, 12);
        assertEquals(Collections.singletonList("暂无考勤记录"), log(detail));
    }

    /** Today, selected when the calendar opens, shows its times once the month's data arrives. */
    @Test
    public void selectedDayShowsItsTimesWhenTheMonthArrives() {
        AttendActivity attend = open(WORKER, "999999", 0, AttendActivity.class);
        RecyclerView works = attend.findViewById(R.id.recyclerView);
        await(() -> works.getAdapter().getItemCount() == 2);
        click(row(works, 1));
        AttendDetailActivity detail = next(AttendDetailActivity.class);
        await(() -> log(detail).equals(Arrays.asList("入 08:00:00", "出 17:30:00")));
    }

    /** The day's log as the user reads it: "入 time" / "出 time", or the empty text. */
    static List<String> log(AttendDetailActivity detail) {
        return read(detail.findViewById(R.id.recyclerView), row -> row.findViewById(R.id.tv_attent_type) == null
                ? ((TextView) row).getText().toString()
                : text(row, R.id.tv_attent_type) + " " + text(row, R.id.tv_attent_log).trim());
    }

    /** Where each day number of the shown month was drawn, as [x, y] (they follow the first "1"). */
    static List<float[]> days(ShadowCanvas canvas) {
        List<float[]> out = new ArrayList<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent text = canvas.getDrawnTextEvent(i);
            if (text.text.equals(String.valueOf(out.size() + 1))) {
                out.add(new float[]{text.x, text.y});
            } else if (!out.isEmpty()) {
                break;
            }
        }
        return out;
    }

    /** Draws the calendar on a canvas that records what is drawn. */
    static ShadowCanvas draw(CalendarView calendar) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888));
        calendar.draw(canvas);
        return Shadow.extract(canvas);
    }

    /** The days of the shown month drawn with a dot under their number. */
    static List<Integer> marked(CalendarView calendar) {
        float dp = calendar.getResources().getDisplayMetrics().density;
        ShadowCanvas canvas = draw(calendar);
        List<float[]> days = days(canvas);
        List<Integer> out = new ArrayList<>();
        for (int d = 0; d < days.size(); d++) {
            for (int i = 0; i < canvas.getCirclePaintHistoryCount(); i++) {
                ShadowCanvas.CirclePaintHistoryEvent dot = canvas.getDrawnCircle(i);
                float below = dot.centerY - days.get(d)[1];
                if (dot.radius < 5 * dp && Math.abs(dot.centerX - days.get(d)[0]) < 1 && below > 0 && below < 12 * dp) {
                    out.add(d + 1);
                }
            }
        }
        return out;
    }

    /** Taps a day of the shown month on its number. */
    static void tap(CalendarView calendar, int day) {
        float[] at = days(draw(calendar)).get(day - 1);
        long t = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1] - 5, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1] - 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs each test on the stub server's seed plus the given rows (collection name -> rows). */
    static TestRule withRows(String json) {
        return (base, description) -> new Statement() {
            @Override
            public void evaluate() throws Throwable {
                Path stub = Paths.get("stubs/stubserver").toAbsolutePath();
                JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(stub.resolve("seed.json")),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(json).getAsJsonObject().entrySet()) {
                    seed.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                }
                Path dir = Files.createTempDirectory("seed");
                Files.write(dir.resolve("seed.json"), seed.toString().getBytes(StandardCharsets.UTF_8));
                Files.createSymbolicLink(dir.resolve("media"), stub.resolve("media"));
                System.setProperty("stubserver.dir", dir.toString());
                try {
                    base.evaluate();
                } finally {
                    System.clearProperty("stubserver.dir");
                    Files.delete(dir.resolve("media"));
                    Files.delete(dir.resolve("seed.json"));
                    Files.delete(dir);
                }
            }
        };
    }
}
