// Stand-in for the unserved XPopup library (com.lxj.xpopup): only the members this app calls.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A full-window dimmed layer shown in its own Dialog. The first show() builds the content and
 * calls onCreate(); a tap on the dim area, the back key or dismiss() closes it.
 */
public abstract class BasePopupView extends FrameLayout {
    /** Set by XPopup.Builder: whether the dim also covers the status bar. */
    public boolean statusBarShadow;
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x7F000000);
        setOnClickListener(v -> dismiss());
    }

    /** Adds the popup's own content view to this layer. */
    protected abstract void initPopupContent();

    protected void onCreate() {
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
            if (statusBarShadow) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            dialog.setContentView(this);
            initPopupContent();
            onCreate();
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
