package com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;

/**
 * The poster's frame: the editor scales and moves it for zoom (scale, and the translation dx,
 * dy); setupTouch shows the zoom in the editor's percentage label.
 */
public class ZoomLayout extends FrameLayout {
    public float scale = 1f;
    public float dx, dy;

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupTouch(EditImageActivity activity) {
        activity.percentageText.setText(Math.round(scale * 100) + "%");
    }
}
