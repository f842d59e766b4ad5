package com.dc.commonlib.utils;

import android.text.TextUtils;

import java.util.Collection;

/**
 * 字符串工具
 */
public class StringUtil {

    private StringUtil() {
    }

    /**
     * null becomes "".
     */
    public static String getSafeTxt(String txt) {
        return txt == null ? "" : txt;
    }

    /**
     * An empty or null text gives the default.
     */
    public static String getSafeTxt(String txt, String def) {
        return TextUtils.isEmpty(txt) ? def : txt;
    }

    /**
     * null or "" counts as null.
     */
    public static boolean isNull(String txt) {
        return TextUtils.isEmpty(txt);
    }

    public static boolean isNotNull(String txt) {
        return !isNull(txt);
    }

    /**
     * null or empty counts as null.
     */
    public static boolean isNull(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotNull(Collection<?> collection) {
        return !isNull(collection);
    }

    /**
     * The date part of a date-time: "2024-05-07 08:30:00" or "2024-05-07T08:30:00" gives
     * "2024-05-07". null gives "".
     */
    public static String getDateLeft(String dateTime) {
        if (isNull(dateTime)) {
            return "";
        }
        return dateTime.trim().split("[ T]")[0];
    }
}
