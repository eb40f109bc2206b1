package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import q6.e_2;

/**
 * Stand-in for the ad service's banner view base (an ad service is not rebuilt): a load finds no
 * fill, so the view stays empty.
 */
public class b_2 extends FrameLayout {
    private String adUnitId;
    private q6.f_2 adSize;
    private boolean paused;

    public b_2(Context context) {
        super(context);
    }

    /** Pauses the view. */
    public void a() {
        paused = true;
    }

    /** Loads an ad: there is no fill, so nothing is added to the view. */
    public void b(e_2 request) {
        paused = false;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(q6.f_2 adSize) {
        this.adSize = adSize;
    }
}
