/*
 * Draws a wheel of text rows around a highlighted middle row and turns touch into a float scroll
 * position measured in items. Drags change the position directly through moveTo. A fling gives the
 * scroller a pixel target, computeScroll copies its progress back into position, and when the
 * fling ends snap scrolls to the nearest whole item. When a snap finishes, finishSettle rounds the
 * position to an index, wraps it for a looping wheel and calls the listener. The settling and
 * snapping flags tell computeScroll which phase is running; a new touch, setItems or
 * setCurrentPosition cancels them.
 */
package com.dc.commonlib.weiget.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: a vertical wheel of texts with the selected one in the middle. It scrolls and flings
 * by touch, always comes to rest on an item, and then reports that item's index to its listener.
 * With setLoop(true) the items repeat endlessly.
 */
public class LoopView extends View {

    /**
     * Rows on screen; odd, so one sits in the middle.
     */
    private static final int VISIBLE_COUNT = 7;
    /**
     * Length of a snap animation in milliseconds.
     */
    private static final int SNAP_DURATION = 200;

    private final List<String> items = new ArrayList<>();
    private boolean loop;
    private OnItemSelectedListener listener;
    /**
     * Scroll position in items: 2.0 puts item 2 in the middle. Between gestures it is a whole
     * number in 0..size-1; while a looping wheel moves it may leave that range.
     */
    private float position;

    private final Paint centerPaint;
    private final Paint outerPaint;
    private final Paint linePaint;
    /**
     * Row height in pixels, 2.2 times the centre text size; it converts between pixels and items
     * everywhere.
     */
    private final int itemHeight;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * The scroller runs a fling (then a snap follows) or a snap (then the selection is reported).
     */
    private boolean settling;
    /**
     * Set only while the scroller runs a snap, so computeScroll reports the selection when it ends
     * instead of snapping again.
     */
    private boolean snapping;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float centerTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17,
                getResources().getDisplayMetrics());
        float outerTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics());
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextSize(centerTextSize);
        centerPaint.setColor(Color.parseColor("#333333"));
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(outerTextSize);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        itemHeight = (int) (centerTextSize * 2.2f);

        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling or snap, so the finger takes over from the current
                // position.
                scroller.forceFinished(true);
                settling = false;
                snapping = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the new y, so dragging up raises the position.
                // Example: with itemHeight 50, a 25 px drag up adds 0.5 items.
                moveTo(position + distanceY / itemHeight);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The scroller works in pixels, so the position is scaled by itemHeight; the
                // velocity is negated to match onScroll's direction.
                int start = Math.round(position * itemHeight);
                // A looping wheel has effectively no limits; otherwise the fling stops between
                // item 0 and the last item's offset.
                int min = loop ? Integer.MIN_VALUE / 2 : 0;
                int max = loop ? Integer.MAX_VALUE / 2 : (items.size() - 1) * itemHeight;
                scroller.fling(0, start, 0, (int) -velocityY, 0, 0, min, max);
                settling = true;
                snapping = false;
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    /**
     * Shows these items (copied). The selection keeps its index, limited to the new list.
     */
    public void setItems(List<String> list) {
        scroller.forceFinished(true);
        settling = false;
        snapping = false;
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        if (!items.isEmpty()) {
            // The old selection is rounded and limited to the new list. Example: index 5 with a
            // new list of 3 items becomes 2. With an empty list the position is kept.
            position = clampIndex(Math.round(position));
        }
        requestLayout();
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        if (!loop && !items.isEmpty()) {
            // getSelectedItem already sees loop as false here, so this clamps the rounded position
            // into 0..size-1.
            position = clampIndex(getSelectedItem());
        }
        invalidate();
    }

    /**
     * Selects an index without animation and without calling the listener.
     */
    public void setCurrentPosition(int index) {
        scroller.forceFinished(true);
        settling = false;
        snapping = false;
        // With no items the index is kept, floored at 0, so a later setItems clamps it. Example:
        // setCurrentPosition(3) followed by two items selects index 1.
        position = items.isEmpty() ? Math.max(index, 0) : clampIndex(index);
        invalidate();
    }

    /**
     * The index shown first; same as setCurrentPosition.
     */
    public void setInitPosition(int index) {
        setCurrentPosition(index);
    }

    /**
     * Index of the item in the middle, or -1 while there are no items.
     */
    public int getSelectedItem() {
        if (items.isEmpty()) {
            return -1;
        }
        int index = Math.round(position);
        // Example with 5 items: a rounded position of -1 gives 4 when looping and 0 otherwise.
        return loop ? wrap(index, items.size()) : clampIndex(index);
    }

    /**
     * index modulo size, never negative.
     */
    private static int wrap(int index, int size) {
        // Java's % keeps the sign of the dividend, so -1 % 5 is -1; adding size and taking % again
        // gives 4.
        return ((index % size) + size) % size;
    }

    private int clampIndex(int index) {
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    private void moveTo(float newPosition) {
        position = newPosition;
        if (!loop) {
            // Without looping, a drag cannot move past the first or last item.
            position = Math.max(0, Math.min(position, items.size() - 1));
        }
        invalidate();
    }

    /**
     * Scrolls to the nearest item; the listener is called once it is there.
     */
    private void snap() {
        int target = Math.round(position);
        if (!loop) {
            target = clampIndex(target);
        }
        int start = Math.round(position * itemHeight);
        int end = target * itemHeight;
        // Already on an item: this reports it at once. A tap that moves nothing therefore reports
        // the current index again.
        if (start == end) {
            finishSettle();
            return;
        }
        scroller.startScroll(0, start, 0, end - start, SNAP_DURATION);
        settling = true;
        snapping = true;
        postInvalidateOnAnimation();
    }

    private void finishSettle() {
        settling = false;
        snapping = false;
        // Resetting to the wrapped index keeps a looping position inside 0..size-1 between
        // gestures.
        position = getSelectedItem();
        invalidate();
        if (listener != null) {
            listener.onItemSelected(getSelectedItem());
        }
    }

    @Override
    public void computeScroll() {
        // The View calls this on every frame it draws, so it returns at once unless a fling or
        // snap is running.
        if (!settling) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            position = scroller.getCurrY() / (float) itemHeight;
            postInvalidateOnAnimation();
        } else if (snapping) {
            finishSettle();
        } else {
            // A fling has ended, usually between two items, so it is followed by a snap.
            snap();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to other views while the wheel is empty or disabled.
        if (items.isEmpty() || !isEnabled()) {
            return false;
        }
        // The detector runs first so that onFling, which fires on ACTION_UP, has set settling
        // before the check below; otherwise a snap would start and then be replaced by the fling.
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A fling starts its own settling; a plain release snaps at once.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !settling) {
            snap();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxTextWidth = 0;
        for (String item : items) {
            maxTextWidth = Math.max(maxTextWidth, centerPaint.measureText(item == null ? "" : item));
        }
        // One extra itemHeight is added to the widest text as side room. resolveSize then applies
        // the parent's limits.
        int width = (int) maxTextWidth + getPaddingLeft() + getPaddingRight() + itemHeight;
        // Example: with itemHeight 50 the wanted height is 7 × 50 = 350 px plus padding.
        int height = itemHeight * VISIBLE_COUNT + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        int size = items.size();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float halfItem = itemHeight / 2f;
        // The two lines frame the middle row.
        canvas.drawLine(0, centerY - halfItem, getWidth(), centerY - halfItem, linePaint);
        canvas.drawLine(0, centerY + halfItem, getWidth(), centerY + halfItem, linePaint);

        int first = (int) Math.floor(position);
        float offset = position - first;
        // half is 4, so k runs from -4 to 4 and draws 9 rows, one beyond each visible edge, so
        // rows sliding in are already drawn.
        int half = VISIBLE_COUNT / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = first + k;
            if (loop) {
                index = wrap(index, size);
            } else if (index < 0 || index >= size) {
                continue;
            }
            String text = items.get(index);
            if (text == null) {
                continue;
            }
            // Item first + k sits k - offset rows from the centre. Example: at position 2.25, item
            // 2 is drawn 0.25 rows above the centre and item 3 0.75 rows below.
            float y = centerY + (k - offset) * itemHeight;
            float distance = Math.abs(y - centerY) / itemHeight;
            Paint paint;
            // Only a row less than half a row from the centre uses the centre paint.
            if (distance < 0.5f) {
                paint = centerPaint;
            } else {
                // Rows fade towards the top and bottom edges.
                int alpha = (int) (255 * Math.max(0f, 1f - distance / (half + 0.5f)));
                // Example: a row 3 rows from the centre gets alpha 255 × (1 - 3 / 4.5) = 85.
                outerPaint.setColor(Color.argb(alpha, 0x99, 0x99, 0x99));
                paint = outerPaint;
            }
            // ascent is negative, so subtracting half of ascent plus descent centres the glyphs
            // vertically on y.
            float baseline = y - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(text, centerX, baseline, paint);
        }
    }
}
