package com.mivilin.custompostermakerappdesign.EditImageFunctions.CustomeViews;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image drawn at a zoom and a pan; two fingers zoom and pan it. The background remover maps
 * touches into the image's pixels through getCurrentZoom and getTransForm.
 */
public class TouchImageView extends AppCompatImageView {
    private float zoom = 1f;
    private final PointF pan = new PointF();
    private float lastSpan, lastX, lastY;
    private boolean panning;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public float getCurrentZoom() {
        return zoom;
    }

    /** The image's offset from the view's corner, in view pixels. */
    public PointF getTransForm() {
        return pan;
    }

    /** With false, the image goes back to zoom 1 at the corner. */
    public void setPan(boolean keep) {
        if (!keep) {
            zoom = 1f;
            pan.set(0, 0);
            apply();
        }
    }

    private void apply() {
        Matrix matrix = new Matrix();
        matrix.postScale(zoom, zoom);
        matrix.postTranslate(pan.x, pan.y);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            panning = false;
            return true;
        }
        float span = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        float x = (event.getX(0) + event.getX(1)) / 2, y = (event.getY(0) + event.getY(1)) / 2;
        if (panning && lastSpan > 0) {
            float factor = span / lastSpan;
            zoom *= factor;
            pan.x = x - (lastX - pan.x) * factor;
            pan.y = y - (lastY - pan.y) * factor;
            apply();
        }
        panning = event.getActionMasked() != MotionEvent.ACTION_POINTER_UP;
        lastSpan = span;
        lastX = x;
        lastY = y;
        return true;
    }
}
