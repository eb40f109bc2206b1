/*
 * Drives the home screen's three poster tabs and the Album screen against real files in
 * Robolectric's storage folders. Empty folders must show the empty message, and PNGs must be
 * listed while other files are not. A tapped poster opens a pager dialog that shares it through
 * the file provider and deletes it. Scans that finish after the user has left a tab must not
 * disturb the screen shown. Lists fill only after background scans, so every count goes through
 * listed, which waits for the adapter.
 */
package com.mivilin.custompostermakerappdesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.AlbumPkg.Album;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SavedPostersTest {

    /**
     * A 200-pixel magenta square written by Ui.png, which also creates the folder.
     */
    static File poster(File folder, String name) throws IOException {
        return Ui.png(folder, name, Color.MAGENTA);
    }

    static File downloads() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PosterMaker");
    }

    /**
     * The adapter is set only once the scan ends, so this idles the main looper for up to ten
     * seconds before counting.
     */
    private static int listed(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerViewGallery);
        Ui.waitFor(() -> list.getAdapter() != null);
        return list.getAdapter().getItemCount();
    }

    private static boolean emptyShown(Activity screen) {
        return screen.findViewById(R.id.noposter).getVisibility() == View.VISIBLE;
    }

    /**
     * Idling after the click lets the tab's fragment be committed and its scan start before the
     * count is taken.
     */
    private static int listedOnTab(MainActivity home, int tab) {
        home.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return listed(home);
    }

    @Test
    public void listsShowTheirFoldersOrTheEmptyMessage() throws IOException {
        MainActivity home = HomeTest.home();
        assertEquals(0, listedOnTab(home, R.id.tab_album));
        assertTrue(emptyShown(home));
        assertEquals(0, listedOnTab(home, R.id.tab_device));
        assertTrue(emptyShown(home));
        assertEquals(0, listedOnTab(home, R.id.tab_templates));
        assertTrue(emptyShown(home));

        File pictures = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Each folder gets two PNGs and one text file, and the counts of 2 below show that only
        // the pictures are listed.
        for (File folder : new File[]{downloads(), new File(pictures, "PosterMaker"), new File(pictures, "PosterMakerTemplates")}) {
            poster(folder, "one.png");
            poster(folder, "two.png");
            new File(folder, "notes.txt").createNewFile();
        }
        assertEquals(2, listedOnTab(home, R.id.tab_album));
        assertFalse(emptyShown(home));
        assertEquals(2, listedOnTab(home, R.id.tab_device));
        assertEquals(2, listedOnTab(home, R.id.tab_templates));
        Album album = Robolectric.buildActivity(Album.class).setup().get();
        assertEquals(2, listed(album));
        assertFalse(emptyShown(album));
    }

    @Test
    public void tappedPosterCanBeSharedAndDeleted() throws Exception {
        // On a device the public folders lie in the external storage folder, and the file
        // provider's roots are read once per process. Robolectric puts them apart and gives each
        // test its own folders, while the provider keeps the first test's in a static cache.
        ShadowEnvironment.setExternalStorageDirectory(downloads().getParentFile().getParentFile().toPath());
        // Clears FileProvider's static map of roots by reflection, so the provider built next
        // reads this test's folders instead of those cached by an earlier test.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Creates the provider from the manifest entry for this authority, so the content uri
        // handed to the share intent can be opened below.
        Robolectric.buildContentProvider(FileProvider.class).create(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider("com.mivilin.custompostermakerappdesign.fileprovider", 0));
        File first = poster(downloads(), "first.png");
        File second = poster(downloads(), "second.png");
        Album album = Robolectric.buildActivity(Album.class).setup().get();
        RecyclerView list = album.findViewById(R.id.recyclerViewGallery);
        Ui.waitFor(() -> list.getAdapter() != null);
        Ui.layout(list);
        // Tapping the first poster opens the viewer dialog fragment tagged "delete_image".
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) album.getSupportFragmentManager().findFragmentByTag("delete_image");
        View shown = dialog.getView();
        ViewPager pager = shown.findViewById(R.id.view_pager);
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // List items carry their file path as content description, so the second item names the
        // poster the pager now shows.
        String shownPath = list.getChildAt(1).getContentDescription().toString();
        assertFalse(shown.findViewById(R.id.delete_img).isShown());
        // Exactly the page scrolled into view, whose left edge equals the pager's scroll, must
        // carry the shown path, and every other page must not.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            assertEquals(page.getLeft() == pager.getScrollX(), shownPath.equals(page.getContentDescription()));
        }

        shown.findViewById(R.id.btnshareimage).performClick();
        Intent share = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The shared stream must decode to the same pixels as the file, proving the content uri
        // maps to that poster.
        assertTrue(BitmapFactory.decodeFile(shownPath).sameAs(BitmapFactory.decodeStream(album.getContentResolver().openInputStream(stream))));

        // Confirming the alert deletes the shown poster; with one poster left, the list shrinks to
        // 1 and the dialog stays open.
        shown.findViewById(R.id.btndelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(shownPath).exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(dialog.isAdded());

        // Deleting the last poster empties the list and closes the dialog.
        shown.findViewById(R.id.btndelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.exists() || second.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void listsLeftBeforeTheirScanEndsStayQuiet() {
        List<Runnable> held = new ArrayList<>();
        // Queues each AsyncTask instead of running it, so the scans can be released only after the
        // user has moved on.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        MainActivity home = HomeTest.home();
        for (int tab : new int[]{R.id.tab_device, R.id.tab_album, R.id.tab_templates, R.id.tab_sizes}) {
            home.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The four tab clicks queue three scans in all.
        assertEquals(3, held.size());
        for (Runnable scan : held) {
            scan.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Running the late scans must leave the sizes tab's fragment in the main frame.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof PosterSizeFrag);
    }
}
