package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ad service's banner view; see its base class. */
public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
