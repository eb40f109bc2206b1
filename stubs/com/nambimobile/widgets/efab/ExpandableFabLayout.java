package com.nambimobile.widgets.efab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the expandable button library (not served here): a column of options and its
 * main button; tapping the main button opens or closes the options, close() closes them.
 */
public class ExpandableFabLayout extends LinearLayout {
    private boolean open;

    public ExpandableFabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof FabOption) {
            child.setVisibility(open ? VISIBLE : GONE);
        }
    }

    void toggle() {
        open = !open;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof FabOption) {
                getChildAt(i).setVisibility(open ? VISIBLE : GONE);
            }
        }
    }

    /** Closes the options. */
    public void close() {
        if (open) {
            toggle();
        }
    }
}
