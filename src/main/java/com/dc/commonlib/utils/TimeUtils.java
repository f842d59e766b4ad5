package com.dc.commonlib.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具. The date strings are "yyyy-MM-dd", as DatePickerDialog.getInstance parses them.
 */
public class TimeUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * Lower bound of the date pickers (same as DatePickerDialog's default start year).
     */
    private static final String START_DATE = "1970-01-01";
    /**
     * Upper bound of the date pickers that allow future dates.
     */
    private static final String END_DATE = "2100-01-01";

    private TimeUtils() {
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 今天, e.g. "2024-05-07"
     */
    public static String getCurrentDate() {
        return format(new Date(), DATE_PATTERN);
    }

    public static String getStartDateStr() {
        return START_DATE;
    }

    public static String getEndDateStr() {
        return END_DATE;
    }

    /**
     * 昨天: the upper bound when today itself may not be chosen.
     */
    public static String getLastDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return format(calendar.getTime(), DATE_PATTERN);
    }

    /**
     * Milliseconds of "yyyy-MM-dd HH:mm:ss" (a 'T' separator is accepted) or of "yyyy-MM-dd";
     * 0 for an empty or unparsable text.
     */
    public static long parseStringToLonlong(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String text = time.trim().replace('T', ' ');
        try {
            return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).parse(text).getTime();
            } catch (ParseException e1) {
                return 0;
            }
        }
    }

    /**
     * e.g. "2024.05.07"
     */
    public static String getDateYYYYMMDD(long time) {
        return format(new Date(time), "yyyy.MM.dd");
    }

    /**
     * e.g. "2024-05-07"
     */
    public static String getDateYYYY_MM_DD(long time) {
        return format(new Date(time), DATE_PATTERN);
    }
}
