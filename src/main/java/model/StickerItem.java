package model;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * One bitmap on the poster: its matrix places it in the sticker view. A shape also keeps its
 * mask and overlay; the name, type and encoded image describe it for a saved template.
 */
public class StickerItem {
    public Bitmap bitmap;
    public Bitmap srcBitmap;
    public Matrix matrix = new Matrix();
    public boolean isSelected;
    public boolean isShape;
    private Bitmap maskBitmap;
    private Bitmap overlayBitmap;
    private String type;
    private String imageData;
    private String name;

    public StickerItem(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.srcBitmap = bitmap;
    }

    /** The item's bounds in view coordinates. */
    public RectF getDstRect() {
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /** Moves the item so that its bounds start at (left, top). */
    public void moveTo(float left, float top) {
        RectF rect = getDstRect();
        matrix.postTranslate(left - rect.left, top - rect.top);
    }

    /** Whether a point in view coordinates falls on the bitmap. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] < bitmap.getWidth() && point[1] < bitmap.getHeight();
    }

    public Bitmap getMaskBitmap() {
        return maskBitmap;
    }

    public void setMaskBitmap(Bitmap maskBitmap) {
        this.maskBitmap = maskBitmap;
    }

    public Bitmap getOverlayBitmap() {
        return overlayBitmap;
    }

    public void setOverlayBitmap(Bitmap overlayBitmap) {
        this.overlayBitmap = overlayBitmap;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
