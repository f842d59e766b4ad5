/*
 * Converts dp to pixels, rounding to nearest: 15dp at density 1.5 gives 22.5 + 0.5, so 23px.
 */
package com.dc.commonlib.utils;

import android.content.Context;

/**
 * 尺寸转换
 */
public class UIUtils {

    private UIUtils() {
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
