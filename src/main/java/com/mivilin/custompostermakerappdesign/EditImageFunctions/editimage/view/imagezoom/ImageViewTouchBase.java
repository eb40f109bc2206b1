/*
 * Uses a matrix scale type and recomputes the image matrix whenever the view's size or the display
 * type changes; fit needs both a drawable and a measured size.
 */
package com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.view.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows the poster's base bitmap through a matrix: FIT_TO_SCREEN fits it into the view, centred;
 * FIT_IF_BIGGER only shrinks a bitmap larger than the view; NONE draws it at its own size.
 */
public class ImageViewTouchBase extends AppCompatImageView {
    public enum DisplayType { NONE, FIT_TO_SCREEN, FIT_IF_BIGGER }

    private DisplayType displayType = DisplayType.FIT_TO_SCREEN;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        displayType = type;
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        Drawable drawable = getDrawable();
        // Before layout or without an image there is nothing to fit, so the current matrix stays.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
        // A 1000 by 800 view and a 2000 by 1000 image give min(0.5, 0.8) = 0.5, a 1000 by 500
        // image moved down by 150 to centre it.
        float scale = Math.min(getWidth() / dw, getHeight() / dh);
        // NONE always uses scale 1 and FIT_IF_BIGGER does so when the image already fits; either
        // way the image is still centred.
        if (displayType == DisplayType.NONE || (displayType == DisplayType.FIT_IF_BIGGER && scale > 1)) {
            scale = 1;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - dw * scale) / 2, (getHeight() - dh * scale) / 2);
        setImageMatrix(matrix);
    }
}
