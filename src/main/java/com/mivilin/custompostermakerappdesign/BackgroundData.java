package com.mivilin.custompostermakerappdesign;

import android.os.Environment;

/**
 * Gets the storage ready for the in-app backgrounds, which are written to the storage root
 * before they are applied.
 */
public class BackgroundData {
    public static void load() {
        Environment.getExternalStorageDirectory().mkdirs();
    }
}
