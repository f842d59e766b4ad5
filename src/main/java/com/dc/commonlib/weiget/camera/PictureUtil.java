/*
 * Compresses a bitmap to JPEG bytes in memory at quality 90, for callers that need a photo as a
 * byte array.
 */
package com.dc.commonlib.weiget.camera;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具
 */
public class PictureUtil {

    private PictureUtil() {
    }

    /**
     * The bitmap as JPEG bytes.
     */
    public static byte[] getByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
