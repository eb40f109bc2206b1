package com.google.android.gms.ads;

/** Stand-in for the ad service's load error; the stand-in loads report it as "no fill". */
public class LoadAdError extends AdError {
    static final int NO_FILL = 3;

    public LoadAdError() {
        super(NO_FILL, "No fill: ads are not served by this build.");
    }
}
