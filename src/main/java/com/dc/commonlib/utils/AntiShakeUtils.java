/*
 * Rejects rapid repeat clicks per view by keeping the time of the last accepted click in the
 * view's tag under a dedicated id.
 */
package com.dc.commonlib.utils;

import android.view.View;

import com.dc.commonlib.R;

/**
 * 防按钮连点工具类
 */

public class AntiShakeUtils {

    private static final long INTERNAL_TIME = 1000;//不能连点间隔的时间

    /**
     * 根据在时间短的防误点击，true 在时间段内，false 不在
     */
    public static boolean isInvalidClick(View view) {
        return isInvalidClick(view, INTERNAL_TIME);
    }

    /**
     * 根据传入的闲置时间来确认按钮是否快速连续点击
     */
    public static boolean isInvalidClick(View view, long time) {
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        Object tag = view.getTag(R.id.anti_shake_last_click_time);
        if (tag == null) {
            // A first click only records its time and is always accepted.
            view.setTag(R.id.anti_shake_last_click_time, currentClickTime);
            return false;
        }

        // A tag that is not a Long makes every click count as valid and is left unchanged.
        if (tag instanceof Long) {
            long lastClickTime = (Long) tag;
            long dValue = currentClickTime - lastClickTime;
            // With last 1000 ms, now 1600 ms and a window of 1000, 600 < 1000 marks the click
            // invalid; the time stays 1000, so the window runs from the last accepted click.
            flag = dValue < time;
            if (!flag) {
                view.setTag(R.id.anti_shake_last_click_time, currentClickTime);
            }
        }
        return flag;
    }
}
