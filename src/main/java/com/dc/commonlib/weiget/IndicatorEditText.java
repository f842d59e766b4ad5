/*
 * Caps input length with a LengthFilter and paints a "current/max" counter in the bottom-right
 * corner of the edit box. XML attributes are read first, then init replaces any value still at its
 * -1 marker with a default, installs the filter and adds a watcher that redraws after each edit.
 * The paint and its font metrics are made lazily on the first draw. setMaxCount swaps the filter
 * at runtime and redraws.
 */
package com.dc.commonlib.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.dc.commonlib.R;
import com.dc.commonlib.utils.UIUtils;

/**
 * 带统计指示器的编辑框
 */
public class IndicatorEditText extends AppCompatEditText {
    /**
     * 指示器的颜色
     */
    private int indicatorColor = -1;

    /**
     * 最大输入数量
     */
    private int maxCount = 200;
    /**
     * 右方间隔
     */
    private float indicatorRightPadding = -1f;
    /**
     * 底部间隔
     */
    private float indicatorBottomPadding = -1f;

    private TextPaint mPaint;
    private Paint.FontMetricsInt mFontMetrics;

    public IndicatorEditText(Context context) {
        super(context);
        init();
    }

    public IndicatorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        init();
    }

    public IndicatorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        init();
    }

    /**
     * Must run before init so that init sees the XML values. Padding attributes fall back to the
     * -1 marker, which init later turns into 10dp.
     */
    private void initAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.IndicatorEditText);
            indicatorColor = array.getColor(R.styleable.IndicatorEditText_indicatorColor, getResources().getColor(R.color.text_default_color));
            maxCount = array.getInteger(R.styleable.IndicatorEditText_maxCount, 200);
            indicatorRightPadding = array.getDimension(R.styleable.IndicatorEditText_indicatorRightPadding, indicatorRightPadding);
            indicatorBottomPadding = array.getDimension(R.styleable.IndicatorEditText_indicatorBottomPadding, indicatorBottomPadding);
            array.recycle();
        }

    }

    private void init() {
        // Reached with -1 only from the single-argument constructor, where no attributes are read.
        if (indicatorColor == -1) {
            indicatorColor = getResources().getColor(R.color.text_default_color);
        }
        if (indicatorBottomPadding == -1) {
            indicatorBottomPadding = UIUtils.dip2px(getContext(), 10);
        }
        if (indicatorRightPadding == -1) {
            indicatorRightPadding = UIUtils.dip2px(getContext(), 10);
        }
        // setFilters replaces the whole filter array, so maxCount becomes the only length limit.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is drawn in onDraw and is not part of the text layout, so without
                // this the displayed count would lag behind the edit.
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is built on the first draw and reused; mFontMetrics is filled in the same
        // step, and the baseline below needs it.
        if (mPaint == null) {
            initPaint();
        }
        // The count is in chars. For example, 200 chars with maxCount 200 gives "200/200" painted
        // red, and 199 chars gives "199/200" in indicatorColor.
        int currentCount = TextUtils.isEmpty(getText()) ? 0 : getText().length();
        if (currentCount >= maxCount) {
            mPaint.setColor(Color.RED);
        } else {
            mPaint.setColor(indicatorColor);
        }

        String indicator = String.format("%s/%s", currentCount, maxCount);
        float length = mPaint.measureText(indicator);
        // The baseline sits the font's bottom metric above the bottom padding, so descenders stay
        // clear of the edge.
        int baseline = getHeight() - (int) indicatorBottomPadding - mFontMetrics.bottom;
        // Right-aligns the counter at x = width minus text width minus right padding. The canvas
        // is already moved by the scroll, so the scroll is added back to keep the counter in view.
        canvas.drawText(indicator, getScrollX() + getWidth() - length - indicatorRightPadding, getScrollY() + baseline, mPaint);
    }

    private void initPaint() {
        mPaint = new TextPaint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(UIUtils.dip2px(getContext(), 12));
        mFontMetrics = mPaint.getFontMetricsInt();
    }

    /**
     * The new filter applies to later input. invalidate is called so the counter shows the new
     * maximum at once, before any edit triggers a redraw.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxCount)});
        invalidate();
    }
}
