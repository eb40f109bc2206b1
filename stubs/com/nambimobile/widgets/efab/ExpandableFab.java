package com.nambimobile.widgets.efab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** Stand-in for the expandable layout's main button: a tap opens or closes its options. */
public class ExpandableFab extends AppCompatButton {
    public ExpandableFab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        if (getParent() instanceof ExpandableFabLayout) {
            ((ExpandableFabLayout) getParent()).toggle();
        }
        return super.performClick();
    }
}
