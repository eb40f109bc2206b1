/*
 * Draws one thumb on a track fixed at 0 to 100 and reports every touch to the listener with a
 * right value of 100; the library's bar also offers two thumbs and a settable range.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

/**
 * Stand-in for the range seek bar library (not served here): one thumb on a 0 to 100 track.
 * Touching it reports the start, each value and the stop to the listener.
 */
public class RangeSeekBar extends View {
    private final Paint track = new Paint(), thumb = new Paint(), label = new Paint();
    private OnRangeChangedListener listener;
    private DecimalFormat format = new DecimalFormat("0");
    private float value;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setColor(Color.LTGRAY);
        track.setStrokeWidth(6);
        thumb.setColor(Color.rgb(0x6A, 0x1B, 0x9A));
        label.setColor(Color.BLACK);
        label.setTextSize(28);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setIndicatorTextDecimalFormat(String pattern) {
        format = new DecimalFormat(pattern);
    }

    private float radius() {
        return getHeight() / 4f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float span = Math.max(1, getWidth() - 2 * radius());
        value = Math.max(0, Math.min(100, (event.getX() - radius()) * 100 / span));
        if (listener != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                listener.onStartTrackingTouch(this, true);
            }
            listener.onRangeChanged(this, value, 100, true);
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                listener.onStopTrackingTouch(this, true);
            }
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius(), y = getHeight() / 2f, x = r + value / 100 * (getWidth() - 2 * r);
        canvas.drawLine(r, y, getWidth() - r, y, track);
        canvas.drawCircle(x, y, r, thumb);
        canvas.drawText(format.format(value), x, y - r - 4, label);
    }
}
