package com.yalantis.ucrop.model;

/** Stand-in for the crop library's aspect ratio option (the library is not served here). */
public class AspectRatio {
    public final String title;
    public final float x, y;

    public AspectRatio(String title, float x, float y) {
        this.title = title;
        this.x = x;
        this.y = y;
    }
}
