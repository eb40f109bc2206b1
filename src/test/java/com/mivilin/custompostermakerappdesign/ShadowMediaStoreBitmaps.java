package com.mivilin.custompostermakerappdesign;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Robolectric answers MediaStore's getBitmap with a blank 100 x 100 bitmap; this gives back the
 * platform's behaviour, decoding what the uri holds.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowMediaStoreBitmaps {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
