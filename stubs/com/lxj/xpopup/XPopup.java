// Stand-in for the unserved XPopup library (com.lxj.xpopup): only the members this app calls.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;

public class XPopup {

    /** Collects the options and hands them to the popup view given to asCustom. */
    public static class Builder {
        private boolean statusBarShadow;

        /** The popup view carries its own context, so the builder keeps none. */
        public Builder(Context context) {
        }

        /** Only attached popups use a position; the centre popups of this app ignore it. */
        public Builder popupPosition(PopupPosition position) {
            return this;
        }

        public Builder hasStatusBarShadow(boolean hasShadow) {
            statusBarShadow = hasShadow;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.statusBarShadow = statusBarShadow;
            return popupView;
        }
    }
}
