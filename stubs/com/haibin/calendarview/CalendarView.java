// Stand-in for the unserved CalendarView library (com.haibin.calendarview): only the members this app calls.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * A month grid (weeks start on Sunday) under a row of weekday names. Today starts selected. A tap
 * selects a day; a horizontal swipe moves to the next or previous month and selects its first day
 * (today in the current month). Days whose key is in the scheme map get a dot in their colour.
 * In week mode (CalendarLayout.shrink) only the selected day's row is shown.
 */
public class CalendarView extends View {

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    /**
     * The year range 1900-2099, the colours and Sunday as the first weekday are fixed here; the
     * library reads such settings from the view's XML attributes, which this stub only passes to
     * super.
     */
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2099;
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int TEXT = 0xFF333333;
    private static final int OTHER_MONTH = 0xFFBBBBBB;
    private static final int ACCENT = 0xFF046CEA;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector detector;
    private final Calendar today;
    private Calendar selected;
    /** The month on show; month is 1-12. */
    private int year;
    private int month;
    private boolean allMode;
    /** Set through CalendarLayout: show only the selected day's week row. */
    boolean weekMode;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnMonthChangeListener monthChangeListener;
    private OnCalendarSelectListener calendarSelectListener;
    private OnViewChangeListener viewChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today = day(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        selected = today;
        year = today.getYear();
        month = today.getMonth();
        paint.setTextAlign(Paint.Align.CENTER);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Months change only on a fling and are redrawn at once in this one view, while
                // the library pages its months with a swipe animation.
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // A swipe to the left shows the next month.
                int m = month + (velocityX < 0 ? 1 : -1);
                int y = year + (m > 12 ? 1 : m < 1 ? -1 : 0);
                m = (m + 11) % 12 + 1;
                if (y >= MIN_YEAR && y <= MAX_YEAR) {
                    boolean current = y == today.getYear() && m == today.getMonth();
                    moveTo(y, m, current ? today.getDay() : 1, false);
                }
                return true;
            }
        });
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        calendarSelectListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        viewChangeListener = listener;
    }

    /** Also shows the days of the neighbouring months that fill the grid's six rows. */
    public void setAllMode() {
        allMode = true;
        requestLayout();
        invalidate();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** Shows the month of the given day (month 1-12) and selects that day. */
    public void scrollToCalendar(int year, int month, int day) {
        moveTo(year, month, day, false);
    }

    /** Replaces the marked days; keys are Calendar.toString() of the days. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates != null ? schemeDates : new HashMap<>();
        invalidate();
    }

    void setWeekMode(boolean week) {
        if (weekMode != week) {
            weekMode = week;
            requestLayout();
            invalidate();
            // Reported after the switch has been laid out, once the caller's click handling is done.
            post(() -> {
                if (viewChangeListener != null) {
                    viewChangeListener.onViewChange(!week);
                }
            });
        }
    }

    private void moveTo(int y, int m, int d, boolean isClick) {
        boolean monthChanged = y != year || m != month;
        year = y;
        month = m;
        selected = day(y, m, d);
        requestLayout();
        invalidate();
        if (monthChanged && monthChangeListener != null) {
            monthChangeListener.onMonthChange(y, m);
        }
        if (calendarSelectListener != null) {
            calendarSelectListener.onCalendarSelect(selected, isClick);
        }
    }

    private void tap(float x, float y) {
        int row = (int) ((y - dp(32)) / dp(48));
        if (y < dp(32) || row >= (weekMode ? 1 : rows())) {
            return;
        }
        int col = Math.min(6, (int) (x * 7 / getWidth()));
        java.util.Calendar c = cellDate(((weekMode ? selectedRow() : row) * 7) + col);
        int cy = c.get(java.util.Calendar.YEAR);
        int cm = c.get(java.util.Calendar.MONTH) + 1;
        int cd = c.get(java.util.Calendar.DAY_OF_MONTH);
        if (cm != month && !allMode) {
            return;
        }
        if (cy < MIN_YEAR || cy > MAX_YEAR) {
            if (calendarSelectListener != null) {
                calendarSelectListener.onCalendarOutOfRange(day(cy, cm, cd));
            }
            return;
        }
        moveTo(cy, cm, cd, true);
    }

    private java.util.Calendar firstOfMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c;
    }

    /** Weekday of the 1st of the shown month, 0 for Sunday. */
    private int offset() {
        return firstOfMonth().get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    /** The date of grid cell index (0 = top-left). */
    private java.util.Calendar cellDate(int index) {
        java.util.Calendar c = firstOfMonth();
        c.add(java.util.Calendar.DAY_OF_MONTH, index - offset());
        return c;
    }

    private int rows() {
        return allMode ? 6 : (offset() + firstOfMonth().getActualMaximum(java.util.Calendar.DAY_OF_MONTH) + 6) / 7;
    }

    private int selectedRow() {
        boolean shown = selected.getYear() == year && selected.getMonth() == month;
        return shown ? (offset() + selected.getDay() - 1) / 7 : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = dp(32) + dp(48) * (weekMode ? 1 : rows());
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float cellHeight = dp(48);
        paint.setTextSize(dp(13));
        paint.setColor(OTHER_MONTH);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_NAMES[i], cellWidth * i + cellWidth / 2, dp(21), paint);
        }
        paint.setTextSize(dp(15));
        int first = weekMode ? selectedRow() * 7 : 0;
        int count = weekMode ? 7 : rows() * 7;
        java.util.Calendar c = cellDate(first);
        for (int i = 0; i < count; i++, c.add(java.util.Calendar.DAY_OF_MONTH, 1)) {
            int y = c.get(java.util.Calendar.YEAR);
            int m = c.get(java.util.Calendar.MONTH) + 1;
            int d = c.get(java.util.Calendar.DAY_OF_MONTH);
            boolean inMonth = m == month;
            if (!inMonth && !allMode) {
                continue;
            }
            float cx = cellWidth * (i % 7) + cellWidth / 2;
            float cy = dp(32) + cellHeight * (i / 7) + cellHeight / 2;
            boolean isSelected = same(selected, y, m, d);
            if (isSelected) {
                paint.setColor(ACCENT);
                canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) / 2 - dp(4), paint);
            }
            Calendar scheme = schemes.get(Calendar.key(y, m, d));
            if (scheme != null) {
                paint.setColor(isSelected ? Color.WHITE : scheme.getSchemeColor());
                canvas.drawCircle(cx, cy + dp(12), dp(2.5f), paint);
            }
            paint.setColor(isSelected ? Color.WHITE : !inMonth ? OTHER_MONTH : same(today, y, m, d) ? ACCENT : TEXT);
            canvas.drawText(String.valueOf(d), cx, cy + dp(5), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    private static boolean same(Calendar calendar, int y, int m, int d) {
        return calendar.getYear() == y && calendar.getMonth() == m && calendar.getDay() == d;
    }

    private static Calendar day(int y, int m, int d) {
        Calendar calendar = new Calendar();
        calendar.setYear(y);
        calendar.setMonth(m);
        calendar.setDay(d);
        return calendar;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
