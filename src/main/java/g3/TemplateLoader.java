/*
 * Turns a template JSON into the editor's poster. loadLocal and loadOnline read the whole text on
 * the caller's thread and hand the parsed object to build, which runs apply on the UI thread.
 * apply sets the base bitmap and canvas size, places each sticker and text by mapping poster
 * pixels through a copy of the base image's screen matrix, and then restarts the undo history from
 * the loaded poster.
 */
package g3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.view.TextStickerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import dialog.TextInputDialog;
import model.StickerItem;

/**
 * Builds a poster from a template JSON, read from a file or an asset (loadLocal) or from a URL
 * (loadOnline). Reading happens on the caller's thread; the poster is built on the UI thread.
 * The JSON gives the poster's width and height, its background (a drawable name or a hex
 * colour), its stickers (drawable name, type, centre and width in poster pixels) and its texts
 * (text, fill, fill type, font path, size and centre in poster pixels).
 */
public class TemplateLoader {
    private final EditImageActivity activity;

    public TemplateLoader(EditImageActivity activity) {
        this.activity = activity;
    }

    public void loadLocal(String path) throws IOException, JSONException {
        File file = new File(path);
        // A path that exists on disk is opened as a file; otherwise the same string is tried as an
        // asset path, which throws IOException if there is no such asset.
        try (InputStream in = file.exists() ? new FileInputStream(file) : activity.getAssets().open(path)) {
            build(new JSONObject(read(in)));
        }
    }

    public void loadOnline(String url) throws IOException, JSONException {
        // The network read happens on the caller's thread, and Android rejects network access on
        // the main thread, so this must be called from a background thread.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            build(new JSONObject(read(in)));
        } finally {
            // Runs even when reading or parsing fails, so the connection is always released.
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Bytes are gathered first and decoded once at the end, so a UTF-8 character split across
        // two reads is not broken.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private Bitmap drawable(String name) {
        // Looks the drawable up by name at run time, so the names in a template must match
        // drawable resource names in this app.
        return BitmapFactory.decodeResource(activity.getResources(),
                activity.getResources().getIdentifier(name, "drawable", activity.getPackageName()));
    }

    private void build(final JSONObject template) {
        // Views may only be changed on the UI thread. A JSONException thrown there is only
        // printed, so the loading call has already returned and never sees it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    apply(template);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void apply(JSONObject template) throws JSONException {
        int width = template.getInt("width"), height = template.getInt("height");
        String background = template.getString("background");
        Bitmap base;
        // A value starting with # is a colour: a blank bitmap of the poster size is filled with
        // it. Any other value is a drawable name, scaled to the poster size.
        if (background.startsWith("#")) {
            base = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            base.eraseColor(Color.parseColor(background));
        } else {
            base = activity.scaleBitmapToCanvas(drawable(background), width, height);
        }
        activity.canvasWidth = width;
        activity.canvasHeight = height;
        // Set before the image matrix is copied below, so the copy reflects how this base is
        // shown.
        activity.setBaseBitmap(base, false);
        // poster pixels to the screen, as the base image is shown
        Matrix toScreen = new Matrix(activity.mainImage.getImageMatrix());
        JSONArray stickers = template.optJSONArray("stickers");
        // A template without a stickers array is allowed: optJSONArray gives null and the loop
        // does not run.
        for (int i = 0; stickers != null && i < stickers.length(); i++) {
            JSONObject sticker = stickers.getJSONObject(i);
            Bitmap bitmap = drawable(sticker.getString("name"));
            // Type "c" marks a shape. A missing type reads as "" here but is stored as "i" below.
            boolean shape = "c".equals(sticker.optString("type"));
            activity.stickerView.addBitmap(bitmap, shape, false);
            // Takes the item that addBitmap has just made current.
            StickerItem item = activity.stickerView.currentItem;
            item.setName(sticker.getString("name"));
            item.setType(sticker.optString("type", "i"));
            item.setImageData(shape ? "ffffff" : "");
            if (shape) {
                item.setOverlayBitmap(bitmap);
                // A shape is also listed by the view's top id and its name, joined with a
                // semicolon.
                activity.stickerIds.add(activity.stickerView.getTopid() + ";" + sticker.getString("name"));
            }
            // The width in the template fixes the scale. E.g. a 400x300 bitmap with width 200, x
            // 300 and y 200 gives scale 0.5 and a top-left corner of (300-100, 200-75) = (200,
            // 125) in poster pixels.
            float scale = (float) sticker.getDouble("width") / bitmap.getWidth();
            item.matrix.setScale(scale, scale);
            item.matrix.postTranslate((float) sticker.getDouble("x") - bitmap.getWidth() * scale / 2,
                    (float) sticker.getDouble("y") - bitmap.getHeight() * scale / 2);
            // postConcat applies the screen mapping after the scale and move, so the template's
            // numbers stay in poster pixels.
            item.matrix.postConcat(toScreen);
        }
        // One redraw after all stickers are placed.
        activity.stickerView.invalidate();
        JSONArray texts = template.optJSONArray("texts");
        for (int i = 0; texts != null && i < texts.length(); i++) {
            JSONObject text = texts.getJSONObject(i);
            // addText makes the text the current one with the default font path; the template may
            // replace that path on the next line.
            TextStickerView sticker = TextInputDialog.addText(activity, text.getString("text"));
            sticker.setFontpath(text.optString("fontpath", sticker.getFontpath()));
            sticker.setfontstyle(Typeface.createFromAsset(activity.getAssets(), sticker.getFontpath()));
            sticker.setText_fill_type(text.optString("text_fill_type", "c"));
            sticker.setText_fill(text.optString("text_fill", "000000"));
            // text_fill is hex without a leading #; it defaults to black, 000000.
            sticker.setTextColor(Color.parseColor("#" + text.optString("text_fill", "000000")));
            // the size is in poster pixels; the sticker is drawn on screen
            float[] centre = {(float) text.getDouble("x"), (float) text.getDouble("y")};
            float[] scale = new float[9];
            toScreen.getValues(scale);
            // The font size is multiplied by the matrix's x scale; e.g. font_size 40 at scale 0.5
            // becomes 20.
            sticker.setFontSize(Math.round(text.getInt("font_size") * scale[Matrix.MSCALE_X]));
            toScreen.mapPoints(centre);
            // drawX and drawY are the top-left corner, so half the sticker's size is taken off the
            // mapped centre.
            sticker.drawX = centre[0] - sticker.width / 2f;
            sticker.drawY = centre[1] - sticker.height / 2f;
        }
        // The history is cleared and the loaded poster becomes its first step, so undo cannot go
        // back past the template.
        activity.undoRedoManager.reset();
        activity.undoRedoManager.saveInitialState();
    }
}
