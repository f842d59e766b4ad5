package com.dc.baselib.utils;

import java.util.Calendar;

public class MoreUtils {

    /**
     * Age in whole years today, from the birth date (yyyyMMdd, characters 7-14) of an 18-digit ID
     * number; 0 if the number does not hold a readable date.
     */
    public static int getAge(String idCard) {
        if (idCard == null || idCard.length() != 18) {
            return 0;
        }
        int year;
        int month;
        int day;
        try {
            year = Integer.parseInt(idCard.substring(6, 10));
            month = Integer.parseInt(idCard.substring(10, 12));
            day = Integer.parseInt(idCard.substring(12, 14));
        } catch (NumberFormatException e) {
            return 0;
        }
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - year;
        int thisMonth = today.get(Calendar.MONTH) + 1;
        // Not yet had this year's birthday
        if (thisMonth < month || (thisMonth == month && today.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return Math.max(age, 0);
    }
}
