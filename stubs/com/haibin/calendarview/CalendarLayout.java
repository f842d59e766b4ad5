// Stand-in for the unserved CalendarView library (com.haibin.calendarview): only the members this app calls.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout around a CalendarView (a direct child) and what follows it. shrink()
 * folds the calendar to the week row of the selected day; expand() shows the whole month again.
 */
public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpand() {
        CalendarView calendarView = calendarView();
        return calendarView == null || !calendarView.weekMode;
    }

    public void shrink() {
        CalendarView calendarView = calendarView();
        if (calendarView != null) {
            calendarView.setWeekMode(true);
        }
    }

    public void expand() {
        CalendarView calendarView = calendarView();
        if (calendarView != null) {
            calendarView.setWeekMode(false);
        }
    }

    private CalendarView calendarView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarView) {
                return (CalendarView) getChildAt(i);
            }
        }
        return null;
    }
}
