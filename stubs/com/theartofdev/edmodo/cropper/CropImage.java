package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the image-cropping library's entry point (the library is not served here): the
 * builder starts {@link CropImageActivity} for request code 203; it answers RESULT_OK with the
 * cropped image or 204 with the error.
 */
public class CropImage {
    static final String SOURCE = "crop_source", RESULT = "crop_result", ERROR = "crop_error";
    static final String RATIO_X = "crop_ratio_x", RATIO_Y = "crop_ratio_y";
    static final String MIN_WIDTH = "crop_min_width", MIN_HEIGHT = "crop_min_height";
    static final String TITLE = "crop_title", COLOR = "crop_color";
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    /** Crop a picture the user picks first. */
    public static ActivityBuilder activity() {
        return new ActivityBuilder(null);
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static CropImageView.CropResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new CropImageView.CropResult((Uri) data.getParcelableExtra(RESULT),
                (Exception) data.getSerializableExtra(ERROR));
    }

    public static class ActivityBuilder {
        private final Intent intent = new Intent();

        ActivityBuilder(Uri source) {
            intent.putExtra(SOURCE, source);
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        /** The smallest crop result, in pixels. */
        public ActivityBuilder setMinCropResultSize(int width, int height) {
            intent.putExtra(MIN_WIDTH, width).putExtra(MIN_HEIGHT, height);
            return this;
        }

        /** The smallest crop window, in pixels: a result is never smaller either. */
        public ActivityBuilder setMinCropWindowSize(int width, int height) {
            intent.putExtra(MIN_WIDTH, Math.max(width, intent.getIntExtra(MIN_WIDTH, 0)))
                    .putExtra(MIN_HEIGHT, Math.max(height, intent.getIntExtra(MIN_HEIGHT, 0)));
            return this;
        }

        /** The crop window's border colour. */
        public ActivityBuilder setBorderLineColor(int color) {
            intent.putExtra(COLOR, color);
            return this;
        }

        /** The guidelines' colour: drawn in the border colour here. */
        public ActivityBuilder setGuidelinesColor(int color) {
            return this;
        }

        /** The menu icons' colour: the crop screen has text buttons. */
        public ActivityBuilder setActivityMenuIconColor(int color) {
            return this;
        }

        /** The crop screen's title. */
        public ActivityBuilder setActivityTitle(String title) {
            intent.putExtra(TITLE, title);
            return this;
        }

        /** The crop button's icon: the crop screen has text buttons. */
        public ActivityBuilder setCropMenuCropButtonIcon(int drawableRes) {
            return this;
        }

        /** The crop window's aspect ratio. */
        public ActivityBuilder setAspectRatio(int x, int y) {
            intent.putExtra(RATIO_X, x).putExtra(RATIO_Y, y);
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
