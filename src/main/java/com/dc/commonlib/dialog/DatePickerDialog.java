/*
 * Wraps a three-column MultiSelectorDialog as a year/month/day picker limited to a start and end
 * date. Each constructor first resolves the start, end and initial dates, then calls init, which
 * wires the column listeners and runs initData. initData fills the year list, then calls
 * compressMonthList and then compressDayList. Later column changes rebuild only the columns to
 * their right. Label lists, selected indexes and one scratch Calendar are shared by all these
 * methods. The chosen date is read back by joining the three labels and parsing them with
 * showDateFormat.
 */
package com.dc.commonlib.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.dc.commonlib.ZldLog.ZldLog;
import com.dc.commonlib.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DatePickerDialog {

    private static final String TAG = "DatePickerDialog";
    /**
     * Both default bounds are parsed only with DEFAULT_DATE_FORMAT, so their time-of-day parts are
     * kept in startDate and endDate.
     */
    private final static String DEFAULT_START_DATE = "1970-01-01 06:30:30";
    private final static String DEFAULT_END_DATE = "2100-01-01 20:30:30";
    /**
     * The modes only pick the end bound in getInstance, and any other value is handled as
     * MODE_TODAY.
     */
    public static int MODE_TODAY = 1;
    public static int MODE_FUTURE = 2;
    public static int MODE_LAST_DAY = 3;
    // 显示日期，如果时间格式不一致与其转换
    private final SimpleDateFormat showDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    /**
     * Used only to parse the two default bounds.
     */
    private final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * 弹窗
     */
    protected MultiSelectorDialog multiSelectorDialog;

    /**
     * 格式日历
     */
    protected Calendar mCalendar = Calendar.getInstance();

    /**
     * 符合条件年列表
     */
    protected List<String> yearList = new ArrayList<>();

    /**
     * 符合条件月列表
     */
    protected List<String> monthList = new ArrayList<>();

    /**
     * 符合条件天列表
     */
    protected List<String> dayList = new ArrayList<>();

    /**
     * 设置的初始日期
     */
    protected Date initDate;

    /**
     * 设置的开始日期
     */
    protected Date startDate;

    /**
     * 设置的结束日期
     */
    protected Date endDate;

    /**
     * 选择的年的index
     */
    protected int yearSelectPosition = 0;

    /**
     * 选择的月的index
     */
    protected int monthSelectPosition = 0;

    /**
     * 选择的天的index
     */
    protected int daySelectPosition = 0;

    /**
     * 简单的实例化，直接显示，当前时间，开始、结束时间的范围默认是 1970-01-01 到 2100-01-01
     *
     * @param context
     */
    public DatePickerDialog(Context context) {
        // Null dates take the defaults: the 1970–2100 range and the current time.
        this(context, null, null, null);
    }

    /**
     * 简单的实例化，只需要选择 开始结束 时间就可以了
     */
    public static DatePickerDialog getInstance(Context context, int mode, String currentDate) {
        // Every mode passes the "yyyy-MM-dd" pattern and TimeUtils.getStartDateStr() as the lower
        // bound. currentDate is parsed with that same pattern, and a string that fails to parse
        // falls back as the constructor describes.
        if (mode == MODE_TODAY) {
            return new DatePickerDialog(context, "yyyy-MM-dd", TimeUtils.getStartDateStr(), TimeUtils.getCurrentDate(), currentDate);
        } else if (mode == MODE_FUTURE) {
            return new DatePickerDialog(context, "yyyy-MM-dd", TimeUtils.getStartDateStr(), TimeUtils.getEndDateStr(), currentDate);
        } else if (mode == MODE_LAST_DAY) {
            return new DatePickerDialog(context, "yyyy-MM-dd", TimeUtils.getStartDateStr(), TimeUtils.getLastDate(), currentDate);
        } else {
            // An unknown mode gets the same bounds as MODE_TODAY.
            return new DatePickerDialog(context, "yyyy-MM-dd", TimeUtils.getStartDateStr(), TimeUtils.getCurrentDate(), currentDate);
        }
    }

    public static DatePickerDialog getInstance(Context context, int mode) {
        // The initial selection defaults to TimeUtils.getCurrentDate().
        return getInstance(context, mode, TimeUtils.getCurrentDate());
    }

    /**
     * 需要指定时间格式的类库
     */
    public DatePickerDialog(Context context, String dateFormat, String startDateStr, String endDateStr, String initDateStr) {
        // Created before the dates are resolved because init, which runs last, configures this
        // dialog.
        multiSelectorDialog = new MultiSelectorDialog(context);

        try {
            // With no pattern, all three strings are ignored and the defaults are used, even when
            // the strings are non-empty.
            if (TextUtils.isEmpty(dateFormat)) {
                this.startDate = DEFAULT_DATE_FORMAT.parse(DEFAULT_START_DATE);
                this.endDate = DEFAULT_DATE_FORMAT.parse(DEFAULT_END_DATE);
                this.initDate = new Date();
            } else {
                SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.CHINA);
                if (TextUtils.isEmpty(startDateStr)) {
                    this.startDate = DEFAULT_DATE_FORMAT.parse(DEFAULT_START_DATE);
                } else {
                    this.startDate = format.parse(startDateStr);
                }

                if (TextUtils.isEmpty(endDateStr)) {
                    this.endDate = DEFAULT_DATE_FORMAT.parse(DEFAULT_END_DATE);
                } else {
                    this.endDate = format.parse(endDateStr);
                }
                if (TextUtils.isEmpty(initDateStr)) {
                    this.initDate = new Date();
                } else {
                    this.initDate = format.parse(initDateStr);
                }
            }
        } catch (Exception e) {
            // A date that doesn't parse is logged, and it and every later one in the try fall back
            // to their defaults, as empty ones do; initData needs all three non-null.
            ZldLog.e(TAG, e);
            try {
                if (this.startDate == null) {
                    this.startDate = DEFAULT_DATE_FORMAT.parse(DEFAULT_START_DATE);
                }
                if (this.endDate == null) {
                    this.endDate = DEFAULT_DATE_FORMAT.parse(DEFAULT_END_DATE);
                }
            } catch (Exception ignored) {
                // the defaults always parse
            }
            if (this.initDate == null) {
                this.initDate = new Date();
            }
        }

        init();
    }

    /**
     * 年月日选择，日期为空时使用默认值
     *
     * @param context
     * @param startDate
     * @param endDate
     */
    public DatePickerDialog(Context context, Date startDate, Date endDate, Date initDate) {
        multiSelectorDialog = new MultiSelectorDialog(context);
        // The Date objects are stored by reference. initData may later replace initDate with
        // startDate.
        this.startDate = startDate;
        this.endDate = endDate;
        this.initDate = initDate;

        try {
            // Tests the parameter, which equals this.startDate at this point.
            if (startDate == null) {
                this.startDate = DEFAULT_DATE_FORMAT.parse(DEFAULT_START_DATE);
            }
            if (this.endDate == null) {
                this.endDate = DEFAULT_DATE_FORMAT.parse(DEFAULT_END_DATE);
            }
            if (this.initDate == null) {
                this.initDate = new Date();
            }
        } catch (Exception e) {
            ZldLog.e(TAG, e);
        }

        init();
    }

    /**
     * Sets the column count before the lists are filled. Runs initData last, so the listeners and
     * title are in place before any data reaches the dialog.
     */
    protected void init() {
        multiSelectorDialog.setSelectNum(getSelectNum());
        multiSelectorDialog.setFirstListener(this::onFirstSelectedChanged);
        multiSelectorDialog.setSecondListener(this::onSecondSelectedChanged);
        multiSelectorDialog.setThirdListener(this::onThirdSelectedChanged);

        setTitle("请选择时间");

        initData();
    }

    /**
     * 选择的级别
     *
     * @return 返回级别
     */
    protected MultiSelectorDialog.SelectNum getSelectNum() {
        // THREE gives the year, month and day columns this class fills. A subclass overriding this
        // still gets all three lists built by initData.
        return MultiSelectorDialog.SelectNum.THREE;
    }

    /**
     * The month list is rebuilt before the day list because compressDayList reads monthList and
     * monthSelectPosition.
     */
    protected void onFirstSelectedChanged(int index) {
        // 年份选择监听
        yearSelectPosition = index;
        // false keeps the wheel's current index instead of jumping back to initDate's month.
        compressMonthList(false);
        compressDayList(false);
    }

    /**
     * The year is unchanged, so only the days need rebuilding.
     */
    protected void onSecondSelectedChanged(int index) {
        // 月份选择监听
        monthSelectPosition = index;
        compressDayList(false);
    }

    protected void onThirdSelectedChanged(int index) {
        // 日期选择监听
        daySelectPosition = index;
    }

    protected void initData() {
        // 初始日期超出范围时使用开始日期
        if (initDate.compareTo(startDate) < 0 || initDate.compareTo(endDate) > 0) {
            initDate = startDate;
        }

        // 获取显示到年份数字
        mCalendar.setTime(startDate);
        int startYear = mCalendar.get(Calendar.YEAR);
        mCalendar.setTime(endDate);
        int endYear = mCalendar.get(Calendar.YEAR);
        // Every year from start to end inclusive is added, for example "2020年", "2021年" and
        // "2022年" for the range above. The list is appended to and never cleared here.
        for (int i = startYear; i <= endYear; i++) {
            yearList.add(i + "年");
        }

        mCalendar.setTime(initDate);
        // indexOf returns -1 if the label is missing, and the next line clamps that to 0.
        yearSelectPosition = yearList.indexOf(mCalendar.get(Calendar.YEAR) + "年");
        yearSelectPosition = yearSelectPosition < 0 ? 0 : yearSelectPosition;

        // 设置第一列的数据源
        multiSelectorDialog.setFirstList(yearList);
        // Both the initial and the current position are set so the wheel opens on the chosen year.
        multiSelectorDialog.setFirstInitPosition(yearSelectPosition);
        multiSelectorDialog.setFirstPosition(yearSelectPosition);
        // The year column never wraps around, while the month and day columns wrap whenever they
        // hold more than one entry.
        multiSelectorDialog.setFirstLoop(false);
        // 设置第二列数据源
        compressMonthList(true);
        // 设置第三列数据源
        compressDayList(true);
    }

    /**
     * 整理月份
     */
    protected void compressMonthList(boolean isInit) {
        // Starts from the wheel's current index, not its month value. For example, index 2 in a
        // full year ("03月") becomes "05月" when the start year's list begins at March.
        monthSelectPosition = multiSelectorDialog.getSecondSelectPosition();
        // 只有一年时，显示开始月份到结束月份
        if (yearList.size() == 1) {
            mCalendar.setTime(startDate);
            int startMonth = mCalendar.get(Calendar.MONTH) + 1;
            mCalendar.setTime(endDate);
            int maxMonth = mCalendar.get(Calendar.MONTH) + 1;
            if (!monthList.isEmpty()) {
                monthList.clear();
            }
            // 开始月份大于结束月份时，显示全部月份
            if (startMonth > maxMonth) {
                startMonth = 1;
                maxMonth = 12;
            }

            // 设置开始时间的到开始时间 - 结束时间的月份
            for (int i = startMonth; i <= maxMonth; i++) {
                // Months are zero-padded to two digits so they match initMonthStr and parse with
                // the MM field of showDateFormat.
                monthList.add(i < 10 ? String.format("0%s月", i) : i + "月");
            }
        } else {
            // 年数大于1，应该处理年份开始到结尾的
            if (yearSelectPosition == 0) {
                // 当前年份是否初始年份
                mCalendar.setTime(startDate);
                int startMonth = mCalendar.get(Calendar.MONTH) + 1;
                if (!monthList.isEmpty()) {
                    monthList.clear();
                }
                for (int i = startMonth; i <= 12; i++) {
                    monthList.add(i < 10 ? String.format("0%s月", i) : i + "月");
                }
            } else if (yearSelectPosition == yearList.size() - 1) {
                mCalendar.setTime(endDate);
                int maxMonth = mCalendar.get(Calendar.MONTH) + 1;
                if (!monthList.isEmpty()) {
                    monthList.clear();
                }
                for (int i = 1; i <= maxMonth; i++) {
                    monthList.add(i < 10 ? String.format("0%s月", i) : i + "月");
                }
            } else {
                // 既不是开始年份也不是结束年份，直接显示全部
                // 但需要判断，上次与这次的选择，如果是一样应该不需要写入新的数据
                if (monthList.isEmpty() || monthList.size() != 12) {
                    if (!monthList.isEmpty()) {
                        monthList.clear();
                    }
                    for (int i = 1; i <= 12; i++) {
                        monthList.add(i < 10 ? String.format("0%s月", i) : i + "月");
                    }
                }
            }
        }

        multiSelectorDialog.setSecondList(monthList);

        // 初始化的时候，调用
        if (isInit) {
            mCalendar.setTime(initDate);
            int initMonth = mCalendar.get(Calendar.MONTH) + 1;
            String initMonthStr = initMonth < 10 ? "0" + initMonth + "月" : initMonth + "月";
            monthSelectPosition = monthList.indexOf(initMonthStr);
        }

        // Keeps the index inside the rebuilt list. For example, index 11 falls back to 0 when the
        // end year lists only five months.
        if (monthSelectPosition < 0 || monthSelectPosition >= monthList.size()) {
            monthSelectPosition = 0;
        }

        multiSelectorDialog.setSecondInitPosition(monthSelectPosition);
        multiSelectorDialog.setSecondPosition(monthSelectPosition);
        // A single entry can't wrap, so looping is turned on only for two or more entries.
        if (monthList.size() == 1) {
            multiSelectorDialog.setSecondLoop(false);
        } else {
            multiSelectorDialog.setSecondLoop(true);
        }
    }

    /**
     * 整理天数
     */
    protected void compressDayList(boolean isInit) {
        // Keeps the wheel's current index across rebuilds, as compressMonthList does.
        daySelectPosition = multiSelectorDialog.getThirdSelectPosition();
        // One year with one month lists startDate's day through endDate's day, for example 03日 to
        // 20日 for 2024-05-03 to 2024-05-20. If the start day is later, all days of endDate's month
        // are shown.
        if (yearList.size() == 1 && monthList.size() == 1) {
            mCalendar.setTime(startDate);
            int startDay = mCalendar.get(Calendar.DAY_OF_MONTH);
            mCalendar.setTime(endDate);
            int maxDay = mCalendar.get(Calendar.DAY_OF_MONTH);
            if (startDay > maxDay) {
                startDay = 1;
                maxDay = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            }

            if (!dayList.isEmpty()) {
                dayList.clear();
            }
            for (int i = startDay; i <= maxDay; i++) {
                dayList.add(i < 10 ? String.format("0%s日", i) : i + "日");
            }
        } else {
            // The first month of the first year runs from startDate's day to the last day of that
            // month.
            if (yearSelectPosition == 0 && monthSelectPosition == 0) {
                mCalendar.setTime(startDate);

                if (!dayList.isEmpty()) {
                    dayList.clear();
                }
                int startDay = mCalendar.get(Calendar.DAY_OF_MONTH);
                int monthMaxDay = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                if (startDay > monthMaxDay) {
                    startDay = 1;
                }
                for (int i = startDay; i <= monthMaxDay; i++) {
                    dayList.add(i < 10 ? String.format("0%s日", i) : i + "日");
                }
            } else if (yearSelectPosition == yearList.size() - 1 && monthSelectPosition == monthList.size() - 1) {
                mCalendar.setTime(endDate);
                if (!dayList.isEmpty()) {
                    dayList.clear();
                }
                // Holds endDate's day of month, so the list stops on the end day.
                int monthMaxDay = mCalendar.get(Calendar.DAY_OF_MONTH);
                for (int i = 1; i <= monthMaxDay; i++) {
                    dayList.add(i < 10 ? String.format("0%s日", i) : i + "日");
                }
            } else {
                // Other months are rebuilt from the month's first day. For example, "2021年02月01日"
                // parses, its actual maximum is 28, and 01日 through 28日 are listed.
                String firstDayText = yearList.get(yearSelectPosition) + monthList.get(monthSelectPosition) + "01日";
                try {
                    if (!dayList.isEmpty()) {
                        dayList.clear();
                    }
                    // The list is cleared before parsing, so if parsing fails the day column is
                    // left empty.
                    mCalendar.setTime(showDateFormat.parse(firstDayText));
                    int monthMaxDay = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    for (int i = 1; i <= monthMaxDay; i++) {
                        dayList.add(i < 10 ? String.format("0%s日", i) : i + "日");
                    }
                } catch (Exception e) {
                    ZldLog.e(TAG, e);
                }
            }
        }

        multiSelectorDialog.setThirdList(dayList);

        // Only during initData is the day moved to initDate's day of month.
        if (isInit) {
            mCalendar.setTime(initDate);
            int initDay = mCalendar.get(Calendar.DAY_OF_MONTH);
            String initDayStr = initDay < 10 ? String.format("0%s日", initDay) : initDay + "日";
            daySelectPosition = dayList.indexOf(initDayStr);
        }

        // For example, index 30 (31日) resets to 0 when switching to a 28-day February.
        if (daySelectPosition < 0 || daySelectPosition >= dayList.size()) {
            daySelectPosition = 0;
        }

        multiSelectorDialog.setThirdInitPosition(daySelectPosition);
        multiSelectorDialog.setThirdPosition(daySelectPosition);
        if (dayList.size() == 1) {
            multiSelectorDialog.setThirdLoop(false);
        } else {
            multiSelectorDialog.setThirdLoop(true);
        }
    }

    /**
     * Forwards the listener to the dialog and returns this so calls can be chained.
     */
    public DatePickerDialog setOnPositiveClickListener(ZLDSelectorBaseDialog.OnClickListener listener) {
        multiSelectorDialog.setOnPositiveClickListener(listener);
        return this;
    }

    public DatePickerDialog setOnTotalClickListener(ZLDSelectorBaseDialog.OnClickListener listener) {
        multiSelectorDialog.setOnTotalClickListener(listener);
        return this;
    }

    /**
     * Reads the positions from the dialog rather than from the fields. Joins the labels, for
     * example "2024年05月07日", parses them with showDateFormat and reformats the result with the
     * given format. Returns "" on any failure, such as an index past an empty day list.
     */
    public String getSelectDate(SimpleDateFormat format) {
        try {
            String y = yearList.get(multiSelectorDialog.getFirstSelectPosition());
            String m = monthList.get(multiSelectorDialog.getSecondSelectPosition());
            String d = dayList.get(multiSelectorDialog.getThirdSelectPosition());
            return format.format(showDateFormat.parse(y + m + d));
        } catch (Exception e) {
            ZldLog.e(TAG, e);
        }
        return "";
    }

    /**
     * Same lookup as the formatted version, but returns the parsed Date, which falls at midnight,
     * or null on any failure.
     */
    public Date getSelectDate() {
        try {
            String y = yearList.get(multiSelectorDialog.getFirstSelectPosition());
            String m = monthList.get(multiSelectorDialog.getSecondSelectPosition());
            String d = dayList.get(multiSelectorDialog.getThirdSelectPosition());
            return showDateFormat.parse(y + m + d);
        } catch (Exception e) {
            ZldLog.e(TAG, e);
        }
        return null;
    }

    /**
     * Forwarded to the dialog, returning this for chaining.
     */
    public DatePickerDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        multiSelectorDialog.setOnDismissListener(listener);
        return this;
    }

    /**
     * Overrides the "请选择时间" title that init sets.
     */
    public DatePickerDialog setTitle(String title) {
        multiSelectorDialog.setTitle(title);
        return this;
    }

    /**
     * Both constructors have already built the three lists before returning, so the dialog can be
     * shown straight away.
     */
    public void show() {
        multiSelectorDialog.show();
    }
}
