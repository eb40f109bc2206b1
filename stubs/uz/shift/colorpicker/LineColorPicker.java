/*
 * Draws eleven fixed colours in equal cells and selects the one under a lifted touch; the library
 * takes its colours from the layout or setColors, which this stub lacks.
 */
package uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the colour line library (not served here): a row of colours; tapping one selects
 * it (drawn taller) and tells the listener.
 */
public class LineColorPicker extends View {
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.rgb(255, 152, 0),
            Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.rgb(156, 39, 176), Color.MAGENTA, Color.GRAY};
    private final Paint paint = new Paint();
    private OnColorChangedListener listener;
    private int selected;

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public int getColor() {
        return COLORS[selected];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            selected = Math.max(0, Math.min(COLORS.length - 1, (int) (event.getX() * COLORS.length / Math.max(1, getWidth()))));
            invalidate();
            if (listener != null) {
                listener.onColorChanged(getColor());
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / (float) COLORS.length;
        for (int i = 0; i < COLORS.length; i++) {
            paint.setColor(COLORS[i]);
            float inset = i == selected ? 0 : getHeight() / 5f;
            canvas.drawRect(i * w, inset, (i + 1) * w, getHeight() - inset, paint);
        }
    }
}
