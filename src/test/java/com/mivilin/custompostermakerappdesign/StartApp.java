/*
 * Builds the launcher activity named by the manifest and lets its posted work run. It then draws
 * the whole window into a bitmap and walks the view tree for visible text before writing both
 * files.
 */
package com.mivilin.custompostermakerappdesign;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * The README's start command, not a test: starts the app from its launcher intent in Robolectric
 * and writes the screen as screen.png, and its visible text as screen.txt, to the folder named by
 * -Dstart.out (target/start by default).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher component's class is loaded by name, and asSubclass throws
        // ClassCastException if it is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        File out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();
        View root = screen.getWindow().getDecorView();
        // The decor view was laid out for the configured screen: 411 x 891 dp at xhdpi's scale of
        // 2 gives about 822 x 1782 pixels.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"));
             PrintWriter text = new PrintWriter(new File(out, "screen.txt"), "UTF-8")) {
            // PNG is lossless, so the quality of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
            writeText(root, text);
        }
        System.out.println("Screen of " + launcher.getSimpleName() + " written to " + out.getAbsolutePath());
    }

    /**
     * Writes in depth-first order, parents before children. isShown is false when the view or any
     * ancestor is hidden, so a hidden group skips its whole subtree. Buttons, being TextViews, add
     * their labels.
     */
    private static void writeText(View view, PrintWriter text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
