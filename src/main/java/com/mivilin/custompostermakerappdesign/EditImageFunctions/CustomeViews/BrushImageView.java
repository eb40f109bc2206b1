package com.mivilin.custompostermakerappdesign.EditImageFunctions.CustomeViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The background remover's brush: a red circle of the brush's radius, offset pixels above the
 * finger at (centerX, centerY), with a dot where the finger is.
 */
public class BrushImageView extends View {
    public float centerX, centerY, radius;
    public int offset;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fingerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.RED);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(4);
        fingerPaint.setColor(Color.argb(160, 255, 0, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY - offset, radius, circlePaint);
        canvas.drawCircle(centerX, centerY, 12, fingerPaint);
    }
}
