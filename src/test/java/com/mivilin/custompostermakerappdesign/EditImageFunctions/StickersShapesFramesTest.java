/*
 * Drives the poster editor under Robolectric to check stickers, shapes and frames. Each test opens
 * a blank poster, clicks a bottom-bar button, and looks up the panel fragment by tag once settle
 * has run the main looper. It then taps list items by content description or text. Picture steps
 * are faked: pick answers the last ACTION_PICK intent with a file Uri built by picture, and crop
 * runs the real CropImageActivity on the editor's request and hands its result back. Results are
 * read from editor fields such as stickerView.itemMap and currentItem, and from pixels of the
 * items' bitmaps. TextTest reuses the static helpers.
 */
package com.mivilin.custompostermakerappdesign.EditImageFunctions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilin.custompostermakerappdesign.R;
import com.mivilin.custompostermakerappdesign.Ui;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import model.StickerItem;

@RunWith(RobolectricTestRunner.class)
public class StickersShapesFramesTest {

    /**
     * The path string is the value HomeTest expects the home screen's A4 tile to send, so the
     * editor opens as it would from that tile.
     */
    static EditImageActivity blankPoster() {
        return EditorOpenTest.open(a -> EditImageActivity.startEditForPath(a, "A4:720:1039", "Poster", "", 1));
    }

    /**
     * Advances the paused main looper by 500 ms of fake time, so posted work, fragment
     * transactions and delays up to that length finish before the test reads state.
     */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Settles first so a pending add or remove has taken effect; a null result means no fragment
     * with that tag is attached, which tests use to prove a panel closed.
     */
    static Fragment fragment(EditImageActivity editor, String tag) {
        settle();
        return editor.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps the list item whose content description or text is the name. */
    static void tap(RecyclerView list, String name) {
        // Only the list's current children are scanned, so an item that is not bound as a child
        // ends in the AssertionError below. A content description takes precedence over text, and
        // a non-TextView child without a description is skipped.
        Ui.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            CharSequence label = child.getContentDescription() != null ? child.getContentDescription()
                    : child instanceof android.widget.TextView ? ((android.widget.TextView) child).getText() : null;
            if (label != null && label.toString().equals(name)) {
                child.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no item " + name);
    }

    /**
     * The DOWN and UP go to the same point 10 ms apart with meta state 0, a tap with no movement.
     * The coordinates are in the view's own space.
     */
    static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    static Uri picture(int color) throws IOException {
        // Each colour gets its own cache file name; Color.BLUE, whose int value is -16776961,
        // gives "pick-16776961.png".
        return Uri.fromFile(Ui.png(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + color + ".png", color));
    }

    /** Answers the picker the activity started last with the picture. */
    static void pick(Activity activity, Uri picture) {
        // getNextStartedActivity takes the intent off Robolectric's queue. The action check makes
        // a wrong screen fail here rather than later in receiveResult.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
        settle();
    }

    /** Runs the crop screen the editor started last, taps Crop and hands its answer back. */
    static void crop(EditImageActivity editor) {
        Intent request = shadowOf(editor).getNextStartedActivity();
        // setup runs the crop activity's create, start and resume on the editor's own request. The
        // result code and intent it holds after Crop is clicked are then delivered to the editor
        // as if the crop screen had returned.
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, request).setup().get();
        settle();
        clickText((ViewGroup) crop.getWindow().getDecorView(), "Crop");
        shadowOf(editor).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        settle();
    }

    /**
     * Searches the tree depth first and clicks the first Button whose text equals the label
     * exactly. It returns performClick's value for that button, true when a nested search clicked,
     * and false when nothing matched.
     */
    static boolean clickText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(text)) {
                return child.performClick();
            }
            if (child instanceof ViewGroup && clickText((ViewGroup) child, text)) {
                return true;
            }
        }
        return false;
    }

    static int centrePixel(StickerItem item) {
        // Integer halves pick the middle pixel; a 101 by 51 bitmap is read at (50, 25).
        return item.bitmap.getPixel(item.bitmap.getWidth() / 2, item.bitmap.getHeight() / 2);
    }

    @Test
    public void stickerPanelFiltersAddsAndUndoes() {
        EditImageActivity editor = blankPoster();
        editor.bottomGallery.findViewById(R.id.btn_stickers).performClick();
        Fragment panel = fragment(editor, "fragment_edit_image_sticker_type");
        RecyclerView types = panel.getView().findViewById(R.id.stickers_type_list);
        RecyclerView grid = panel.getView().findViewById(R.id.stickers_list);
        // Three sticker types and all nine stickers show at first; tapping "party" narrows the
        // grid to that type's three.
        assertEquals(3, types.getAdapter().getItemCount());
        assertEquals(9, grid.getAdapter().getItemCount());
        tap(types, "party");
        assertEquals(3, grid.getAdapter().getItemCount());
        // Grid items are matched by their asset path, used as the content description.
        tap(grid, "stickers/party/party2.png");
        assertEquals(1, editor.stickerView.itemMap.size());
        // Adding a sticker closes the panel. Undo then removes the single item and redo brings it
        // back.
        assertNull(fragment(editor, "fragment_edit_image_sticker_type"));
        editor.undoButton.performClick();
        assertEquals(0, editor.stickerView.itemMap.size());
        editor.redoButton.performClick();
        assertEquals(1, editor.stickerView.itemMap.size());
    }

    @Test
    public void shapeIsAddedRecolouredFilledAndDeleted() throws IOException {
        EditImageActivity editor = blankPoster();
        editor.bottomGallery.findViewById(R.id.btn_shapes).performClick();
        tap(fragment(editor, "newshapes").getView().findViewById(R.id.rv_grid), "shape_square");
        assertEquals(1, editor.stickerView.itemMap.size());
        StickerItem shape = editor.stickerView.itemMap.values().iterator().next();
        // currentItem is cleared so that only the tap at the centre of the shape's destination
        // rectangle can select it; the identity check proves that tap made it current.
        editor.stickerView.currentItem = null;
        RectF bounds = shape.getDstRect();
        touch(editor.stickerView, bounds.centerX(), bounds.centerY());
        assertTrue(shape == editor.stickerView.currentItem);
        // Selecting a shape shows the "shapes" options panel, whose buttons drive the rest of the
        // test.
        View options = fragment(editor, "shapes").getView();
        assertTrue(options.isShown());

        options.findViewById(R.id.shape_color).performClick();
        settle();
        // The colour picker is a platform AlertDialog. A swatch is chosen by content description
        // and takes effect only after the positive button.
        android.app.AlertDialog colours = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        clickSwatch(colours, "colour 0");
        colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Reads the shape's bitmap at x 4, halfway down, and expects rgb(200, 0, 0) from the
        // chosen swatch.
        assertEquals(Color.rgb(200, 0, 0), shape.bitmap.getPixel(4, shape.bitmap.getHeight() / 2));

        // Filling takes four steps in order: pick a blue picture, crop it, press iv_done in
        // BackgroundRemover, then press effects_done in the fragment fetched again by that tag.
        // Only then is the centre pixel blue.
        options.findViewById(R.id.shape_fill).performClick();
        pick(editor, picture(Color.BLUE));
        crop(editor);
        Fragment remover = fragment(editor, "BackgroundRemover");
        remover.getView().findViewById(R.id.iv_done).performClick();
        settle();
        fragment(editor, "BackgroundRemover").getView().findViewById(R.id.effects_done).performClick();
        settle();
        assertEquals(Color.BLUE, centrePixel(shape));

        // Deleting removes the only item, hides the options panel and brings the bottom bar back.
        options.findViewById(R.id.shape_delete).performClick();
        settle();
        assertEquals(0, editor.stickerView.itemMap.size());
        assertFalse(options.isShown());
        assertTrue(editor.bottomGallery.findViewById(R.id.btn_stickers).isShown());
    }

    static void clickSwatch(android.app.AlertDialog dialog, String name) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // The content-description search covers the dialog's whole view tree, and the first view
        // found is clicked. get(0) throws when nothing matches.
        dialog.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
    }

    @Test
    public void frameIsFilledWithAPictureOrLeftWithBack() throws IOException {
        EditImageActivity editor = blankPoster();
        editor.bottomGallery.findViewById(R.id.btn_frames).performClick();
        // Choosing a frame opens the "collage_view_frames" fragment. A green picture picked
        // through its gallery button fills the canvas, and done adds exactly one item, the current
        // one, green at its centre.
        tap(fragment(editor, "frames").getView().findViewById(R.id.rv_grid), "f1_heart");
        Fragment collage = fragment(editor, "collage_view_frames");
        collage.getView().findViewById(R.id.btnGallery).performClick();
        pick(editor, picture(Color.GREEN));
        ImageView canvas = collage.getView().findViewById(R.id.CanvasImage);
        assertNotNull(canvas.getDrawable());
        collage.getView().findViewById(R.id.done).performClick();
        settle();
        assertEquals(1, editor.stickerView.itemMap.size());
        StickerItem framed = editor.stickerView.currentItem;
        assertEquals(Color.GREEN, centrePixel(framed));

        // A fresh editor is used so the second frame starts from an empty sticker map. Its back
        // button closes the collage and adds nothing.
        editor = blankPoster();
        editor.bottomGallery.findViewById(R.id.btn_frames).performClick();
        tap(fragment(editor, "frames").getView().findViewById(R.id.rv_grid), "f2_heart");
        fragment(editor, "collage_view_frames").getView().findViewById(R.id.btnBack).performClick();
        assertNull(fragment(editor, "collage_view_frames"));
        assertEquals(0, editor.stickerView.itemMap.size());
    }

    @Test
    public void frameWithoutItsMaskLeavesThePoster() {
        EditImageActivity editor = blankPoster();
        Bitmap before = editor.getBaseBitmap();
        // For "f1_nomask" no collage opens and no item is added. The identity check shows the base
        // bitmap object was not replaced, and frames mode is off afterwards.
        editor.applyFrame("f1_nomask");
        assertNull(fragment(editor, "collage_view_frames"));
        assertEquals(0, editor.stickerView.itemMap.size());
        assertTrue(before == editor.getBaseBitmap());
        assertFalse(editor.inFramesMode);
    }
}
