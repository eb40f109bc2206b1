package hd;

import android.graphics.Bitmap;

/** Stand-in for the photo-filter library's thumbnail item: a name, b thumbnail, c filter. */
public class a_2 {
    public String a;
    public Bitmap b;
    public fd.a_2 c;
}
