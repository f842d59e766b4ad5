package com.dc.commonlib.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载
 */
public class GlideUtils {

    private GlideUtils() {
    }

    /**
     * Loads a URL, a file, a Bitmap or a drawable id into the view.
     */
    public static void loadUrl(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).into(imageView);
    }
}
