// Stand-in for the unserved XPopup library (com.lxj.xpopup): only the members this app calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

/** A popup whose content, inflated from getImplLayoutId(), sits in the middle of the screen. */
public abstract class CenterPopupView extends BasePopupView {
    private View implView;

    public CenterPopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    @Override
    protected void initPopupContent() {
        implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
        LayoutParams params = (LayoutParams) implView.getLayoutParams();
        params.gravity = Gravity.CENTER;
        // Clickable, so taps on the content do not reach the dim layer and close the popup.
        implView.setClickable(true);
        addView(implView, params);
    }

    public View getPopupImplView() {
        return implView;
    }
}
