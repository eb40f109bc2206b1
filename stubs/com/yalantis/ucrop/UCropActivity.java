package com.yalantis.ucrop;

import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;

import com.theartofdev.edmodo.cropper.CropImageActivity;

/**
 * Stand-in for the second crop library's screen (not served here): the crop screen of the other
 * stand-in, with a button per aspect ratio (the chosen one preset), writing to the destination.
 */
public class UCropActivity extends CropImageActivity {
    static final String RATIOS = "ucrop_ratios", SELECTED = "ucrop_selected", TITLE = "ucrop_title";

    @Override
    protected Uri source() {
        if (getIntent().getStringExtra(TITLE) != null) {
            setTitle(getIntent().getStringExtra(TITLE));
        }
        return getIntent().getParcelableExtra(UCrop.INPUT);
    }

    @Override
    protected void addControls(LinearLayout root) {
        float[] ratios = getIntent().getFloatArrayExtra(RATIOS);
        LinearLayout ratioRow = new LinearLayout(this);
        for (int i = 0; ratios != null && i < ratios.length / 2; i++) {
            final int x = Math.round(ratios[2 * i]), y = Math.round(ratios[2 * i + 1]);
            // the ratios share the row's width, so each one can be reached
            ratioRow.addView(button(x + ":" + y, new Runnable() {
                @Override
                public void run() {
                    cropView.setAspectRatio(x, y);
                }
            }), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            if (i == getIntent().getIntExtra(SELECTED, 0)) {
                cropView.setAspectRatio(x, y);
            }
        }
        root.addView(ratioRow);
    }

    @Override
    protected Uri destination() {
        return getIntent().getParcelableExtra(UCrop.OUTPUT);
    }

    @Override
    protected Intent answer(Uri out) {
        return new Intent().putExtra(UCrop.OUTPUT, out);
    }

    @Override
    protected void fail(Exception e) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.ERROR, e));
        finish();
    }
}
