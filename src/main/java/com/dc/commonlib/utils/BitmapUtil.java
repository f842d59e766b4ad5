/*
 * Recycles a bitmap at most once; null or already recycled bitmaps are ignored.
 */
package com.dc.commonlib.utils;

import android.graphics.Bitmap;

/**
 * Bitmap 工具
 */
public class BitmapUtil {

    private BitmapUtil() {
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
