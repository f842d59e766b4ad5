/*
 * Builds a year and month picker by driving an internal MultiSelectorDialog rather than extending
 * it. The constructor stores the start, end and initial dates, and init fills in defaults and
 * keeps the initial date within range. It then builds the year column once and the month column
 * for the initial year. Each year change rebuilds the month column, so the first year starts at
 * the start month and the last year stops at the end month. getSelectDate joins the selected year
 * and month text and reformats it.
 */
package com.dc.commonlib.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.dc.commonlib.ZldLog.ZldLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class YearMonthPickerDialog {
    private static final String TAG = "YearMonthPickerDialog";
    protected MultiSelectorDialog multiSelectorDialog;
    /**
     * Must match the column text joined by getSelectDate, for example "2020年" + "06月".
     */
    protected SimpleDateFormat showFormat = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
    /**
     * Used only to parse the default bounds.
     */
    protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
    protected Calendar mCalendar = Calendar.getInstance();

    private Context context;
    private List<String> yearList = new ArrayList<>();
    private List<String> monthList = new ArrayList<>();

    /**
     * Index of the selected entry in each column; the month index is kept by position, not by
     * value, when the year changes.
     */
    protected int yearSelectPosition = 0;
    protected int monthSelectPosition = 0;
    private Date startDate;
    private Date endDate;
    private Date initSelectDate;

    public YearMonthPickerDialog(Context context) {
        this(context, null, null, null);
    }

    public YearMonthPickerDialog(Context context, Date startDate, Date endDate, Date initSelectDate) {
        this.context = context;
        this.startDate = startDate;
        this.endDate = endDate;
        this.initSelectDate = initSelectDate;
        init();
    }

    private void init() {
        multiSelectorDialog = new MultiSelectorDialog(context);
        multiSelectorDialog.setSelectNum(MultiSelectorDialog.SelectNum.TWO);
        multiSelectorDialog.setFirstListener(this::onFirstSelectedChanged);
        multiSelectorDialog.setSecondListener(this::onSecondSelectedChanged);

        // Defaults are 1970-01 to 2100-01, with the current date as the initial selection. An end
        // before the start, for example a start of 2020-05 and an end of 2019-01, resets the end
        // to 2100-01. An initial date outside the range snaps to the start date. Parse failures
        // are logged.
        try {
            if (startDate == null) {
                startDate = dateFormat.parse("1970-01");
            }
            if (endDate == null) {
                endDate = dateFormat.parse("2100-01");
            }
            if (initSelectDate == null) {
                initSelectDate = new Date();
            }
            if (endDate.compareTo(startDate) < 0) {
                if (startDate == null) {
                    startDate = dateFormat.parse("1970-01");
                }
                endDate = dateFormat.parse("2100-01");
            }
            if (initSelectDate.compareTo(startDate) < 0 || endDate.compareTo(initSelectDate) < 0) {
                initSelectDate = startDate;
            }
        } catch (Exception e) {
            ZldLog.e(TAG, e);
        }

        // The year column must exist first, because the month range depends on the selected year
        // index and on how many years there are.
        processYearList();
        processMonthList(true);
        multiSelectorDialog.setTitle("请选择时间");
    }

    protected void onFirstSelectedChanged(int yearSelectPosition) {
        this.yearSelectPosition = yearSelectPosition;
        processMonthList(false);
    }

    protected void onSecondSelectedChanged(int monthSelectPosition) {
        this.monthSelectPosition = monthSelectPosition;
    }

    /**
     * Appends without clearing, so it runs once, from init. For 2019-11 to 2021-02 with an initial
     * date in 2020-06, the years are 2019年, 2020年 and 2021年, and the position is 1.
     */
    private void processYearList() {
        mCalendar.setTime(startDate);
        int startYear = mCalendar.get(Calendar.YEAR);
        mCalendar.setTime(endDate);
        int endYear = mCalendar.get(Calendar.YEAR);

        for (int y = startYear; y <= endYear; y++) {
            yearList.add(y + "年");
        }
        mCalendar.setTime(initSelectDate);
        int initYear = mCalendar.get(Calendar.YEAR);
        yearSelectPosition = yearList.indexOf(initYear + "年");
        if (yearSelectPosition < 0 || yearSelectPosition >= yearList.size()) {
            yearSelectPosition = 0;
        }

        multiSelectorDialog.setFirstList(yearList);
        multiSelectorDialog.setFirstInitPosition(yearSelectPosition);
        multiSelectorDialog.setFirstPosition(yearSelectPosition);
        multiSelectorDialog.setFirstLoop(false);
    }

    /**
     * With init true, the month is looked up from initSelectDate. Otherwise the year index is
     * re-read from the dialog and the old month index is reused. With the range above, the first
     * year gives 11月 and 12月, the last gives 01月 and 02月, and the middle years give all twelve.
     */
    private void processMonthList(boolean init) {
        if (!init) {
            yearSelectPosition = multiSelectorDialog.getFirstSelectPosition();
        }
        if (yearList.size() == 1) {
            //开始月份-结束月份
            mCalendar.setTime(startDate);
            int startMonth = mCalendar.get(Calendar.MONTH) + 1;
            mCalendar.setTime(endDate);
            int endMonth = mCalendar.get(Calendar.MONTH) + 1;
            if (!monthList.isEmpty()) {
                monthList.clear();
            }
            // A reversed month range within one year falls back to all twelve months.
            if (startMonth > endMonth) {
                startMonth = 1;
                endMonth = 12;
            }
            for (int i = startMonth; i <= endMonth; i++) {
                // Months are zero-padded ("03月") to match "MM月" in showFormat and the init lookup below.
                monthList.add(i < 10 ? String.format("0%s月", i) : (i + "月"));
            }
        } else if (yearSelectPosition == 0) {//开始月份-12月
            mCalendar.setTime(startDate);
            int startMonth = mCalendar.get(Calendar.MONTH) + 1;
            if (!monthList.isEmpty()) {
                monthList.clear();
            }
            for (int i = startMonth; i <= 12; i++) {
                monthList.add(i < 10 ? String.format("0%s月", i) : (i + "月"));
            }
        } else if (yearSelectPosition == yearList.size() - 1) {//1月-结束月份
            mCalendar.setTime(endDate);
            int endMonth = mCalendar.get(Calendar.MONTH) + 1;
            if (!monthList.isEmpty()) {
                monthList.clear();
            }
            for (int i = 1; i <= endMonth; i++) {
                monthList.add(i < 10 ? String.format("0%s月", i) : (i + "月"));
            }
        } else if (monthList.isEmpty() || monthList.size() != 12) {
            if (!monthList.isEmpty()) {
                monthList.clear();
            }
            for (int i = 1; i <= 12; i++) {
                monthList.add(i < 10 ? String.format("0%s月", i) : (i + "月"));
            }
        }
        multiSelectorDialog.setSecondList(monthList);

        if (init) {
            mCalendar.setTime(initSelectDate);
            int initMonth = mCalendar.get(Calendar.MONTH) + 1;
            String month = (initMonth < 10 ? ("0" + initMonth) : initMonth) + "月";
            monthSelectPosition = monthList.indexOf(month);
        }
        // Covers a failed lookup and an old index past the end of a shorter list, for example
        // index 10 ("11月") when moving to a last year with two months.
        if (monthSelectPosition < 0 || monthSelectPosition >= monthList.size()) {
            monthSelectPosition = 0;
        }
        multiSelectorDialog.setSecondInitPosition(monthSelectPosition);
        multiSelectorDialog.setSecondPosition(monthSelectPosition);

        // Looping is turned on only when there are five or more months.
        if (monthList.size() < 5) {
            multiSelectorDialog.setSecondLoop(false);
        } else {
            multiSelectorDialog.setSecondLoop(true);
        }
    }

    public YearMonthPickerDialog setOnPositiveClickListener(ZLDSelectorBaseDialog.OnClickListener listener) {
        multiSelectorDialog.setOnPositiveClickListener(listener);
        return this;
    }

    /**
     * An index or parse failure is logged and the method returns an empty string.
     */
    public String getSelectDate(SimpleDateFormat format) {
        try {
            String time = yearList.get(multiSelectorDialog.getFirstSelectPosition()) + monthList.get(multiSelectorDialog.getSecondSelectPosition());
            return format.format(showFormat.parse(time));
        } catch (Exception e) {
            ZldLog.e(TAG, e);
        }
        return "";
    }

    public YearMonthPickerDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        multiSelectorDialog.setOnDismissListener(listener);
        return this;
    }

    public void show() {
        multiSelectorDialog.show();
    }
}
