/*
 * Provides a dialog shell that inflates one base layout holding a title, a content frame and three
 * buttons: exit, ensure and all. Subclasses put their own views into the frame returned by
 * getContentView. Each button first dismisses the dialog and then calls its listener if one is
 * set, so a listener can read the picker's selection from the owning object afterwards.
 */
package com.dc.commonlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dc.commonlib.R;

public class ZLDSelectorBaseDialog extends Dialog {

    private FrameLayout contentView;
    private View rootView;
    private TextView tvTitle;
    private ZLDSelectorBaseDialog.OnClickListener onNegativeClickListener;
    private ZLDSelectorBaseDialog.OnClickListener onPositiveClickListener;
    private ZLDSelectorBaseDialog.OnClickListener onTotalClickListener;

    public ZLDSelectorBaseDialog(Context context) {
        // A theme id of 0 makes Dialog use its default theme.
        this(context, 0);
    }

    public ZLDSelectorBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public ZLDSelectorBaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    /**
     * Runs from the constructor, so an override in a subclass runs before that subclass's field
     * initializers.
     */
    protected void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_zld_base, null);
        contentView = rootView.findViewById(R.id.fl_content);
        tvTitle = rootView.findViewById(R.id.tv_zld_base_title);
        rootView.findViewById(R.id.tv_zld_base_exit).setOnClickListener(v -> {
            dismiss();
            if (onNegativeClickListener != null) {
                onNegativeClickListener.onClick();
            }
        });
        rootView.findViewById(R.id.tv_zld_base_ensure).setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs; a null listener just closes it.
            dismiss();
            if (onPositiveClickListener != null) {
                onPositiveClickListener.onClick();
            }
        });
        rootView.findViewById(R.id.tv_zld_base_all).setOnClickListener(v -> {
            dismiss();
            if (onTotalClickListener != null) {
                onTotalClickListener.onClick();
            }
        });
        setContentView(rootView);
    }

    protected FrameLayout getContentView() {
        return contentView;
    }

    public ZLDSelectorBaseDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public ZLDSelectorBaseDialog setOnNegativeClickListener(ZLDSelectorBaseDialog.OnClickListener onNegativeClickListener) {
        this.onNegativeClickListener = onNegativeClickListener;
        return this;
    }

    public ZLDSelectorBaseDialog setOnPositiveClickListener(ZLDSelectorBaseDialog.OnClickListener onPositiveClickListener) {
        this.onPositiveClickListener = onPositiveClickListener;
        return this;
    }

    /**
     * The all button is shown only while a listener is set; passing null hides it.
     */
    public ZLDSelectorBaseDialog setOnTotalClickListener(ZLDSelectorBaseDialog.OnClickListener onTotalClickListener) {
        this.onTotalClickListener = onTotalClickListener;
        if (onTotalClickListener != null) {
            rootView.findViewById(R.id.tv_zld_base_all).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.tv_zld_base_all).setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Takes no arguments; callers read the result from the dialog's owner, for example
     * getSelectTime or getSelectDate.
     */
    public interface OnClickListener {
        void onClick();
    }


}
