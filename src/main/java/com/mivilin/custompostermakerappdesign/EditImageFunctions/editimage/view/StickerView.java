/*
 * Keeps bitmap stickers in a map keyed by a rising id and draws them in insertion order, so later
 * items lie on top, with a frame around the selected one. addBitmap fits and centres a new item,
 * makes it the selection and gives it the next id. A touch-down picks the topmost item under the
 * finger through select, which clears the flag on every stored item, and later move events change
 * only that item's matrix. Touching a shape also asks the editor activity's current instance to
 * refresh its shape menu.
 */
package com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import model.StickerItem;

/**
 * Holds the poster's bitmap stickers by id. A tap selects the top item under the finger (a shape
 * also opens its options); one finger moves it, two fingers scale and rotate it.
 */
public class StickerView extends View {
    /**
     * Iteration follows insertion order, which onDraw uses as stacking order and onTouchEvent
     * walks backwards for hit testing.
     */
    public LinkedHashMap<Integer, StickerItem> itemMap = new LinkedHashMap<>();
    public StickerItem currentItem;
    /**
     * Incremented before each put, so the first item gets id 1 and 0 means nothing has been added
     * yet.
     */
    private int topId;
    private final Paint framePaint = new Paint();
    /**
     * Touch state carried between events: the last single-finger position, and the last two-finger
     * distance and angle in degrees.
     */
    private float lastX, lastY, lastSpan, lastAngle;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.rgb(0x6A, 0x1B, 0x9A));
    }

    /**
     * Adds a bitmap as a new selected item, centred and fitted to half the view's width. The
     * flags mark it as a shape, whose mask is its outline filled, and ask for its own size to be
     * kept.
     */
    public void addBitmap(Bitmap bitmap, boolean isShape, boolean keepSize) {
        StickerItem item = new StickerItem(bitmap);
        item.isShape = isShape;
        if (isShape) {
            item.setMaskBitmap(filled(bitmap));
        }
        // Before layout the view reports zero size, so the bitmap's own size stands in; an
        // unfitted item then comes out at half size, offset a quarter of its size from the origin.
        float width = getWidth() > 0 ? getWidth() : bitmap.getWidth();
        float height = getHeight() > 0 ? getHeight() : bitmap.getHeight();
        // Fitting only shrinks: in a 1080-wide view a 400-pixel bitmap gives 1080 / 2 / 400 =
        // 1.35, capped to 1, while a 1600-pixel one gives 0.3375.
        float scale = keepSize ? 1f : Math.min(1f, width / 2f / bitmap.getWidth());
        item.matrix.postScale(scale, scale);
        // The translation comes after the scale, so it centres the scaled size in the view.
        item.matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
        select(item);
        itemMap.put(++topId, item);
        invalidate();
    }

    /** A shape's outline filled row by row, between its first and last opaque pixel. */
    static Bitmap filled(Bitmap shape) {
        int width = shape.getWidth(), height = shape.getHeight();
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] row = new int[width];
        // Any gap between the first and last opaque pixel of a row turns white, so a ring becomes
        // a solid disc; opaque pixels at x = 2 and x = 7 make columns 2 to 7 white, and a row with
        // none stays transparent.
        for (int y = 0; y < height; y++) {
            shape.getPixels(row, 0, width, 0, y, width, 1);
            int first = -1, last = -1;
            for (int x = 0; x < width; x++) {
                if (Color.alpha(row[x]) > 0) {
                    first = first < 0 ? x : first;
                    last = x;
                }
            }
            for (int x = 0; x < width; x++) {
                row[x] = first >= 0 && x >= first && x <= last ? Color.WHITE : Color.TRANSPARENT;
            }
            mask.setPixels(row, 0, width, 0, y, width, 1);
        }
        return mask;
    }

    /** The id of the most recently added item. */
    public int getTopid() {
        return topId;
    }

    /**
     * Clears every stored item before marking the new one, so at most one stored item is selected;
     * null leaves none selected.
     */
    private void select(StickerItem item) {
        for (StickerItem other : itemMap.values()) {
            other.isSelected = false;
        }
        currentItem = item;
        if (item != null) {
            item.isSelected = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerItem item : itemMap.values()) {
            canvas.drawBitmap(item.bitmap, item.matrix, null);
            if (item.isSelected) {
                canvas.drawRect(item.getDstRect(), framePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                List<StickerItem> items = new ArrayList<>(itemMap.values());
                StickerItem hit = null;
                // Walks from the newest item down so that, among overlapping stickers, the one
                // drawn on top wins; the loop stops at the first hit.
                for (int i = items.size() - 1; i >= 0 && hit == null; i--) {
                    if (items.get(i).contains(event.getX(), event.getY())) {
                        hit = items.get(i);
                    }
                }
                select(hit);
                invalidate();
                // Declining the down event lets the touch reach views underneath, and the rest of
                // that gesture is then not delivered here.
                if (hit == null) {
                    return false;
                }
                if (hit.isShape && EditImageActivity.currentInstance != null) {
                    EditImageActivity.currentInstance.updateShapeMenu();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            // Records the starting distance and angle when a second finger lands, so the first
            // two-finger move is measured against them.
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                lastAngle = angle(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentItem == null) {
                    return false;
                }
                if (event.getPointerCount() > 1) {
                    float span = span(event), angle = angle(event);
                    // Scale and rotation pivot on the centre of the item's current bounds, so it
                    // grows and turns in place.
                    float cx = currentItem.getDstRect().centerX(), cy = currentItem.getDstRect().centerY();
                    // A zero starting span would give an infinite ratio; otherwise fingers going
                    // from 200 to 300 pixels apart scale the item by 1.5.
                    if (lastSpan > 0) {
                        currentItem.matrix.postScale(span / lastSpan, span / lastSpan, cx, cy);
                    }
                    currentItem.matrix.postRotate(angle - lastAngle, cx, cy);
                    lastSpan = span;
                    lastAngle = angle;
                } else {
                    currentItem.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                return true;
            default:
                return currentItem != null;
        }
    }

    /**
     * Uses only pointers 0 and 1; further fingers are ignored.
     */
    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        // Angle of the line from the first pointer to the second, between -180 and 180 degrees;
        // the change between moves is the rotation applied.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
