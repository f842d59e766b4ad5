/*
 * Builds the shared dialogs: a two-button confirm box through the lazily created singleton, plus
 * static helpers for a bottom single-choice list keyed by id and for one- or many-image previews.
 * Results reach callers only through the two listener interfaces. Both previews load through
 * GlideUtils and build their images with createPreviewImage, whose tap closes the owning dialog.
 */
package com.dc.commonlib.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用弹窗
 */
public class DialogUtil {

    private static DialogUtil instance;

    private DialogUtil() {
    }

    /**
     * Creates the instance on first call, checking again under the class lock so racing threads
     * end up sharing one.
     */
    public static DialogUtil getInstance() {
        if (instance == null) {
            synchronized (DialogUtil.class) {
                if (instance == null) {
                    instance = new DialogUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 确认弹窗: 确定 calls exectEvent(true), 取消 calls exectEvent(false).
     */
    public void showDialog(Context context, String title, String msg, DialogCallBack callBack) {
        // AlertDialog buttons dismiss the dialog themselves; closing it with back or an outside
        // tap calls neither branch, so the callback may not run.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (callBack != null) {
                        callBack.exectEvent(true);
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    if (callBack != null) {
                        callBack.exectEvent(false);
                    }
                })
                .show();
    }

    /**
     * 底部单选列表: the labels in map order, the entry of selectedId checked (none if null or
     * unknown). A pick closes the dialog and reports its id and label.
     */
    public static void showBottomListDialog(Context context, String title, LinkedHashMap<String, String> idToLabel,
                                            String selectedId, DialogIdAndValueLister lister) {
        // Parallel lists keep the map's iteration order, so a row index maps back to both its id
        // and its label.
        final List<String> ids = new ArrayList<>();
        final List<String> labels = new ArrayList<>();
        if (idToLabel != null) {
            for (Map.Entry<String, String> entry : idToLabel.entrySet()) {
                ids.add(entry.getKey());
                labels.add(entry.getValue());
            }
        }
        // indexOf gives -1 for a null or unknown selectedId, leaving every row unchecked; with ids
        // [a, b] and selectedId b, row 1 is checked.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(labels.toArray(new String[0]), ids.indexOf(selectedId), (d, which) -> {
                    // The dialog closes on the first pick, before the listener receives the id and
                    // label.
                    d.dismiss();
                    if (lister != null) {
                        lister.onSelect(ids.get(which), labels.get(which));
                    }
                })
                .create();
        // Gravity is set on the window before show() so the list sits at the screen bottom.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    /**
     * 单张大图预览; a tap closes it.
     */
    public static void showImagePreview(Context context, String url) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = createPreviewImage(context, dialog);
        dialog.setContentView(imageView);
        GlideUtils.loadUrl(context, url, imageView);
        dialog.show();
    }

    /**
     * 多张大图预览, one page per image; a tap closes it.
     */
    public static void showImageListPreview(Context context, List<String> urls) {
        // A null list becomes empty, so getCount returns 0 and the pager shows no pages.
        final List<String> images = urls == null ? new ArrayList<>() : urls;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager viewPager = new ViewPager(context);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check matches page and view.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page gets its own view, added to the container here and removed in
                // destroyItem, so the pager can drop off-screen pages.
                ImageView imageView = createPreviewImage(context, dialog);
                container.addView(imageView);
                GlideUtils.loadUrl(context, images.get(position), imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        dialog.setContentView(viewPager);
        dialog.show();
    }

    /**
     * FIT_CENTER shows the whole image scaled to fit without cropping; the click listener
     * dismisses the given dialog, which is how both previews close.
     */
    private static ImageView createPreviewImage(Context context, Dialog dialog) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> dialog.dismiss());
        return imageView;
    }

    public interface DialogCallBack {
        void exectEvent(boolean confirm);
    }

    public interface DialogIdAndValueLister {
        void onSelect(String id, String value);
    }
}
