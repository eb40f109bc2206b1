package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad service's banner view base (an ad service is not rebuilt): a load finds no
 * fill, so the view stays empty, whatever its unit and size.
 */
public class BaseAdView extends FrameLayout {

    public BaseAdView(Context context) {
        super(context);
    }

    /** With no ad there is nothing to pause. */
    public void pause() {
    }

    /** There is no fill, so nothing is added to the view. */
    public void loadAd(AdRequest request) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }
}
