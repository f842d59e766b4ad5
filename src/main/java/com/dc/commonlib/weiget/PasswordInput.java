/*
 * An EditText for passwords that paints two icons into its own right edge: a clear icon in a 30dp
 * zone, shown only while the field has text and focus, and an open or closed eye in the rightmost
 * 30dp. Text and focus changes invalidate the view, so onDraw re-checks whether to show the clear
 * icon. onTouchEvent maps a press in either zone to toggling visibility or to clearing the text.
 * Icons are decoded and scaled into bitmaps on first draw and recycled on detach, after which the
 * next draw creates them again.
 */
package com.dc.commonlib.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.dc.baselib.BaseApplication;
import com.dc.commonlib.R;
import com.dc.commonlib.utils.BitmapUtil;
import com.dc.commonlib.utils.ImageLoaderUtils;
import com.dc.commonlib.utils.SimpleTextWatcher;
import com.dc.commonlib.utils.UIUtils;

/**
 * 带有显示/隐藏明文,清空按键的EditText
 */

public class PasswordInput extends AppCompatEditText {

    /**
     * One Paint serves every drawBitmap call, both when baking the icons and when painting them.
     */
    private Paint mPaint;

    //删除按键按钮宽高
    private int clearImageWidth;
    private int clearImageHeight;

    //眼睛按钮宽高
    private int eyeImageWidth;
    private int eyeImageHeight;

    private Bitmap clearBitmap;
    private Bitmap eyeBitmap;
    private Bitmap eyelashBitmap;
    private int eyelashImageHeight;
    private int eyelashImageWidth;

    //清空按钮,显示/隐藏按钮距离EditText最右端可点击阈值
    private int clearXThreshold;
    /**
     * Both are 30dp; the eye zone is the rightmost band and the clear zone lies just to its left.
     */
    private int eyeXThreshold;

    //图片源区域与绘制区域
    private Rect srcClearRect;
    private Rect dstClearRect;

    private Rect srcEyeRect;
    private Rect dstEyeRect;

    /**
     * false shows the closed-eye icon with masked text; onTouchEvent flips it.
     */
    private boolean showPassword;

    //自定义焦点变化监听
    private OnFocusChangeListener onFocusChangeListener;

    public PasswordInput(Context context) {
        super(context);
        init();
    }

    public PasswordInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        showPassword = false;

        Context context = getContext();

        mPaint = new Paint();
        // Thresholds and icon sizes are converted from dp once, using the density of the context
        // at construction.
        clearXThreshold = eyeXThreshold = UIUtils.dip2px(context, 30);

        clearImageWidth = clearImageHeight = UIUtils.dip2px(context, 15);

        eyeImageWidth = UIUtils.dip2px(context, 20);
        eyeImageHeight = UIUtils.dip2px(context, 15);

        eyelashImageWidth = UIUtils.dip2px(context, 20);
        eyelashImageHeight = UIUtils.dip2px(context, 15);

        //监听
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                invalidate();
            }
        });

        // This widget's own listener handles the redraw, so outside code must use
        // setCustomOnFocusChangeListener; a later setOnFocusChangeListener call would replace it
        // and the clear icon would no longer follow focus.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (onFocusChangeListener != null) {
                    onFocusChangeListener.onFocusChange(v, hasFocus);
                }
                invalidate();
            }
        });

        setBackground(null);
        // Input is capped at 16 characters, and the password variation starts the text masked,
        // matching showPassword = false.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

        setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Kept to one line with an end ellipsis so the text stays on a single row beside the
        // icons.
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //只有文本框有内容且有焦点时才绘制清除按钮
        if (!TextUtils.isEmpty(getText()) && isFocused()) {
            drawClearImage(canvas);
        }
        //设置是否显示密码按钮
        drawEyeImage(canvas);
    }

    private void drawClearImage(Canvas canvas) {
        if (clearBitmap == null) {
            createClearBitmap();
        }

        if (srcClearRect == null) {
            srcClearRect = new Rect();
        }

        if (dstClearRect == null) {
            dstClearRect = new Rect();
        }

        srcClearRect.left = 0;
        srcClearRect.top = 0;
        srcClearRect.right = clearImageWidth;
        srcClearRect.bottom = clearImageHeight;

        // Centres the icon inside the clear zone.
        dstClearRect.right = getWidth() - eyeXThreshold - clearXThreshold / 2 + clearImageWidth / 2;
        // At density 2: width 300, both thresholds 60 and icon 30 give right = 300 − 60 − 30 + 15
        // = 225 and left 195, the middle of the 180–240 clear zone.
        dstClearRect.left = dstClearRect.right - clearImageWidth;
        // Centred vertically: a height of 100 with a 30px icon gives top 35 and bottom 65.
        dstClearRect.top = (getHeight() - clearImageHeight) / 2;
        dstClearRect.bottom = dstClearRect.top + clearImageHeight;

        canvas.drawBitmap(clearBitmap, srcClearRect, dstClearRect, mPaint);
    }

    private void drawEyeImage(Canvas canvas) {
        // Only the bitmap for the current state is built, so the other one stays unallocated until
        // the first toggle.
        if (showPassword && eyeBitmap == null) {
            createEyeBitmap();
        }

        if (!showPassword && eyelashBitmap == null) {
            createEyelashBitmap();
        }

        //设置显示睁眼、闭眼图片
        final Bitmap showBitmap = showPassword ? eyeBitmap : eyelashBitmap;
        int showWidth = showPassword ? eyeImageWidth : eyelashImageWidth;
        int showHeight = showPassword ? eyeImageHeight : eyelashImageHeight;

        if (srcEyeRect == null) {
            srcEyeRect = new Rect();
        }

        if (dstEyeRect == null) {
            dstEyeRect = new Rect();
        }

        srcEyeRect.left = 0;
        srcEyeRect.top = 0;
        srcEyeRect.right = showWidth;
        srcEyeRect.bottom = showHeight;

        // The eye sits flush with the right edge; at density 2 a 40px-wide icon spans 260–300 in a
        // 300px view.
        dstEyeRect.right = getWidth();
        dstEyeRect.left = dstEyeRect.right - showWidth;
        dstEyeRect.top = (getHeight() - showHeight) / 2;
        dstEyeRect.bottom = dstEyeRect.top + showHeight;

        canvas.drawBitmap(showBitmap, srcEyeRect, dstEyeRect, mPaint);
    }

    private void createClearBitmap() {
        clearBitmap = ImageLoaderUtils.createBitmap(clearImageWidth, clearImageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(clearBitmap);

        Matrix matrix = new Matrix();
        Bitmap src = ImageLoaderUtils.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.del);
        // The resource is scaled to exactly the target size, so drawing later needs no scaling; a
        // 60px source for a 30px target gives sx 0.5.
        float sx = (float) clearImageWidth / src.getWidth();
        float sy = (float) clearImageHeight / src.getHeight();
        matrix.postScale(sx, sy);
        canvas.drawBitmap(src, matrix, mPaint);
    }

    private void createEyeBitmap() {
        eyeBitmap = Bitmap.createBitmap(eyeImageWidth, eyeImageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(eyeBitmap);

        Matrix matrix = new Matrix();
        Bitmap src = ImageLoaderUtils.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.eye);
        float sx = (float) eyeImageWidth / src.getWidth();
        float sy = (float) eyeImageHeight / src.getHeight();
        matrix.postScale(sx, sy);
        canvas.drawBitmap(src, matrix, mPaint);
    }

    private void createEyelashBitmap() {
        eyelashBitmap = Bitmap.createBitmap(eyelashImageWidth, eyelashImageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(eyelashBitmap);

        Matrix matrix = new Matrix();
        Bitmap src = ImageLoaderUtils.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.eye_close);
        float sx = (float) eyelashImageWidth / src.getWidth();
        float sy = (float) eyelashImageHeight / src.getHeight();
        matrix.postScale(sx, sy);
        canvas.drawBitmap(src, matrix, mPaint);
    }

    //控件内部已占用setOnFocusChangeListener,外部焦点监听通过此方法设置
    public void setCustomOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.onFocusChangeListener = onFocusChangeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked: with width 300 and both thresholds 60, x = 250 toggles
        // visibility, x = 200 clears the text if focused, and x = 100 falls through to normal
        // editing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //显示按钮图片包括间隔区均可点击
            if ((event.getX() + eyeXThreshold + clearXThreshold) > getWidth()) {
                if ((event.getX() + eyeXThreshold) > getWidth()) {
                    showPassword = !showPassword;
                    setTransformationMethod(showPassword ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                    //光标移到末尾
                    if (!TextUtils.isEmpty(getText())) {
                        setSelection(getText().toString().length());
                    }
                    invalidate();
                } else if (isFocused()) { //点击间隔区域清空输入内容(只有具备焦点时)
                    setText("");
                }
                // A down event in either zone is consumed even when nothing changes, so it never
                // reaches the superclass.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each bitmap is recycled and nulled, so the null checks in the draw methods rebuild it if
        // the view is attached and drawn again.
        if (clearBitmap != null) {
            BitmapUtil.recycleBitmap(clearBitmap);
            clearBitmap = null;
        }
        if (eyeBitmap != null) {
            BitmapUtil.recycleBitmap(eyeBitmap);
            eyeBitmap = null;
        }
        if (eyelashBitmap != null) {
            BitmapUtil.recycleBitmap(eyelashBitmap);
            eyelashBitmap = null;
        }
    }
}
