package com.nambimobile.widgets.efab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** Stand-in for an expandable layout's option: a clickable button in its colour. */
public class FabOption extends AppCompatButton {
    public FabOption(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFabOptionColor(int color) {
        setBackgroundTintList(ColorStateList.valueOf(color));
    }
}
