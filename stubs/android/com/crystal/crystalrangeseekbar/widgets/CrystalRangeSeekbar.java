// Stand-in for the range seekbar library's CrystalRangeSeekbar (com.crystal.crystalrangeseekbar):
// a small working replacement written from the app's calls. It draws a track with the selected
// range [start, start + gap] inside [min, max]; dragging moves the whole range, calling
// valueChanged while it moves and finalValue on release. Setters take effect on apply().
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

/**
 * Takes its range, gap and colors only from the setters, apply() and the fixed paints below, while
 * the library's widget also reads custom XML attributes such as min_value, max_value and
 * bar_color; here the AttributeSet goes only to View.
 */
public class CrystalRangeSeekbar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private float pendingMin, pendingMax = 100, pendingGap;
    private float min, max = 100, gap;
    private float start;
    private float touchOffset;
    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(4 * density);
        rangePaint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
        rangePaint.setStrokeWidth(4 * density);
    }

    public CrystalRangeSeekbar setFixGap(float gap) {
        pendingGap = gap;
        return this;
    }

    public CrystalRangeSeekbar setMinValue(float minValue) {
        pendingMin = minValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        pendingMax = maxValue;
        return this;
    }

    /** Applies the min, max and gap set before, and puts the range at the start. */
    public void apply() {
        min = pendingMin;
        max = Math.max(pendingMin, pendingMax);
        gap = Math.max(0, pendingGap);
        start = min;
        invalidate();
    }

    public Number getSelectedMinValue() {
        return start;
    }

    private float end() {
        return Math.min(start + gap, max);
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingRight() - thumbRadius - trackLeft());
    }

    private float valueAt(float x) {
        return min + (x - trackLeft()) / trackWidth() * (max - min);
    }

    private float xOf(float value) {
        return max == min ? trackLeft() : trackLeft() + (value - min) / (max - min) * trackWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float startX = xOf(start);
        float endX = xOf(end());
        canvas.drawLine(trackLeft(), y, trackLeft() + trackWidth(), y, trackPaint);
        canvas.drawLine(startX, y, endX, y, rangePaint);
        canvas.drawCircle(startX, y, thumbRadius, rangePaint);
        canvas.drawCircle(endX, y, thumbRadius, rangePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = valueAt(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Grabbing inside the range keeps the finger's place in it; outside, the nearer
                // end jumps to the finger.
                touchOffset = Math.max(0, Math.min(gap, value - start));
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveTo(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveTo(value);
                if (finalValueListener != null) {
                    finalValueListener.finalValue(getSelectedMinValue(), end());
                }
                return true;
            default:
                return false;
        }
    }

    private void moveTo(float value) {
        start = Math.max(min, Math.min(max - gap, value - touchOffset));
        invalidate();
        if (changeListener != null) {
            changeListener.valueChanged(getSelectedMinValue(), end());
        }
    }
}
