/*
 * Turns a plain colour background from XML into a GradientDrawable of the same colour with 4 dp
 * rounded corners. The conversion runs once, in the constructors that take attributes.
 */
package com.dc.commonlib.weiget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dc.commonlib.utils.UIUtils;

/**
 * TextView whose solid colour background gets rounded corners.
 */
public class RoundTextView extends AppCompatTextView {

    /**
     * No attributes are read here, so there is nothing to convert; a background set later is used
     * as it is.
     */
    public RoundTextView(Context context) {
        super(context);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        roundBackground();
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        roundBackground();
    }

    private void roundBackground() {
        Drawable background = getBackground();
        // Only a ColorDrawable offers a single colour to copy, so images, selectors and existing
        // shapes are left unchanged.
        if (background instanceof ColorDrawable) {
            GradientDrawable rounded = new GradientDrawable();
            rounded.setColor(((ColorDrawable) background).getColor());
            rounded.setCornerRadius(UIUtils.dip2px(getContext(), 4));
            setBackground(rounded);
        }
    }
}
