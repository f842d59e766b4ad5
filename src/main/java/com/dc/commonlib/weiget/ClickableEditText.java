package com.dc.commonlib.weiget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.dc.commonlib.R;
import com.dc.commonlib.utils.UIUtils;

/**
 * EditText with a clear icon on the right, shown while isShowDetele is set, the field has focus
 * and holds text; tapping the icon empties the field. While disabled it leaves touches to its
 * parent, so a row around it stays clickable.
 */
public class ClickableEditText extends AppCompatEditText {

    /**
     * Whether the clear icon may show. Set directly by the owner (ItemWithTitleView).
     */
    public boolean isShowDetele;
    private Drawable clearDrawable;

    public ClickableEditText(Context context) {
        super(context);
    }

    public ClickableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isClearShown() {
        return isShowDetele && isFocused() && !TextUtils.isEmpty(getText());
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = drawables[2];
        if (isClearShown()) {
            if (clearDrawable == null) {
                clearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.del);
                int size = UIUtils.dip2px(getContext(), 16);
                clearDrawable.setBounds(0, 0, size, size);
            }
            right = clearDrawable;
        } else if (right == clearDrawable) {
            right = null;
        }
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called from the super constructor; nothing shows then (no focus, flag unset).
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && isClearShown() && clearDrawable != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
