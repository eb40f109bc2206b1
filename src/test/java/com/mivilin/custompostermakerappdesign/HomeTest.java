/*
 * Checks the entry screens: the landing activity built from the launcher intent, and
 * MainActivity's poster-size list and social tabs. Those screens start EditImageActivity or a
 * picture picker. Started intents are taken from Robolectric's queue with getNextStartedActivity
 * and their extras checked; the last test then builds the editor from the captured intent. home
 * idles the main looper after setup so posted work has run before views are read.
 */
package com.mivilin.custompostermakerappdesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Taps the item of a list whose text starts with the label. */
    static void tapItem(RecyclerView list, String label) {
        // Only TextView children are matched, by prefix, and the first match is clicked. A label
        // with no matching child raises AssertionError.
        Ui.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().startsWith(label)) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    @Test
    public void startsOnThePrivacyNoticeAndAgreeingShowsHome() {
        // The package's launcher intent is handed to landingActivity, as if the app had been
        // opened from the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity landing = Robolectric.buildActivity(landingActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View agree = landing.findViewById(R.id.agree);
        assertTrue(agree.isShown());
        // The overlay is visible while the notice shows. Agreeing finishes the landing screen and
        // starts MainActivity.
        assertEquals(View.VISIBLE, landing.findViewById(R.id.overlayView).getVisibility());
        agree.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(landing.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void posterSizesOpenTheEditorOrAskForAPicture() {
        MainActivity home = home();
        RecyclerView sizes = home.findViewById(R.id.rv_postersize);
        tapItem(sizes, "A4");
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), editor.getComponent().getClassName());
        // The A4 tile passes this exact string as the "image" extra, the same one
        // StickersShapesFramesTest uses to open a blank poster.
        assertEquals("A4:720:1039", editor.getStringExtra("image"));

        // Custom asks for a picture first. The picked Uri's string then goes on as "image" with
        // "custum_chk" set to true.
        tapItem(sizes, "Custom");
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/custom.png")));
        Intent custom = shadowOf(home).getNextStartedActivity();
        assertTrue(custom.getBooleanExtra("custum_chk", false));
        assertEquals("file:///sdcard/custom.png", custom.getStringExtra("image"));
    }

    @Test
    public void socialTabsShowOneGridAndOpenTheirRatio() {
        MainActivity home = home();
        // The social tab shows only the Facebook grid; its "Facebook Cover Sale" item opens the
        // editor with x 2 and y 1.
        home.findViewById(R.id.tab_social).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView facebook = home.findViewById(R.id.facebookRecyclerView);
        RecyclerView instagram = home.findViewById(R.id.instagramRecyclerView);
        assertTrue(facebook.isShown());
        assertFalse(instagram.isShown());
        tapItem(facebook, "Facebook Cover Sale");
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(2, editor.getIntExtra("x", 0));
        assertEquals(1, editor.getIntExtra("y", 0));

        // The Instagram tab hides the other grids, and its post item opens the editor with x 1, y
        // 1 and an image name.
        home.findViewById(R.id.insatgram).performClick();
        assertTrue(instagram.isShown());
        assertFalse(facebook.isShown());
        assertFalse(home.findViewById(R.id.twitterRecyclerView).isShown());
        tapItem(instagram, "Instagram Post Sale");
        editor = shadowOf(home).getNextStartedActivity();
        assertEquals(1, editor.getIntExtra("x", 0));
        assertEquals(1, editor.getIntExtra("y", 0));
        assertNotNull(editor.getStringExtra("image_name"));
        // Building the editor from the captured intent shows that item loads a base bitmap 1200 px
        // wide, and the loading dialog has closed once the looper is idle.
        EditImageActivity opened = Robolectric.buildActivity(EditImageActivity.class, editor).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1200, opened.getBaseBitmap().getWidth());
        assertFalse(opened.loadingDialog.isShowing());
    }
}
