/*
 * Spells an int in Chinese numerals by cutting it into four-digit sections from the right.
 * sectionToChinese spells each section with 千百十, and int2chineseNum joins the sections with 万 or
 * 亿, adding 零 across gaps and a leading 负.
 */
package com.dc.commonlib.utils;

/**
 * 阿拉伯数字转中文数字: 1 -> 一, 10 -> 十, 12 -> 十二, 105 -> 一百零五, 10010 -> 一万零一十.
 */
public class DigitalToChineseUtil {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};
    private static final String[] SECTION_UNITS = {"", "万", "亿"};

    private DigitalToChineseUtil() {
    }

    public static String int2chineseNum(int num) {
        // Widened to long so that negating Integer.MIN_VALUE cannot overflow; an int has at most
        // three sections, so SECTION_UNITS never goes past 亿.
        long n = num;
        if (n == 0) {
            return DIGITS[0];
        }
        String sign = "";
        if (n < 0) {
            sign = "负";
            n = -n;
        }
        StringBuilder result = new StringBuilder();
        boolean needZero = false;
        int sectionIndex = 0;
        // Four digits at a time from the right; a section below 1000 under a higher one needs a 零.
        while (n > 0) {
            int section = (int) (n % 10000);
            if (needZero) {
                result.insert(0, DIGITS[0]);
            }
            if (section != 0) {
                result.insert(0, sectionToChinese(section) + SECTION_UNITS[sectionIndex]);
            }
            // A lower section of 1 to 999 has hidden leading zeros, so a 零 goes before it: 10010
            // gives 一十, then 一万, joined as 一万零一十.
            needZero = section > 0 && section < 1000;
            n /= 10000;
            sectionIndex++;
        }
        String text = result.toString();
        // 一十二 is said 十二
        if (text.startsWith("一十")) {
            text = text.substring(1);
        }
        return sign + text;
    }

    private static String sectionToChinese(int section) {
        StringBuilder sb = new StringBuilder();
        // zero starts true, so trailing zeros emit nothing and a run of inner zeros emits one 零:
        // 1200 gives 一千二百 and 1005 gives 一千零五.
        boolean zero = true;
        int unitIndex = 0;
        while (section > 0) {
            int digit = section % 10;
            if (digit == 0) {
                if (!zero) {
                    zero = true;
                    sb.insert(0, DIGITS[0]);
                }
            } else {
                zero = false;
                sb.insert(0, DIGITS[digit] + UNITS[unitIndex]);
            }
            unitIndex++;
            section /= 10;
        }
        return sb.toString();
    }
}
