/*
 * Wraps a RecyclerView item view and caches its child views by id, so findViewById runs once for
 * each id that is found; setText and getImageView both reuse that cache.
 */
package com.dc.commonlib.common;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dc.commonlib.utils.StringUtil;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public View convertView;
    private final SparseArray<View> views;
    private View Tag;

    public View getTag() {
        return Tag;
    }

    public void setTag(View tag) {
        Tag = tag;
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
        convertView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A missing child is cached as null, which still reads as a miss, so an absent id is
        // searched again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public <T extends View> T setText(int viewId, String text) {
        View view = getView(viewId);
        // Views that are not TextViews are returned unchanged; text first passes through
        // StringUtil.getSafeTxt.
        if (view instanceof TextView) {
            ((TextView) view).setText(StringUtil.getSafeTxt(text));
        }
        return (T) view;
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }


}
