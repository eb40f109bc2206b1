package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import q6.e_2;

/**
 * Stand-in for the ad service's banner view base (an ad service is not rebuilt): a load finds no
 * fill, so the view stays empty, whatever its unit and size.
 */
public class b_2 extends FrameLayout {

    public b_2(Context context) {
        super(context);
    }

    /** Pauses the view: with no ad there is nothing to pause. */
    public void a() {
    }

    /** Loads an ad: there is no fill, so nothing is added to the view. */
    public void b(e_2 request) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(q6.f_2 adSize) {
    }
}
