/*
 * Checks the editor's save, album, resize, zoom, undo and redo, reset, help and online-template
 * paths under Robolectric. Saving writes the poster first to the app's pictures folder and then to
 * the public downloads folder, reporting each path in the result intent. The helpers here
 * therefore wait on that intent and decode the files afterwards. The poster openers and menu
 * helpers of the other editor tests are reused.
 */
package com.mivilin.custompostermakerappdesign.EditImageFunctions;

import static com.mivilin.custompostermakerappdesign.EditImageFunctions.StickersShapesFramesTest.blankPoster;
import static com.mivilin.custompostermakerappdesign.EditImageFunctions.StickersShapesFramesTest.fragment;
import static com.mivilin.custompostermakerappdesign.EditImageFunctions.StickersShapesFramesTest.settle;
import static com.mivilin.custompostermakerappdesign.EditImageFunctions.StickersShapesFramesTest.tap;
import static com.mivilin.custompostermakerappdesign.EditImageFunctions.StickersShapesFramesTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.AlbumPkg.Album;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment.AfterSaveAlbumFragment;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.view.TextStickerView;
import com.mivilin.custompostermakerappdesign.R;
import com.mivilin.custompostermakerappdesign.Ui;
import com.sun.net.httpserver.HttpServer;

import io.github.tonnyl.whatsnew.WhatsNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class SaveAndToolsTest {

    static AlertDialog latestAlert() {
        // The cast is to the AppCompat AlertDialog, so it throws if the latest dialog is a
        // framework one.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void saveDrawsEverythingAndWritesBothFolders() {
        EditImageActivity editor = blankPoster();
        editor.bottomGallery.findViewById(R.id.btn_stickers).performClick();
        tap(fragment(editor, "fragment_edit_image_sticker_type").getView().findViewById(R.id.stickers_list), "stickers/love/love2.png");
        TextStickerView kept = TextTest.addText(editor, "Kept");
        kept.setTextColor(Color.BLUE);
        // The blue text is moved 100 px down; the second save below must still show it there.
        kept.drawY += 100;
        TextStickerView gone = TextTest.addText(editor, "Gone");
        gone.setTextColor(Color.GREEN);
        // A touch on the green text's corner at (drawX + width, drawY) takes it off the poster, as
        // the saved picture without green shows.
        touch(gone, gone.drawX + gone.width, gone.drawY);

        editor.applyButton.performClick();
        TextTest.answer("summer");
        File pictures = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File internal = new File(pictures, "PosterMaker/summer.png");
        File downloads = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PosterMaker/summer.png");
        // Both copies are written off the main thread. The public copy is reported last, and the
        // test then waits until it decodes.
        Ui.waitFor(() -> internal.exists() && publicCopyReported(editor, downloads));
        Ui.waitFor(() -> BitmapFactory.decodeFile(downloads.getPath()) != null);
        Bitmap saved = BitmapFactory.decodeFile(internal.getPath());
        assertEquals(1440, saved.getWidth());
        assertEquals(2078, saved.getHeight());
        int stickerPixel = editor.stickerView.currentItem.bitmap.getPixel(48, 48);
        // The saved poster is 1440 by 2078 and holds the blue text and a sticker pixel, but no
        // green.
        assertTrue(shows(saved, Color.BLUE) && shows(saved, stickerPixel) && !shows(saved, Color.GREEN));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        assertTrue(result.getStringExtra("extra_output").endsWith("summer.png"));
        assertTrue(result.hasExtra("file_path"));
        assertTrue(result.hasExtra("image_is_edit"));
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(Album.class.getName(), next.getComponent().getClassName());
        // The save starts the Album screen exactly once and nothing else.
        assertNull(shadowOf(editor).getNextStartedActivity());
        Album album = Robolectric.buildActivity(Album.class, next).setup().get();
        RecyclerView list = album.findViewById(R.id.recyclerViewGallery);
        Ui.waitFor(() -> list.getAdapter() != null);
        // The album lists one picture, the one just saved.
        assertEquals(1, list.getAdapter().getItemCount());

        // the size list and the text panel come and go; a second save shows every layer where it was
        editor.sizeButton.performClick();
        settle();
        // Opening and closing the size list and selecting the text must not move any layer, so a
        // second save matches the first pixel for pixel.
        editor.sizeButton.performClick();
        settle();
        touch(kept, kept.drawX + kept.width / 2f, kept.drawY + kept.height / 2f);
        // Touching the centre of the kept text selects it and shows its panel. Back closes the
        // panel before saving.
        assertTrue(editor.testFrame.isShown());
        editor.onBackPressed();
        assertTrue(saved.sameAs(save(editor, "summer2")));
    }

    /** Saves the poster from the Save button and reads it back once both copies are written. */
    static Bitmap save(EditImageActivity editor, String name) {
        // Clears earlier starts so that the checks below see only what this save launches.
        shadowOf(editor).clearNextStartedActivities();
        editor.applyButton.performClick();
        TextTest.answer(name);
        Ui.waitFor(() -> publicCopyReported(editor, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PosterMaker/" + name + ".png")));
        // Exactly one activity, the album, is started per save.
        assertNotNull(shadowOf(editor).getNextStartedActivity());
        assertNull(shadowOf(editor).getNextStartedActivity());
        File pictures = editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return BitmapFactory.decodeFile(new File(pictures, "PosterMaker/" + name + ".png").getPath());
    }

    /** Whether the save of the public copy, the last of the two, has finished. */
    static boolean publicCopyReported(EditImageActivity editor, File copy) {
        Intent result = shadowOf(editor).getResultIntent();
        // The internal copy is reported first under its own path. A match with the downloads path
        // therefore means the second write has finished.
        return result != null && copy.getPath().equals(result.getStringExtra("extra_output"));
    }

    /** Whether a pixel of the picture, on a grid of every fourth, has the colour. */
    static boolean shows(Bitmap picture, int colour) {
        // Checks every fourth column and row, so a 1440 by 2078 picture takes 360 × 520 = 187,200
        // exact ARGB comparisons. A colour covering fewer than 4 px in either direction can be
        // missed.
        for (int x = 0; x < picture.getWidth(); x += 4) {
            for (int y = 0; y < picture.getHeight(); y += 4) {
                if (picture.getPixel(x, y) == colour) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void afterSaveAlbumListsDeletesAndGoesBack() throws IOException {
        File templates = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "PosterMakerTemplates");
        // Two saved templates, which the after-save fragment lists.
        File one = Ui.png(templates, "one.png", Color.RED);
        Ui.png(templates, "two.png", Color.RED);
        EditImageActivity editor = blankPoster();
        editor.getSupportFragmentManager().beginTransaction().add(R.id.work_space, new AfterSaveAlbumFragment(), "after_save")
                .addToBackStack(null).commit();
        settle();
        View album = fragment(editor, "after_save").getView();
        RecyclerView list = album.findViewById(R.id.recyclerViewGallery);
        Ui.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        Ui.layout(list);
        ViewGroup first = (ViewGroup) list.getChildAt(0);
        // Each item's picture carries its file path as its content description, and the item's
        // second child deletes it.
        String path = first.getChildAt(0).getContentDescription().toString();
        first.getChildAt(1).performClick();
        settle();
        assertFalse(new File(path).exists());
        // Holds whichever file the list shows first, because one.png is gone only if it was the
        // deleted path.
        assertTrue(one.exists() != path.equals(one.getPath()));
        assertEquals(1, list.getAdapter().getItemCount());
        // Back removes the fragment from the editor.
        album.findViewById(R.id.back_btn).performClick();
        assertEquals(null, fragment(editor, "after_save"));
    }

    @Test
    public void sizeButtonResizesThePoster() {
        EditImageActivity editor = blankPoster();
        editor.sizeButton.performClick();
        settle();
        assertTrue(editor.posterSizeList.isShown());
        // The list shows one item per size option.
        assertEquals(editor.getPosterSizeOptions().length, editor.posterSizeList.getAdapter().getItemCount());
        Ui.layout(editor.posterSizeList);
        for (int i = 0; i < editor.posterSizeList.getChildCount(); i++) {
            TextView item = (TextView) editor.posterSizeList.getChildAt(i);
            if (item.getText().toString().startsWith("Letter")) {
                item.performClick();
            }
        }
        // The resize runs off the main thread. The base and canvas both end at 1440 by 1920 for
        // the Letter entry.
        Ui.waitFor(() -> editor.getBaseBitmap().getWidth() == 1440 && editor.getBaseBitmap().getHeight() == 1920);
        assertEquals(1440, editor.canvasWidth);
        assertEquals(1920, editor.canvasHeight);
    }

    @Test
    public void zoomStepsUpToAMaximumAndBackAndTheBarScrolls() {
        EditImageActivity editor = blankPoster();
        editor.optionsButton.performClick();
        settle();
        for (int i = 0; i < 6; i++) {
            editor.zoomInButton.performClick();
        }
        // After six taps on zoom in, the scale is 1.8.
        assertEquals(1.8f, editor.zoomLayout.getScaleX(), 0.001);
        // A leftover horizontal offset; zooming back out to 1.0 must clear the translation too.
        editor.zoomLayout.dx = 40;
        for (int i = 0; i < 6; i++) {
            editor.zoomOutButton.performClick();
        }
        assertEquals(1.0f, editor.zoomLayout.getScaleX(), 0.001);
        assertEquals(0f, editor.zoomLayout.getTranslationX(), 0.001);
        int scroll = editor.zoomLayout.getScrollX();
        ((SeekBar) editor.findViewById(R.id.scrollbarx)).setProgress(70);
        // Setting the x scroll bar to 70 moves the layout's scroll by one pixel.
        assertEquals(scroll + 1, editor.zoomLayout.getScrollX());
    }

    @Test
    public void undoAndRedoGoThroughBackgroundStickerAndText() {
        EditImageActivity editor = BackgroundImportTest.templatePoster();
        Bitmap first = editor.getBaseBitmap();
        BackgroundImportTest.backgroundOption(editor, "Color");
        BackgroundImportTest.chooseRed();
        Bitmap red = editor.getBaseBitmap();
        editor.bottomGallery.findViewById(R.id.btn_stickers).performClick();
        tap(fragment(editor, "fragment_edit_image_sticker_type").getView().findViewById(R.id.stickers_list), "stickers/sale/sale1.png");
        TextStickerView text = TextTest.addText(editor, "Sale");
        TextTest.click(editor, R.id.btn_bold);
        // Four edits, in order: red background, sticker, text, bold.
        assertTrue(text.isBold());

        // Each undo takes back one edit, newest first: bold, then the text, then the sticker, then
        // the colour. The sequence ends on the first bitmap instance.
        editor.undoButton.performClick();
        assertFalse(text.isBold());
        editor.undoButton.performClick();
        assertFalse(text.isShown());
        assertEquals(1, editor.stickerView.itemMap.size());
        editor.undoButton.performClick();
        assertEquals(0, editor.stickerView.itemMap.size());
        assertTrue(red == editor.getBaseBitmap());
        editor.undoButton.performClick();
        assertTrue(first == editor.getBaseBitmap());

        // Four redos restore all four edits, with the same bitmap and text objects.
        for (int i = 0; i < 4; i++) {
            editor.redoButton.performClick();
        }
        assertTrue(red == editor.getBaseBitmap());
        assertEquals(1, editor.stickerView.itemMap.size());
        assertTrue(text.isShown() && text.isBold());
    }

    @Test
    public void resetHelpAndGuide() {
        EditImageActivity editor = BackgroundImportTest.templatePoster();
        boolean guide = false;
        // Opening the template must have shown, among all dialogs so far, one with the text
        // "IMPORTANT GUIDE".
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View title = dialog.getWindow().getDecorView();
            ArrayListFinder finder = new ArrayListFinder(title, "IMPORTANT GUIDE");
            guide |= finder.found;
        }
        assertTrue(guide);

        editor.helpButton.performClick();
        settle();
        WhatsNew help = (WhatsNew) editor.getSupportFragmentManager().findFragmentByTag(WhatsNew.TAG);
        assertNotNull(help);
        RecyclerView items = findList((ViewGroup) help.getDialog().getWindow().getDecorView());
        // The help dialog lists 12 entries.
        assertEquals(12, items.getAdapter().getItemCount());

        editor.resetButton.performClick();
        // Confirming the reset starts the editor again with the template's name and its 3 by 4
        // ratio, and finishes this one.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent again = shadowOf(editor).getNextStartedActivity();
        assertEquals("Flyer", again.getStringExtra("image_name"));
        assertEquals(3, again.getIntExtra("x", 0));
        assertEquals(4, again.getIntExtra("y", 0));
        assertTrue(editor.isFinishing());
    }

    /**
     * Depth-first search that returns the first RecyclerView in the tree, or null if there is
     * none.
     */
    static RecyclerView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup && findList((ViewGroup) child) != null) {
                return findList((ViewGroup) child);
            }
        }
        return null;
    }

    /** Whether a view tree shows the text. */
    static final class ArrayListFinder {
        boolean found;

        ArrayListFinder(View view, String text) {
            java.util.ArrayList<View> views = new java.util.ArrayList<>();
            // Collects the views in the tree whose text matches.
            view.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
            found = !views.isEmpty();
        }
    }

    @Test
    public void onlineTemplateBuildsTheSamePosterAsTheLocalFile() throws IOException {
        byte[] json;
        // The local template asset becomes the body the server returns.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("templates/sale.json")) {
            json = in.readAllBytes();
        }
        // Port 0 takes a free port, which is read back from the server's address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sale.json", exchange -> {
            exchange.sendResponseHeaders(200, json.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(json);
            }
        });
        server.start();
        try {
            // Only /sale.json has a handler, so this URL gets an error response.
            String missing = "http://127.0.0.1:" + server.getAddress().getPort() + "/missing.json";
            EditImageActivity failed = EditorOpenTest.open(a -> EditImageActivity.startEditTemplate(a, missing, -1, -1, "onlinejson", "Poster", "", 1));
            // A failed download must end loading, hide the dialog and leave pendingCount at 0.
            Ui.waitFor(() -> !failed.isLoadingJsonFlag);
            assertFalse(failed.loadingDialog.isShowing());
            assertEquals(0, failed.pendingCount);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/sale.json";
            EditImageActivity online = EditorOpenTest.open(a -> EditImageActivity.startEditTemplate(a, url, -1, -1, "onlinejson", "Poster", "", 1));
            // Both the online and the local editor are waited on until pendingCount is 1 before
            // they are compared.
            Ui.waitFor(() -> online.pendingCount == 1);
            EditImageActivity local = EditorOpenTest.open(a -> EditImageActivity.startEditTemplate(a, "templates/sale.json", -1, -1, "", "Poster", "", 1));
            Ui.waitFor(() -> local.pendingCount == 1);
            // The online and local posters must match in base pixels, sticker count, first text
            // and that text's colour.
            assertTrue(local.getBaseBitmap().sameAs(online.getBaseBitmap()));
            assertEquals(local.stickerView.itemMap.size(), online.stickerView.itemMap.size());
            assertEquals(local.textStickers[0].gettext(), online.textStickers[0].gettext());
            assertEquals(local.textStickers[0].getpaint().getColor(), online.textStickers[0].getpaint().getColor());
        } finally {
            // Stops the server even when an assertion fails.
            server.stop(0);
        }
    }
}
