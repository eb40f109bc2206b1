/*
 * Starts its own crop screen with the library's request and error codes; of the options, only the
 * ratios, the selected ratio and the toolbar title reach that screen.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.yalantis.ucrop.model.AspectRatio;

/**
 * Stand-in for the second crop library (not served here): it starts {@link UCropActivity} for
 * request code 69, which writes the crop at the chosen ratio to the destination and answers
 * RESULT_OK, or 96 with the error.
 */
public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    static final String INPUT = "ucrop_input", OUTPUT = "ucrop_output", ERROR = "ucrop_error";

    private final Intent intent = new Intent();

    private UCrop(Uri source, Uri destination) {
        intent.putExtra(INPUT, source).putExtra(OUTPUT, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        intent.putExtra(UCropActivity.RATIOS, options.ratios).putExtra(UCropActivity.SELECTED, options.selected);
        if (options.title != null) {
            intent.putExtra(UCropActivity.TITLE, options.title);
        }
        return this;
    }

    public void start(Activity activity) {
        intent.setClass(activity, UCropActivity.class);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(OUTPUT);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(ERROR);
    }

    /** The crop screen's options; only the ratios and the title change what it does here. */
    public static class Options {
        float[] ratios = new float[0];
        int selected;
        String title;

        public void setAspectRatioOptions(int selectedByDefault, AspectRatio... aspectRatios) {
            ratios = new float[aspectRatios.length * 2];
            for (int i = 0; i < aspectRatios.length; i++) {
                ratios[2 * i] = aspectRatios[i].x;
                ratios[2 * i + 1] = aspectRatios[i].y;
            }
            selected = selectedByDefault;
        }

        public void setToolbarTitle(String title) {
            this.title = title;
        }

        /**
         * Ignored here: the crop is always written as a PNG, where the library compresses at this
         * quality.
         */
        public void setCompressionQuality(int quality) {
        }

        public void setStatusBarColor(int color) {
        }

        public void setToolbarColor(int color) {
        }

        public void setActiveWidgetColor(int color) {
        }

        /**
         * Ignored here: the window stays the centred rectangle of the chosen ratio, where the
         * library lets the user resize it freely.
         */
        public void setFreeStyleCropEnabled(boolean enabled) {
        }

        public void setShowCropFrame(boolean show) {
        }

        public void setCropGridColor(int color) {
        }

        public void setShowCropGrid(boolean show) {
        }

        public void setToolbarCancelDrawable(int drawableRes) {
        }

        public void setToolbarCropDrawable(int drawableRes) {
        }
    }
}
