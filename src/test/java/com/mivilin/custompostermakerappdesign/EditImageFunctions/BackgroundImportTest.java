/*
 * Drives the editor's Background menu and Import button under Robolectric. It covers colour fills,
 * in-app tiles, imported pictures, and the cut-out flow that erases, filters and adds a picture as
 * a sticker. The static helpers here open a template poster, grant permissions, pick menu options,
 * drag across a view and feed a crop result back; other editor tests reuse them. Every step that
 * posts work is followed by settle() so that the checks see its result.
 */
package com.mivilin.custompostermakerappdesign.EditImageFunctions;

import static com.mivilin.custompostermakerappdesign.EditImageFunctions.StickersShapesFramesTest.blankPoster;
import static com.mivilin.custompostermakerappdesign.EditImageFunctions.StickersShapesFramesTest.clickSwatch;
import static com.mivilin.custompostermakerappdesign.EditImageFunctions.StickersShapesFramesTest.clickText;
import static com.mivilin.custompostermakerappdesign.EditImageFunctions.StickersShapesFramesTest.crop;
import static com.mivilin.custompostermakerappdesign.EditImageFunctions.StickersShapesFramesTest.fragment;
import static com.mivilin.custompostermakerappdesign.EditImageFunctions.StickersShapesFramesTest.pick;
import static com.mivilin.custompostermakerappdesign.EditImageFunctions.StickersShapesFramesTest.picture;
import static com.mivilin.custompostermakerappdesign.EditImageFunctions.StickersShapesFramesTest.settle;
import static com.mivilin.custompostermakerappdesign.EditImageFunctions.StickersShapesFramesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.CustomeViews.BrushImageView;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment.ImageCropperFragment;
import com.mivilin.custompostermakerappdesign.R;
import com.mivilin.custompostermakerappdesign.Ui;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class BackgroundImportTest {

    /**
     * Opens a 3 by 4 "Flyer" template, which the tests here find as a 1200 by 1600 base bitmap.
     */
    static EditImageActivity templatePoster() {
        return EditorOpenTest.open(a -> EditImageActivity.startEditTemplate(a, "Flyer", 3, 4, "Flyer", "Poster", "", 1));
    }

    /**
     * The In App and Import paths need these permissions, so tests that expect a result grant them
     * before tapping.
     */
    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens the Background button's popup and picks the option with that title. */
    static void backgroundOption(EditImageActivity editor, String title) {
        editor.bottomGallery.findViewById(R.id.btn_background).performClick();
        settle();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Every item is checked, so a title that matches none leaves the menu untouched and only
        // the later asserts fail.
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(title)) {
                // The item listener is called directly, just as a tap on the shown menu would call
                // it.
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
            }
        }
        settle();
    }

    /**
     * Taps the swatch described as "colour 0" in the latest colour dialog and confirms. The tests
     * that use this expect pure red as the result.
     */
    static void chooseRed() {
        android.app.AlertDialog colours = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        clickSwatch(colours, "colour 0");
        colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Sends one down, ten evenly spaced moves and one up. From (20, 350) to (180, 350), each move
     * advances 16 px along x, and event times rise by 1 ms.
     */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
        settle();
    }

    @Test
    public void colourBackgroundTintsDirectlyOrThroughTheCrop() {
        EditImageActivity template = templatePoster();
        // A template poster is tinted in place and keeps its 1200 px width.
        backgroundOption(template, "Color");
        chooseRed();
        assertEquals(Color.RED, template.getBaseBitmap().getPixel(600, 800));
        assertEquals(1200, template.getBaseBitmap().getWidth());

        EditImageActivity own = blankPoster();
        backgroundOption(own, "Color");
        chooseRed();
        // A blank poster first sends the colour through the uCrop screen, which is started with
        // this request.
        Intent request = shadowOf(own).getNextStartedActivity();
        Activity ucrop = Robolectric.buildActivity(UCropActivity.class, request).setup().get();
        java.util.ArrayList<View> lastRatio = new java.util.ArrayList<>();
        ucrop.getWindow().getDecorView().findViewsWithText(lastRatio, "9:16", View.FIND_VIEWS_WITH_TEXT);
        android.widget.TextView ratio = (android.widget.TextView) lastRatio.get(0);
        // The last ratio label must be on screen and fit on a single line.
        assertTrue(Ui.onScreen(ratio) && ratio.getLayout().getLineCount() == 1);
        clickText((ViewGroup) ucrop.getWindow().getDecorView(), "2:1");
        clickText((ViewGroup) ucrop.getWindow().getDecorView(), "Crop");
        Bitmap cropped = BitmapFactory.decodeFile(((Uri) shadowOf(ucrop).getResultIntent().getParcelableExtra("ucrop_output")).getPath());
        // The 2:1 ratio gives an output twice as wide as it is tall.
        assertEquals(2 * cropped.getHeight(), cropped.getWidth());
        shadowOf(own).receiveResult(request, shadowOf(ucrop).getResultCode(), shadowOf(ucrop).getResultIntent());
        settle();
        // The red is checked within a tolerance after the crop round trip. The base keeps its 1440
        // by 2078 size.
        int red = own.getBaseBitmap().getPixel(700, 1000);
        assertTrue(Color.red(red) > 240 && Color.green(red) < 16 && Color.blue(red) < 16);
        assertEquals(1440, own.getBaseBitmap().getWidth());
        assertEquals(2078, own.getBaseBitmap().getHeight());
    }

    @Test
    public void inAppBackgroundNeedsThePermissions() {
        EditImageActivity editor = templatePoster();
        Bitmap before = editor.getBaseBitmap();
        backgroundOption(editor, "In App");
        RecyclerView grid = fragment(editor, "bkgs").getView().findViewById(R.id.rv_bkgs);
        tap(grid, "patternandtiles3");
        // Without the permissions, the tile tap keeps the same bitmap instance and only raises a
        // permission request.
        assertTrue(before == editor.getBaseBitmap());
        assertNotNull(shadowOf(editor).getLastRequestedPermission());

        grantStorage();
        tap(grid, "patternandtiles3");
        // The tile is applied off the main thread, so the test waits for a new bitmap instance.
        Ui.waitFor(() -> before != editor.getBaseBitmap());
        Bitmap tile = BitmapFactory.decodeResource(editor.getResources(), R.drawable.patternandtiles3);
        assertEquals(1200, editor.getBaseBitmap().getWidth());
        assertEquals(1600, editor.getBaseBitmap().getHeight());
        int expected = tile.getPixel(32, 32);
        int actual = editor.getBaseBitmap().getPixel(600, 800);
        // The red and blue of the centre pixel must each be within 24 of a pixel taken from the
        // tile resource.
        assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 24 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);

        // a background that can't be written leaves the poster as it is
        Bitmap applied = editor.getBaseBitmap();
        File written = new File(Environment.getExternalStorageDirectory(), "UniqueFileName.jpg");
        // delete() succeeds because the earlier apply wrote this file. A directory in its place
        // then makes the next write fail.
        assertTrue(written.delete() && written.mkdir());
        backgroundOption(editor, "In App");
        tap(fragment(editor, "bkgs").getView().findViewById(R.id.rv_bkgs), "patternandtiles3");
        Ui.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Can't save the background", ShadowToast.getTextOfLatestToast());
        // The failed save leaves the very same bitmap instance in place.
        assertTrue(applied == editor.getBaseBitmap());
    }

    @Test
    public void importOptionMakesThePictureTheBackground() throws IOException {
        grantStorage();
        EditImageActivity editor = templatePoster();
        backgroundOption(editor, "Import");
        pick(editor, picture(Color.CYAN));
        // The picked cyan picture fills the base, which keeps its 1200 px width.
        assertEquals(Color.CYAN, editor.getBaseBitmap().getPixel(600, 800));
        assertEquals(1200, editor.getBaseBitmap().getWidth());
    }

    @Test
    public void importButtonCutsOutAndAddsTheEffectedPictureAsASticker() throws IOException {
        grantStorage();
        EditImageActivity editor = blankPoster();
        // The picture is a plain dark red. It is cropped through the Import button and left
        // readable.
        cutOut(editor, picture(Color.rgb(200, 40, 40)), false);

        View remover = fragment(editor, "BackgroundRemover").getView();
        ImageView drawing = remover.findViewById(R.id.drawingImageView);
        Bitmap shown = ((BitmapDrawable) drawing.getDrawable()).getBitmap();
        // After this toggle, dragging across the view clears pixels, as the following asserts
        // show.
        remover.findViewById(R.id.remover_toogle).performClick();
        // Running at y = 100 + 250 in the view, the drag clears bitmap row 100 while row 20 stays
        // opaque.
        drag(drawing, 20, 100 + 250, 180, 100 + 250);
        assertEquals(0, Color.alpha(shown.getPixel(100, 100)));
        assertEquals(255, Color.alpha(shown.getPixel(100, 20)));
        // Undo brings the cleared pixels back and redo clears them again, both acting on the shown
        // bitmap itself.
        remover.findViewById(R.id.iv_undo).performClick();
        assertEquals(255, Color.alpha(shown.getPixel(100, 100)));
        remover.findViewById(R.id.iv_redo).performClick();
        assertEquals(0, Color.alpha(shown.getPixel(100, 100)));
        BrushImageView brush = remover.findViewById(R.id.brushContainingView);
        float radius = brush.radius;
        int offset = brush.offset;
        for (int bar : new int[]{R.id.sb_width, R.id.sb_offset}) {
            View seek = remover.findViewById(bar);
            assertTrue(Ui.onScreen(seek));
            TextTest.slide(seek, 0.9f);
        }
        // Sliding both bars to 90% must raise both the brush radius and its offset.
        assertTrue(brush.radius > radius && brush.offset > offset);

        remover.findViewById(R.id.iv_done).performClick();
        settle();
        RecyclerView filterList = remover.findViewById(R.id.recycler_view);
        // The filter thumbnails load off the main thread; more than one item means they have
        // arrived.
        Ui.waitFor(() -> filterList.getAdapter().getItemCount() > 1);
        ImageView preview = remover.findViewById(R.id.effects_preview);
        Bitmap plain = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        tapFilter(filterList, "Mono");
        Bitmap mono = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        int grey = mono.getPixel(100, 20);
        // Mono makes red and green equal to within 1.
        assertEquals(Color.red(grey), Color.green(grey), 1);
        ((SeekBar) remover.findViewById(R.id.seekbar_brightness)).setProgress(160);
        // A brightness change replaces the preview, and the mono result must also differ from the
        // plain one.
        assertFalse(mono.sameAs(((BitmapDrawable) preview.getDrawable()).getBitmap()));
        assertFalse(plain.sameAs(mono));
        remover.findViewById(R.id.effects_done).performClick();
        settle();

        // Done adds exactly one sticker. It is still see-through where it was erased, grey at the
        // top, and brighter than the mono pixel because the brightness was raised.
        assertEquals(1, editor.stickerView.itemMap.size());
        Bitmap sticker = editor.stickerView.currentItem.bitmap;
        assertEquals(0, Color.alpha(sticker.getPixel(100, 100)));
        int top = sticker.getPixel(100, 20);
        assertEquals(Color.red(top), Color.blue(top), 1);
        assertTrue(Color.red(top) > Color.red(grey));

        editor.bottomGallery.findViewById(R.id.btn_import).performClick();
        settle();
        Intent again = shadowOf(editor).getNextStartedActivity();
        editor.toolsLayout.setVisibility(View.GONE);
        // The test hides the tools layout first so that the change is visible. A crop that ends
        // with the error code must show it again and add no sticker.
        shadowOf(editor).receiveResult(again, CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent());
        settle();
        assertEquals(View.VISIBLE, editor.toolsLayout.getVisibility());
        assertEquals(1, editor.stickerView.itemMap.size());

        // a big square picture fits the remover's width; one that can't be read goes back to the crop
        cutOut(editor, Uri.fromFile(Ui.png(editor.getCacheDir(), "big.png", Color.GRAY, 2000)), false);
        ImageView big = fragment(editor, "BackgroundRemover").getView().findViewById(R.id.drawingImageView);
        // The 2000 px square picture is scaled down to the display width in the remover.
        assertEquals(editor.getResources().getDisplayMetrics().widthPixels, ((BitmapDrawable) big.getDrawable()).getBitmap().getWidth());
        fragment(editor, "BackgroundRemover").getView().findViewById(R.id.back).performClick();
        settle();
        // Clears the started activities so that the check at the end finds only the crop restarted
        // by the unreadable picture.
        shadowOf(editor).clearNextStartedActivities();
        cutOut(editor, picture(Color.GRAY), true);
        assertEquals("Can't read this picture", ShadowToast.getTextOfLatestToast());
        assertEquals(null, fragment(editor, "BackgroundRemover"));
        // An unreadable crop shows a toast, opens the crop screen again instead of the remover,
        // and keeps the bottom bar visible.
        assertEquals(CropImageActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, editor.bottomGallery.getVisibility());
        // leaving the remover took the text panel down with it; a new text brings it back
        TextTest.addText(editor, "After");
        assertTrue(fragment(editor, "AddTextFragment").getView().isShown());
    }

    /** Crops the picture through the Import button and hands the crop back, unreadable if spoilt. */
    static void cutOut(EditImageActivity editor, Uri picture, boolean spoilt) throws IOException {
        editor.bottomGallery.findViewById(R.id.btn_import).performClick();
        settle();
        Intent request = shadowOf(editor).getNextStartedActivity();
        // The crop screen is built from the editor's own request. It then asks a picker for the
        // source, which is answered here with the picture.
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, request).setup().get();
        Intent picker = shadowOf(crop).getNextStartedActivity();
        shadowOf(crop).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
        clickText((ViewGroup) crop.getWindow().getDecorView(), "Crop");
        if (spoilt) {
            // Overwriting the cropped file with plain text makes it fail to decode in the editor.
            Files.write(Paths.get(CropImage.getActivityResult(shadowOf(crop).getResultIntent()).getUri().getPath()), "no picture".getBytes());
        }
        // The crop's result code and intent go back to the editor as its activity result.
        shadowOf(editor).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        settle();
    }

    static void tapFilter(RecyclerView list, String name) {
        // Lays the list out so that its items exist as children. Only the items that were laid out
        // are searched.
        Ui.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup item = (ViewGroup) list.getChildAt(i);
            // The label is the second child of each item.
            if (((android.widget.TextView) item.getChildAt(1)).getText().toString().equals(name)) {
                item.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no filter " + name);
    }

    @Test
    public void cropperFragmentCropsTheResourceSquareIntoTheBase() {
        EditImageActivity editor = templatePoster();
        // The cropper fragment is added by hand on top of the work space.
        editor.getSupportFragmentManager().beginTransaction().add(R.id.work_space, ImageCropperFragment.newInstance()).commit();
        settle();
        // The resource the cropper works on is set directly before the 1:1 ratio is chosen.
        editor.tapIndex = R.drawable.posterbg3_4;
        editor.findViewById(R.id.ratio1_1).performClick();
        crop(editor);
        assertEquals(editor.getBaseBitmap().getWidth(), editor.getBaseBitmap().getHeight());
        // A square crop of that resource gives a 300 px base.
        assertEquals(300, editor.getBaseBitmap().getWidth());
    }
}
