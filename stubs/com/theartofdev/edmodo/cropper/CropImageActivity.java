/*
 * Shows the picture with a fixed crop window and text Cancel and Crop buttons, and writes the crop
 * as a PNG; unlike the library's screen, the window can't be dragged or resized and there is no
 * rotate menu.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the image-cropping library's crop screen (the library is not served here): it
 * shows the picture (asking for one first when none was given) with its crop window; Crop writes
 * the crop to a file and returns it, Cancel returns RESULT_CANCELED. A crop smaller than the
 * minimum size, or a picture that can't be read, returns the error code.
 */
public class CropImageActivity extends Activity {
    private static final int PICK = 200;
    protected CropImageView cropView;
    private Uri source;
    private int minWidth, minHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        cropView = new CropImageView(this);
        cropView.setAspectRatio(in.getIntExtra(CropImage.RATIO_X, 0), in.getIntExtra(CropImage.RATIO_Y, 0));
        cropView.setFrameColor(in.getIntExtra(CropImage.COLOR, 0xFFFFFFFF));
        minWidth = in.getIntExtra(CropImage.MIN_WIDTH, 0);
        minHeight = in.getIntExtra(CropImage.MIN_HEIGHT, 0);
        if (in.getStringExtra(CropImage.TITLE) != null) {
            setTitle(in.getStringExtra(CropImage.TITLE));
        }
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(button("Cancel", new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_CANCELED);
                finish();
            }
        }));
        buttons.addView(button("Crop", new Runnable() {
            @Override
            public void run() {
                crop();
            }
        }));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(cropView, new LinearLayout.LayoutParams(-1, 0, 1));
        addControls(root);
        root.addView(buttons);
        setContentView(root);
        source = source();
        if (source == null) {
            // Only the content picker is asked for a picture here, where the library's chooser
            // also lists camera apps.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK);
        } else {
            show(source);
        }
    }

    protected Uri source() {
        return getIntent().getParcelableExtra(CropImage.SOURCE);
    }

    /** Adds the controls that stand between the picture and the buttons. */
    protected void addControls(LinearLayout root) {
    }

    protected Uri destination() {
        return Uri.fromFile(new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png"));
    }

    protected Intent answer(Uri out) {
        return new Intent().putExtra(CropImage.RESULT, out);
    }

    protected Button button(String text, final Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
            }
        });
        return button;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            source = data.getData();
            show(source);
        } else if (requestCode == PICK) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void show(Uri uri) {
        try {
            cropView.setImageBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), uri));
        } catch (IOException | RuntimeException e) {
            fail(e);
        }
    }

    private void crop() {
        try {
            Bitmap cropped = cropView.getCroppedImage();
            if (cropped.getWidth() < minWidth || cropped.getHeight() < minHeight) {
                throw new IllegalStateException("The crop is smaller than " + minWidth + " x " + minHeight);
            }
            Uri out = destination();
            try (OutputStream stream = "file".equals(out.getScheme())
                    ? new FileOutputStream(out.getPath()) : getContentResolver().openOutputStream(out)) {
                cropped.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            setResult(RESULT_OK, answer(out));
            finish();
        } catch (IOException | RuntimeException e) {
            fail(e);
        }
    }

    protected void fail(Exception e) {
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.ERROR, e));
        finish();
    }
}
