/*
 * Adds hour and minute wheels to the date picker so the user picks a date and a time of day within
 * a start-to-end range. init reads the start, end and initial hour and minute from the inherited
 * Date fields, runs the base setup, then wires the fourth and fifth wheels with their labels and
 * listeners. Whenever the year, month, day or hour selection changes, the hour list and then the
 * minute list are rebuilt so that the first and last days offer only reachable times. The chosen
 * labels are finally joined and parsed back into a Date for formatting.
 */
package com.dc.commonlib.dialog;

import android.content.Context;

import com.dc.commonlib.ZldLog.ZldLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Description : 日期时间选择器
 */
public class DateTimePickerDialog extends DatePickerDialog {
    private static final String TAG = "DateTimePickerDialog";
    /**
     * Index of the selected row on the hour wheel, read back from the wheel before each rebuild;
     * the minute rebuild uses it to tell whether the first or last hour is selected.
     */
    private int hourSelectPosition = 0;
    private int minuteSelectPosition = 0;
    /**
     * Owned label lists, two digits plus a 时 or 分 suffix (hour 7 becomes 07时); they are rebuilt in
     * place and passed to the dialog, which copies them.
     */
    private List<String> hourList;
    private List<String> minuteList;
    /**
     * Hour and minute of the range bounds and of the initial value, read from startDate, endDate
     * and initDate through the shared calendar.
     */
    private int startHour;
    private int endHour;
    private int startMinute;
    private int endMinute;
    private int initHour;
    private int initMinute;
    /**
     * Parses the joined wheel labels; the pattern expects year, month and day labels ending in 年,
     * 月 and 日, then a space, then the hour and minute labels.
     */
    private SimpleDateFormat showDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分", Locale.CHINA);

    public DateTimePickerDialog(Context context) {
        super(context);
    }

    public DateTimePickerDialog(Context context,
                                String defStartDateStr,
                                String defEndDateStr,
                                String defInitDateStr,
                                String format) {
        super(context, format, defStartDateStr, defEndDateStr, defInitDateStr);
    }

    public DateTimePickerDialog(Context context, Date defStartDate, Date defEndDate, Date defInitDate) {
        super(context, defStartDate, defEndDate, defInitDate);
    }


    @Override
    protected void init() {
        // Both lists start full, 24 hours and 60 minutes, and the compress methods narrow them
        // later.
        if (hourList == null) hourList = new ArrayList<>();
        if (minuteList == null) minuteList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hourList.add(String.format("%s时", i < 10 ? "0" + i : i));
        }
        for (int i = 0; i < 60; i++) {
            minuteList.add(String.format("%s分", i < 10 ? "0" + i : i));
        }

        // mCalendar is a shared scratch calendar, and each setTime overwrites it, so its fields
        // are read right after each call.
        mCalendar.setTime(startDate);
        startHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        startMinute = mCalendar.get(Calendar.MINUTE);

        mCalendar.setTime(endDate);
        endHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        endMinute = mCalendar.get(Calendar.MINUTE);

        mCalendar.setTime(initDate);
        initHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        initMinute = mCalendar.get(Calendar.MINUTE);
        // The hour and minute bounds are set before the base setup runs, and the fourth and fifth
        // wheels are wired only after it returns.
        super.init();

        multiSelectorDialog.setFourthList(hourList)
                .setFifthList(minuteList)
                .setFourthLoop(true)
                .setFifthLoop(true)
                .setFourthListener(position -> {
                    hourSelectPosition = position;
                    compressMinuteList(false);
                })
                .setFifthListener(position -> {
                    minuteSelectPosition = position;
                });

        setTitle("请选择时间");
    }


    @Override
    protected void initData() {
        // Hours are rebuilt before minutes because the minute case depends on the hour list size
        // and the hour index; true makes both look up the initial time's labels.
        super.initData();
        compressHourList(true);
        compressMinuteList(true);
    }


    /**
     * 设置开始日期和时间
     */
    public DateTimePickerDialog setStartDateTime(Date date) {
        // Moves the lower bound, then recomputes month, day, hour and minute in that order,
        // because each narrower list reads the sizes and positions of the wider ones.
        this.startDate = date;
        mCalendar.setTime(startDate);
        startHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        startMinute = mCalendar.get(Calendar.MINUTE);

        compressMonthList(false);
        compressDayList(false);
        compressHourList(false);
        compressMinuteList(false);
        return this;
    }

    /**
     * 设置结束日期和时间
     */
    public DateTimePickerDialog setEndDateTime(Date date) {
        // Mirror of setStartDateTime for the upper bound, with the same rebuild order.
        this.endDate = date;
        mCalendar.setTime(endDate);
        endHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        endMinute = mCalendar.get(Calendar.MINUTE);

        compressMonthList(false);
        compressDayList(false);
        compressHourList(false);
        compressMinuteList(false);
        return this;
    }


    /**
     * Returns FIFTH, the value for which MultiSelectorDialog.setSelectNum binds all five wheel
     * views.
     */
    @Override
    protected MultiSelectorDialog.SelectNum getSelectNum() {
        return MultiSelectorDialog.SelectNum.FIFTH;
    }

    @Override
    protected void onFirstSelectedChanged(int position) {
        // A change on any date wheel can enter or leave the first or last day, so hours and then
        // minutes are rebuilt.
        super.onFirstSelectedChanged(position);
        compressHourList(false);
        compressMinuteList(false);
    }

    @Override
    protected void onSecondSelectedChanged(int position) {
        super.onSecondSelectedChanged(position);
        compressHourList(false);
        compressMinuteList(false);
    }


    @Override
    protected void onThirdSelectedChanged(int position) {
        super.onThirdSelectedChanged(position);
        compressHourList(false);
        compressMinuteList(false);
    }


    /**
     * 日期下拉变化时处理数据联动,小时列表联动
     *
     * @param isInit 是否是初始化
     */
    private void compressHourList(boolean isInit) {
        // Starts from the wheel's current index so the selection survives the rebuild when it is
        // still in range. With a range of 09:30 to 17:15, a single possible day gives 09时..17时 (9
        // rows), the first day of a longer range gives 09时..23时, the last day gives 00时..17时, and
        // any other day gives all 24.
        hourSelectPosition = multiSelectorDialog.getFourthPosition();
        // One year, one month and one day mean start and end share a date, so both bounds apply.
        if (yearList.size() == 1 && monthList.size() == 1 && dayList.size() == 1) {//同一天
            if (!hourList.isEmpty()) hourList.clear();
            for (int i = startHour; i <= endHour; i++) {
                hourList.add(String.format("%s时", i < 10 ? "0" + i : i));
            }
        } else if (yearSelectPosition == 0 && monthSelectPosition == 0 && daySelectPosition == 0) {//开始日期那天
            if (!hourList.isEmpty()) hourList.clear();

            for (int i = startHour; i <= 23; i++) {
                hourList.add(String.format("%s时", i < 10 ? "0" + i : i));
            }
        } else if (yearSelectPosition == yearList.size() - 1 && monthSelectPosition == monthList.size() - 1 && daySelectPosition == dayList.size() - 1) {//结束日期那天
            if (!hourList.isEmpty()) hourList.clear();

            for (int i = 0; i <= endHour; i++) {
                hourList.add(String.format("%s时", i < 10 ? "0" + i : i));
            }
        } else {

            // A middle day keeps an existing full 24-row list untouched and rebuilds only when a
            // bounded list is showing.
            if (hourList.isEmpty() || hourList.size() != 24) {
                if (!hourList.isEmpty()) hourList.clear();
                for (int i = 0; i <= 23; i++) {
                    hourList.add(String.format("%s时", i < 10 ? "0" + i : i));
                }
            }
        }
        multiSelectorDialog.setFourthList(hourList);
        // On first setup the initial hour's label is looked up (initHour 8 gives 08时); if that
        // hour is outside the list, indexOf returns -1 and the check below falls back to row 0.
        if (isInit) {//第一次初始化
            String initHourStr;
            if (initHour < 10) {
                initHourStr = String.format("0%s时", initHour);
            } else {
                initHourStr = initHour + "时";
            }
            hourSelectPosition = hourList.indexOf(initHourStr);
        }
        // The kept index is a position, not a value: switching from 00时..23时 to 09时..23时 turns
        // index 3 from 03时 into 12时. An out-of-range index resets to 0.
        if (hourSelectPosition < 0 || hourSelectPosition >= hourList.size()) {
            hourSelectPosition = 0;
        }
        multiSelectorDialog.setFourthInitPosition(hourSelectPosition);
        multiSelectorDialog.setFourthPosition(hourSelectPosition);
        // A list with one row is not looped.
        if (hourList.size() == 1) {
            multiSelectorDialog.setFourthLoop(false);
        } else {
            multiSelectorDialog.setFourthLoop(true);
        }
    }

    /**
     * 日期下拉变化时处理数据联动,分钟列表联动
     *
     * @param isInit 是否是初始化
     */
    private void compressMinuteList(boolean isInit) {
        // Same scheme as compressHourList one level down: the hour index joins the date indexes to
        // choose the case.
        minuteSelectPosition = multiSelectorDialog.getFifthPosition();
        // A single hour on a single day means startHour equals endHour, so 10:05 to 10:40 gives
        // 05分..40分.
        if (yearList.size() == 1 && monthList.size() == 1 && dayList.size() == 1 && hourList.size() == 1) {//同一天同一个小时
            if (!minuteList.isEmpty()) minuteList.clear();
            for (int i = startMinute; i <= endMinute; i++) {
                minuteList.add(String.format("%s分", i < 10 ? "0" + i : i));
            }
        } else if (yearSelectPosition == 0 && monthSelectPosition == 0 && daySelectPosition == 0 && hourSelectPosition == 0) {//开始的那天开始的那个小时

            // First hour of the first day means index 0 on every wheel; with startMinute 30 this
            // gives 30分..59分, which is 30 rows.
            if (!minuteList.isEmpty()) minuteList.clear();
            for (int i = startMinute; i <= 59; i++) {
                minuteList.add(String.format("%s分", i < 10 ? "0" + i : i));
            }
        } else if (yearSelectPosition == yearList.size() - 1 && monthSelectPosition == monthList.size() - 1 && daySelectPosition == dayList.size() - 1 && hourSelectPosition == hourList.size() - 1) {//结束那天结束那个小时
            // Last hour of the last day means the last index on every wheel, giving minutes 00分 up
            // to endMinute.
            if (!minuteList.isEmpty()) minuteList.clear();

            for (int i = 0; i <= endMinute; i++) {
                minuteList.add(String.format("%s分", i < 10 ? "0" + i : i));
            }
        } else {

            if (minuteList.isEmpty() || minuteList.size() != 60) {
                if (!minuteList.isEmpty()) minuteList.clear();
                for (int i = 0; i <= 59; i++) {
                    minuteList.add(String.format("%s分", i < 10 ? "0" + i : i));
                }
            }
        }
        multiSelectorDialog.setFifthList(minuteList);
        // The initial minute's label (5 becomes 05分) is resolved to an index the same way as the
        // hour, and a miss falls back to row 0.
        if (isInit) {
            String initMinuteStr;
            if (initMinute < 10) {
                initMinuteStr = String.format("0%s分", initMinute);
            } else {
                initMinuteStr = initMinute + "分";
            }
            minuteSelectPosition = minuteList.indexOf(initMinuteStr);
        }
        if (minuteSelectPosition < 0 || minuteSelectPosition >= minuteList.size()) {
            minuteSelectPosition = 0;
        }
        multiSelectorDialog.setFifthInitPosition(minuteSelectPosition);
        multiSelectorDialog.setFifthPosition(minuteSelectPosition);
        if (minuteList.size() == 1) {
            multiSelectorDialog.setFifthLoop(false);
        } else {
            multiSelectorDialog.setFifthLoop(true);
        }
    }


    /**
     * 获取选择的时间
     */
    @Override
    public String getSelectDate(SimpleDateFormat format) {
        try {
            // Reads each wheel's index directly rather than the cached fields, joins the labels
            // with a space before the hour, and reformats the parsed Date with the caller's
            // pattern. A bad index or a parse failure is logged and returns an empty string.
            Date date = showDateFormat.parse(yearList.get(multiSelectorDialog.getFirstSelectPosition()) +
                    monthList.get(multiSelectorDialog.getSecondSelectPosition())
                    + dayList.get(multiSelectorDialog.getThirdSelectPosition()) + " "
                    + hourList.get(multiSelectorDialog.getFourthPosition())
                    + minuteList.get(multiSelectorDialog.getFifthPosition()));
            return format.format(date);
        } catch (Exception e) {
            ZldLog.e(TAG, e);
            return "";
        }
    }

}
