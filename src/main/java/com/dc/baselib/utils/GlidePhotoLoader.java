/*
 * Adapts the picker's loader calls to Glide 4. displayImage loads into a view with placeholder,
 * error image and size and tells the delegate on success; downloadImage fetches a bitmap and
 * reports success or failure. pause and resume pass through to Glide's request manager.
 */
package com.dc.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.lang.reflect.Field;

import cn.bingoogolapple.photopicker.imageloader.BGAImage;
import cn.bingoogolapple.photopicker.imageloader.BGAImageLoader;

/**
 * Image loader of the BGA photo picker on Glide 4. The picker's own Glide loader is written for
 * Glide 3 and fails with NoSuchMethodError on the first photo, and the picker has no setter for
 * its loader, so install() puts this one into its private field.
 */
public class GlidePhotoLoader extends BGAImageLoader {

    public static void install() {
        try {
            // The field is static, so it is read and set with null as the target object.
            Field field = BGAImage.class.getDeclaredField("sImageLoader");
            field.setAccessible(true);
            // install runs in every photo screen's onCreate; this check keeps the existing loader
            // instead of creating another.
            if (!(field.get(null) instanceof GlidePhotoLoader)) {
                field.set(null, new GlidePhotoLoader());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot set the photo picker's image loader", e);
        }
    }

    @Override
    public void displayImage(Activity activity, ImageView imageView, String path, int loadingResId, int failResId,
                             int width, int height, DisplayDelegate delegate) {
        // The same finalPath is both loaded and passed to the delegate, so both see one string.
        String finalPath = getPath(path);
        Glide.with(activity).load(finalPath).placeholder(loadingResId).error(failResId).override(width, height)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on and show the error drawable itself.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (delegate != null) {
                            delegate.onSuccess(imageView, finalPath);
                        }
                        // Returning false lets Glide put the drawable into the view; true would
                        // mean the listener had done that.
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void downloadImage(Context context, String path, DownloadDelegate delegate) {
        String finalPath = getPath(path);
        // The application context ties the download to the app's lifetime, so stopping the
        // activity does not cancel it.
        Glide.with(context.getApplicationContext()).asBitmap().load(finalPath).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (delegate != null) {
                    delegate.onSuccess(finalPath, resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (delegate != null) {
                    delegate.onFailed(finalPath);
                }
            }

            // Nothing to release: the bitmap is handed to the delegate in onResourceReady and not
            // kept here.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    @Override
    public void pause(Activity activity) {
        Glide.with(activity).pauseRequests();
    }

    @Override
    public void resume(Activity activity) {
        // resumeRequestsRecursive also resumes the request managers of child fragments, while
        // pause pauses only this one.
        Glide.with(activity).resumeRequestsRecursive();
    }
}
