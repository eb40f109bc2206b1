package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the image-cropping library's view (the library is not served here): it shows a
 * picture with its crop window, the largest centred rectangle of the aspect ratio (the whole
 * picture when none is set), and crops to it.
 */
public class CropImageView extends ImageView {

    public enum Guidelines { OFF, ON_TOUCH, ON }

    /** A finished crop: the cropped image's uri and the error, if any. */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }

    private final Paint framePaint = new Paint();
    private Bitmap bitmap;
    private int ratioX, ratioY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.WHITE);
    }

    void setFrameColor(int color) {
        framePaint.setColor(color);
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public void setAspectRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        invalidate();
    }

    /** The crop window in the picture's pixels. */
    static Rect cropWindow(int width, int height, int ratioX, int ratioY) {
        if (ratioX <= 0 || ratioY <= 0) {
            return new Rect(0, 0, width, height);
        }
        int w = width, h = width * ratioY / ratioX;
        if (h > height) {
            h = height;
            w = height * ratioX / ratioY;
        }
        int left = (width - w) / 2, top = (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    public Bitmap getCroppedImage() {
        Rect r = cropWindow(bitmap.getWidth(), bitmap.getHeight(), ratioX, ratioY);
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getDrawable() == null) {
            return;
        }
        Rect r = cropWindow(bitmap.getWidth(), bitmap.getHeight(), ratioX, ratioY);
        float[] box = {r.left, r.top, r.right, r.bottom};
        getImageMatrix().mapPoints(box);
        canvas.drawRect(box[0] + getPaddingLeft(), box[1] + getPaddingTop(),
                box[2] + getPaddingLeft(), box[3] + getPaddingTop(), framePaint);
    }
}
