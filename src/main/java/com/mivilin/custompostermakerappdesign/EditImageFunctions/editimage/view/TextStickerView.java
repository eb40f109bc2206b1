/*
 * Holds the content and style of one text block and draws it in a full-size view at drawX and
 * drawY rather than by layout. Setters that change the text, size, typeface or padding re-measure
 * through measureBlock, which keeps the block's centre or, on the first measure with a known area,
 * centres it; other setters only store a value or invalidate. drawSticker reads the stored style
 * on each draw and applies bold, italic and shadow to the paints then, taking position and size as
 * arguments. Touches reach the editor through its static current instance to select or hide this
 * sticker, and Snapshot captures and restores the fields for undo.
 */
package com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;

/**
 * One text on the poster, drawn over the whole poster area at (drawX, drawY) with its style:
 * font, size, colour or texture, outline, shadow, underline, alignment, and a background of a
 * colour or an image with alpha, corner radius and padding. A tap selects it for the text panel;
 * a drag moves it; the cross at the corner of the selected text removes it.
 */
public class TextStickerView extends View {
    /**
     * Shared by all instances, so each sticker gets a distinct identifier for the life of the
     * process, starting at 1.
     */
    private static int nextIdentifier = 1;

    public String text = "";
    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * isSelected drives the frame and cross in onDraw, isActive is set across all the activity's
     * stickers on touch, and hasOutline turns on the outline pass.
     */
    public boolean isSelected, isActive, hasOutline;
    public int bgColor = Color.WHITE, bgAlpha = 255, bgImageRes;
    public int bgRadius;
    /** The text block's top-left corner and size, in the view's (the poster area's) pixels. */
    public float drawX, drawY;
    public int width, height;

    private final int identifier = nextIdentifier++;
    private String fontPath = "font/Roboto-Regular.ttf";
    private String textFill = "000000", textFillType = "c";
    private boolean bold, italic, underline;
    private boolean shadowEnabled;
    private float shadowRadius = 3, shadowDx, shadowDy;
    private int shadowColor = Color.BLACK;
    /**
     * The checked flags only record a choice for the editor; the enabled flags decide what
     * drawSticker actually draws.
     */
    private boolean bgColorChecked, solidColorEnabled, bgImageChecked, bgImageEnabled;
    private int hrPadding = 30, vrPadding = 30;
    /**
     * Stored for getters and snapshots only; drawing never reads them.
     */
    private float txtbgAlphaProgress, txtbgHrProgress, txtbgRadiusProgress, txtbgVrProgress;
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint();
    /**
     * Radius in pixels of the removal circle drawn at the block's top-right corner, and of the
     * area a touch must land in to hit it.
     */
    private static final float REMOVE_RADIUS = 24;
    private float lastX, lastY;
    /**
     * False until measureBlock has centred the block in a measured area; later measures keep the
     * current centre instead.
     */
    private boolean placed;

    public TextStickerView(Context context) {
        super(context);
        // The default size is 32 density-independent pixels, e.g. 96 pixels at density 3.
        textPaint.setTextSize(32 * context.getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.BLACK);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(6);
        outlinePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.rgb(0x6A, 0x1B, 0x9A));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setText(String text) {
        this.text = text;
        measureBlock();
    }

    public String gettext() {
        return text;
    }

    public void clearText() {
        setText("");
    }

    public TextPaint getpaint() {
        return textPaint;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextTexture(BitmapShader shader) {
        textPaint.setShader(shader);
        invalidate();
    }

    public void setText_fill(String fill) {
        textFill = fill;
    }

    public void setText_fill_type(String type) {
        textFillType = type;
    }

    /**
     * Takes pixels, unlike the constructor's density-scaled default, and re-measures so the block
     * keeps its centre.
     */
    public void setFontSize(int size) {
        textPaint.setTextSize(size);
        measureBlock();
    }

    /**
     * Only records the path for getFontpath and snapshots; the typeface drawn comes from
     * setfontstyle.
     */
    public void setFontpath(String path) {
        fontPath = path;
    }

    public String getFontpath() {
        return fontPath;
    }

    public void setfontstyle(Typeface typeface) {
        textPaint.setTypeface(typeface);
        measureBlock();
    }

    /**
     * Only stores the flag; drawSticker fakes bold from it when the current typeface is not bold
     * itself.
     */
    public void setbold(boolean bold) {
        this.bold = bold;
    }

    public boolean isBold() {
        return bold;
    }

    public void setitelic(boolean italic) {
        this.italic = italic;
    }

    public boolean isItalic() {
        return italic;
    }

    /**
     * Only records the choice; the drawn underline is switched by addUnderline and
     * removeUnderline.
     */
    public void setunderlineCheck(boolean underline) {
        this.underline = underline;
    }

    public boolean isUnderlined() {
        return underline;
    }

    public void addUnderline() {
        textPaint.setUnderlineText(true);
        invalidate();
    }

    public void removeUnderline() {
        textPaint.setUnderlineText(false);
        invalidate();
    }

    public void setalignment(Paint.Align align) {
        textPaint.setTextAlign(align);
        invalidate();
    }

    public boolean isAlignLeft() {
        return textPaint.getTextAlign() == Paint.Align.LEFT;
    }

    public boolean isAlignCenter() {
        return textPaint.getTextAlign() == Paint.Align.CENTER;
    }

    public boolean isAlignRight() {
        return textPaint.getTextAlign() == Paint.Align.RIGHT;
    }

    public void applyOutline(int color, boolean enabled) {
        outlinePaint.setColor(color);
        hasOutline = enabled;
        invalidate();
    }

    /**
     * The values are stored and put on the text paint at draw time, so disabling keeps them for a
     * later re-enable.
     */
    public void applyShadow(float radius, float dx, float dy, int color, boolean enabled) {
        shadowRadius = radius;
        shadowDx = dx;
        shadowDy = dy;
        shadowColor = color;
        shadowEnabled = enabled;
        invalidate();
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public boolean isShadowEnabled() {
        return shadowEnabled;
    }

    public boolean hasShadow() {
        return shadowEnabled;
    }

    /** Draws a background of the colour, turning an image background off. */
    public void applyBackground(int color, float radius, int alpha) {
        bgColor = color;
        // The radius is rounded to whole pixels, e.g. 12.6 becomes 13.
        bgRadius = Math.round(radius);
        bgAlpha = alpha;
        solidColorEnabled = true;
        bgImageEnabled = false;
        invalidate();
    }

    /** Draws a background of the drawable, turning a colour background off. */
    public void applyBgImage(int drawableRes, int alpha) {
        bgImageRes = drawableRes;
        bgAlpha = alpha;
        // A resource id of 0 leaves the image off, and with the colour also off no background is
        // drawn.
        bgImageEnabled = drawableRes != 0;
        solidColorEnabled = false;
        invalidate();
    }

    public void setBgColorChk(boolean checked) {
        bgColorChecked = checked;
    }

    public boolean hasBgColor() {
        return bgColorChecked;
    }

    public void setBg_img(boolean checked) {
        bgImageChecked = checked;
    }

    public boolean hasBgImage() {
        return bgImageChecked;
    }

    public void setsolidcolorenable(boolean enabled) {
        solidColorEnabled = enabled;
        invalidate();
    }

    public void setbgimgenable(boolean enabled) {
        // The image background can only be turned on once applyBgImage has set a non-zero
        // resource.
        bgImageEnabled = enabled && bgImageRes != 0;
        invalidate();
    }

    public void setHrPadding(int padding) {
        hrPadding = padding;
        measureBlock();
    }

    public void setVrPadding(int padding) {
        vrPadding = padding;
        measureBlock();
    }

    public void setTxtbgAlphaProgress(float progress) {
        txtbgAlphaProgress = progress;
    }

    public void setTxtbgHrProgress(float progress) {
        txtbgHrProgress = progress;
    }

    public void setTxtbgRadiusProgress(float progress) {
        txtbgRadiusProgress = progress;
    }

    public float getTxtbgRadiusProgress() {
        return txtbgRadiusProgress;
    }

    public void setTxtbgVrProgress(float progress) {
        txtbgVrProgress = progress;
    }

    /** A copy of everything the sticker shows, for undo and redo. */
    public static class Snapshot {
        /**
         * Restore writes back into this same view, not into a new one.
         */
        private final TextStickerView source;
        private final TextPaint paint;
        private final Paint outline;
        private final boolean[] flags;
        private final float[] numbers;
        private final int[] ints;
        private final String[] strings;

        Snapshot(TextStickerView v) {
            source = v;
            paint = new TextPaint(v.textPaint);
            outline = new Paint(v.outlinePaint);
            // Positions in these arrays must match those read in restore; a new field has to be
            // added to both in the same order.
            flags = new boolean[]{v.hasOutline, v.bold, v.italic, v.underline, v.shadowEnabled, v.bgColorChecked,
                    v.solidColorEnabled, v.bgImageChecked, v.bgImageEnabled, v.placed};
            numbers = new float[]{v.drawX, v.drawY, v.shadowRadius, v.shadowDx, v.shadowDy, v.txtbgAlphaProgress,
                    v.txtbgHrProgress, v.txtbgRadiusProgress, v.txtbgVrProgress};
            ints = new int[]{v.bgColor, v.bgAlpha, v.bgImageRes, v.bgRadius, v.width, v.height, v.shadowColor,
                    v.hrPadding, v.vrPadding, v.getVisibility()};
            strings = new String[]{v.text, v.fontPath, v.textFill, v.textFillType};
        }

        public void restore() {
            TextStickerView v = source;
            // set copies every attribute of the saved paint, including typeface, shader, alignment
            // and underline, into the live paint.
            v.textPaint.set(paint);
            v.outlinePaint.set(outline);
            v.hasOutline = flags[0];
            v.bold = flags[1];
            v.italic = flags[2];
            v.underline = flags[3];
            v.shadowEnabled = flags[4];
            v.bgColorChecked = flags[5];
            v.solidColorEnabled = flags[6];
            v.bgImageChecked = flags[7];
            v.bgImageEnabled = flags[8];
            v.placed = flags[9];
            v.drawX = numbers[0];
            v.drawY = numbers[1];
            v.shadowRadius = numbers[2];
            v.shadowDx = numbers[3];
            v.shadowDy = numbers[4];
            v.txtbgAlphaProgress = numbers[5];
            v.txtbgHrProgress = numbers[6];
            v.txtbgRadiusProgress = numbers[7];
            v.txtbgVrProgress = numbers[8];
            v.bgColor = ints[0];
            v.bgAlpha = ints[1];
            v.bgImageRes = ints[2];
            v.bgRadius = ints[3];
            v.width = ints[4];
            v.height = ints[5];
            v.shadowColor = ints[6];
            v.hrPadding = ints[7];
            v.vrPadding = ints[8];
            v.setVisibility(ints[9]);
            v.text = strings[0];
            v.fontPath = strings[1];
            v.textFill = strings[2];
            v.textFillType = strings[3];
            // Fields are assigned directly with no re-measure, so the saved width, height and
            // position come back exactly.
            v.invalidate();
        }
    }

    public Snapshot snapshot() {
        return new Snapshot(this);
    }

    /** Sizes the block to the text and its padding, keeping its centre. */
    private void measureBlock() {
        // Limit -1 keeps trailing empty strings, so "Hi\n" counts as two lines and its empty last
        // line adds height.
        String[] lines = text.split("\n", -1);
        float widest = 0;
        for (String line : lines) {
            widest = Math.max(widest, textPaint.measureText(line));
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        int newWidth = Math.round(widest) + 2 * hrPadding;
        // With a widest line of 200, ascent -30, descent 8, two lines and padding 30, the block is
        // 200 + 60 = 260 wide and 76 + 60 = 136 high.
        int newHeight = Math.round((metrics.descent - metrics.ascent) * lines.length) + 2 * vrPadding;
        // before its own layout, the sticker takes its parent's size: it will fill the parent
        View area = getWidth() > 0 || getParent() == null ? this : (View) getParent();
        // The first measure with a known area centres the block: a 1080 by 1920 area and a 260 by
        // 136 block put it at (410, 892).
        if (!placed && area.getWidth() > 0) {
            drawX = (area.getWidth() - newWidth) / 2f;
            drawY = (area.getHeight() - newHeight) / 2f;
            placed = true;
        } else {
            // Otherwise the corner shifts by half the size change, keeping the centre: growing
            // from 260 to 300 wide moves drawX left by 20.
            drawX += (width - newWidth) / 2f;
            drawY += (height - newHeight) / 2f;
        }
        width = newWidth;
        height = newHeight;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-measures once the view has a size, so a block measured before any area was known can
        // now be centred.
        measureBlock();
    }

    /** Draws the text block with its whole style at (x, y), w by h. */
    public void drawSticker(Canvas canvas, float x, float y, int w, int h) {
        // The colour background takes priority over the image, and the image is decoded from
        // resources on each call.
        RectF box = new RectF(x, y, x + w, y + h);
        if (solidColorEnabled) {
            bgPaint.setColor(bgColor);
            // The alpha is set after the colour because setColor replaces it with the colour's own
            // alpha.
            bgPaint.setAlpha(bgAlpha);
            canvas.drawRoundRect(box, bgRadius, bgRadius, bgPaint);
        } else if (bgImageEnabled) {
            Bitmap image = BitmapFactory.decodeResource(getResources(), bgImageRes);
            if (image != null) {
                bgPaint.setAlpha(bgAlpha);
                Rect dst = new Rect();
                box.round(dst);
                // A null source rectangle stretches the whole image across the block.
                canvas.drawBitmap(image, null, dst, bgPaint);
            }
        }
        // Bold and italic are synthesized only when the typeface lacks them, so a real bold or
        // italic face is not thickened or slanted twice; -0.25 is the skew used for a faked slant.
        textPaint.setFakeBoldText(bold && (textPaint.getTypeface() == null || !textPaint.getTypeface().isBold()));
        textPaint.setTextSkewX(italic && (textPaint.getTypeface() == null || !textPaint.getTypeface().isItalic()) ? -0.25f : 0);
        if (shadowEnabled) {
            textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        } else {
            textPaint.clearShadowLayer();
        }
        // The outline paint copies the size, face, alignment and skew just set, so its stroke
        // lines up under the fill.
        outlinePaint.setTextSize(textPaint.getTextSize());
        outlinePaint.setTypeface(textPaint.getTypeface());
        outlinePaint.setTextAlign(textPaint.getTextAlign());
        outlinePaint.setTextSkewX(textPaint.getTextSkewX());
        // drawText places a line relative to x by the paint's alignment, so the anchor is the left
        // padding for left, the right padding's edge for right, and the block's middle for centre.
        float anchorX = isAlignLeft() ? x + hrPadding : isAlignRight() ? x + w - hrPadding : x + w / 2f;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative, so the first baseline sits one ascent below the top padding: y 892,
        // padding 30 and ascent -30 give 952.
        float baseline = y + vrPadding - metrics.ascent;
        for (String line : text.split("\n", -1)) {
            // The outline is drawn first so the fill covers the inner half of its stroke.
            if (hasOutline) {
                canvas.drawText(line, anchorX, baseline, outlinePaint);
            }
            canvas.drawText(line, anchorX, baseline, textPaint);
            baseline += metrics.descent - metrics.ascent;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Empty text draws nothing, not even the selection frame, and the touch handler likewise
        // ignores it.
        if (text.isEmpty()) {
            return;
        }
        drawSticker(canvas, drawX, drawY, width, height);
        if (isSelected) {
            canvas.drawRect(drawX, drawY, drawX + width, drawY + height, framePaint);
            // The cross is centred on the top-right corner, the same point the down handler
            // measures against.
            float cx = drawX + width, cy = drawY;
            canvas.drawCircle(cx, cy, REMOVE_RADIUS, framePaint);
            canvas.drawLine(cx - REMOVE_RADIUS / 2, cy - REMOVE_RADIUS / 2, cx + REMOVE_RADIUS / 2, cy + REMOVE_RADIUS / 2, framePaint);
            canvas.drawLine(cx - REMOVE_RADIUS / 2, cy + REMOVE_RADIUS / 2, cx + REMOVE_RADIUS / 2, cy - REMOVE_RADIUS / 2, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Read from the static field on each event; without an instance a drag still moves the
        // text but nothing is selected or removed.
        EditImageActivity activity = EditImageActivity.currentInstance;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The cross is tested before the text box so a tap on it removes rather than
                // drags, and it counts only while the sticker is selected.
                if (isSelected && activity != null
                        && Math.hypot(event.getX() - (drawX + width), event.getY() - drawY) <= REMOVE_RADIUS) {
                    // Finds this sticker's slot by identity in the activity's array, pairing it
                    // with the label at the same index.
                    for (int i = 0; i < activity.textLabels.size(); i++) {
                        if (activity.textStickers[i] == this) {
                            activity.hideTextSticker(activity.textLabels.get(i), identifier);
                        }
                    }
                    return true;
                }
                boolean onText = !text.isEmpty() && event.getX() >= drawX && event.getX() <= drawX + width
                        && event.getY() >= drawY && event.getY() <= drawY + height;
                // Since the view covers the whole poster area, declining the down event lets the
                // touch reach views beneath it.
                if (!onText) {
                    return false;
                }
                lastX = event.getX();
                lastY = event.getY();
                if (activity != null) {
                    // Marks only this sticker active, clearing the flag on each other non-null
                    // sticker, and selects it in the activity.
                    for (int i = 0; i < activity.textLabels.size(); i++) {
                        if (activity.textStickers[i] == this) {
                            activity.textStickers[i].isActive = true;
                            activity.selectTextSticker(activity.textLabels.get(i), identifier);
                        } else if (activity.textStickers[i] != null) {
                            activity.textStickers[i].isActive = false;
                        }
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The block follows the finger by the change since the last event, with no bounds,
                // so it can be dragged partly or fully out of the area.
                drawX += event.getX() - lastX;
                drawY += event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            // Other actions are claimed so the rest of the gesture keeps coming to this view.
            default:
                return true;
        }
    }
}
