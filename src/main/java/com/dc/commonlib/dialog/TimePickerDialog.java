/*
 * Shows a two-column hour and minute picker limited to a start and end time of day, built on
 * MultiSelectorDialog. The bounds come from Date values and fill both columns with unpadded
 * decimal strings. Whenever the hour changes, the minute column is rebuilt so the first hour
 * starts at the start minute and the last hour stops at the end minute. Both lists, the selected
 * positions and one scratch Calendar are shared state. Each rebuild tries to keep the previously
 * selected text selected. getSelectTime joins the two selected strings and reformats them with the
 * caller's format.
 */
package com.dc.commonlib.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.dc.commonlib.ZldLog.ZldLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

// 只能选择时分 分钟按1分钟递增 不能为15 30这种间隔时间
public class TimePickerDialog extends MultiSelectorDialog {
    private static final String TAG = "TimePickerDialog";

    //开始小时 结束小时 开始分钟 结束分钟
    private int startHour = 0, endHour = 23, startMinute = 0, endMinute = 59;
    /**
     * Scratch calendar used only to pull hour and minute fields out of Date arguments; every use
     * overwrites it with setTime first.
     */
    private Calendar mCalendar = Calendar.getInstance();
    private List<String> hourList, minuteList;
    /**
     * Indexes into hourList and minuteList, updated by the column listeners and re-derived by
     * value after each list rebuild.
     */
    private int hourPosition, minutePosition;
    private SimpleDateFormat showTimeFormat;

    public TimePickerDialog(Context context) {
        this(context, null, null);
    }

    /**
     * 开始时间 结束时间的选择 默认小时0-23 分钟0-59
     * 如果传null 那么默认就是分钟0-59
     *
     * @param start 开始时间
     * @param end   结束时间
     */
    public TimePickerDialog(Context context, Date start, Date end) {
        super(context);
        if (start != null) {
            mCalendar.setTime(start);
            this.startHour = mCalendar.get(Calendar.HOUR_OF_DAY);
            this.startMinute = mCalendar.get(Calendar.MINUTE);
        }
        if (end != null) {
            mCalendar.setTime(end);
            this.endHour = mCalendar.get(Calendar.HOUR_OF_DAY);
            this.endMinute = mCalendar.get(Calendar.MINUTE);
        }
        // Two columns, hours first and minutes second.
        setSelectNum(SelectNum.TWO);

        if (hourList == null) {
            hourList = new ArrayList<>();
        }
        if (minuteList == null) {
            minuteList = new ArrayList<>();
        }
        for (int i = startHour; i <= endHour; i++) {
            hourList.add(i + "");
        }
        for (int i = startMinute; i <= endMinute; i++) {
            minuteList.add(i + "");
        }

        setFirstList(hourList);
        setSecondList(minuteList);
        // Changing the hour can change the valid minute range, so the minute column is rebuilt
        // each time.
        setFirstListener(hourPosition -> {
            this.hourPosition = hourPosition;
            compressMinute();
        });

        setSecondListener(minutePosition -> {
            this.minutePosition = minutePosition;
        });
        setFirstLoop(false);
        setSecondLoop(false);
        setTitle("请选择时间");
        // The minutes of the first hour, as picking an hour gives
        compressMinute();
    }


    @Override
    protected void initView() {
        super.initView();
    }

    public void setStartDate(Date start) {
        mCalendar.setTime(start);
        startHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        startMinute = mCalendar.get(Calendar.MINUTE);
        updateList();
    }

    public void setEndDate(Date end) {
        mCalendar.setTime(end);
        endHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        endMinute = mCalendar.get(Calendar.MINUTE);
        updateList();
    }

    public void setSelectDate(Date selectDate) {
        mCalendar.setTime(selectDate);
        // Lists hold plain numbers such as "7", not "07", so the lookup uses the same unpadded
        // text; a value outside the range gives -1 and leaves the position unchanged.
        int hourIndex = hourList.indexOf(mCalendar.get(Calendar.HOUR_OF_DAY) + "");
        if (hourIndex >= 0 && hourIndex < hourList.size()) {
            hourPosition = hourIndex;
            setFirstInitPosition(hourIndex);
            setFirstPosition(hourIndex);
        }
        // The minute list is rebuilt for the newly chosen hour before the minute is looked up, so
        // the lookup searches the right range.
        updateList();
        int minuteIndex = minuteList.indexOf(mCalendar.get(Calendar.MINUTE) + "");
        if (minuteIndex >= 0 && minuteIndex < minuteList.size()) {
            minutePosition = minuteIndex;
            setSecondInitPosition(minuteIndex);
            setSecondPosition(minuteIndex);
        }
        updateList();
    }

    private void updateList() {
        // Remembers the selected hour's text so the same hour stays selected after the list is
        // rebuilt from the new bounds.
        String hourNow = "";
        if (hourList == null) {
            hourList = new ArrayList<>();
        }

        if (!hourList.isEmpty()) {
            if (hourPosition < hourList.size()) {
                hourNow = hourList.get(hourPosition);
            }
            hourList.clear();
        }
        for (int i = startHour; i <= endHour; i++) {
            hourList.add(i + "");
        }
        setFirstList(hourList);

        if (!TextUtils.isEmpty(hourNow)) {
            hourPosition = hourList.indexOf(hourNow);
        }
        // Clamps the position when the old hour fell out of range, for example start moved from 8
        // to 10 while 9 was selected, which gives -1 and then 0.
        if (hourPosition < 0) {
            hourPosition = 0;
        } else if (hourPosition >= hourList.size()) {
            hourPosition = hourList.size() - 1;
        }
        setFirstInitPosition(hourPosition);
        setFirstPosition(hourPosition);

        compressMinute();
    }

    /**
     * 因为要实现时间段的选择 所以要对分钟进行压缩
     */
    private void compressMinute() {
        // Holds the selected minute text; when the new list lacks it, as with "40" after moving to
        // a last hour ending at 15, indexOf gives -1 and the selection falls back to 0.
        String minuteNow = "";
        if (minuteList == null) {
            minuteList = new ArrayList<>();
        }
        if (!minuteList.isEmpty()) {
            if (minutePosition < minuteList.size()) {
                minuteNow = minuteList.get(minutePosition);
            }
            minuteList.clear();
        }

        // For 9:30 to 11:15 the hours are 9, 10 and 11: hour 9 gives 30..59, hour 11 gives 0..15
        // and hour 10 gives 0..59. A single hour, such as 9:30 to 9:45, gives 30..45.
        if (hourList.size() == 1) {
            for (int i = startMinute; i <= endMinute; i++) {
                minuteList.add(i + "");
            }
        } else if (hourPosition == 0) {
            for (int i = startMinute; i <= 59; i++) {
                minuteList.add(i + "");
            }
        } else if (hourPosition == hourList.size() - 1) {
            for (int i = 0; i <= endMinute; i++) {
                minuteList.add(i + "");
            }
        } else {
            for (int i = 0; i <= 59; i++) {
                minuteList.add(i + "");
            }
        }
        setSecondList(minuteList);

        if (!TextUtils.isEmpty(minuteNow)) {
            minutePosition = minuteList.indexOf(minuteNow);
        }
        if (minutePosition < 0) {
            minutePosition = 0;
        } else if (minutePosition >= minuteList.size()) {
            minutePosition = minuteList.size() - 1;
        }
        setSecondInitPosition(minutePosition);
        setSecondPosition(minutePosition);
    }


    public String getSelectTime(SimpleDateFormat format) {
        if (showTimeFormat == null) {
            showTimeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        }

        // The parse and reformat below depend on this text, for example "9:5" for hour 9 and
        // minute 5.
        String time = hourList.get(getFirstSelectPosition()) + ":" +
                minuteList.get(getSecondSelectPosition());
        try {
            // Parsed with the "HH:mm" pattern, then written in the caller's format; any failure is
            // logged and the method returns an empty string.
            return format.format(showTimeFormat.parse(time));
        } catch (Exception e) {
            ZldLog.e(TAG, e);
        }
        return "";
    }
}
