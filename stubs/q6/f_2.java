package q6;

import android.content.Context;

/** Stand-in for the ad service's banner size; with no ad shown, no size is kept. */
public class f_2 {
    /** The adaptive banner size for a width in dp. */
    public static f_2 a(Context context, int widthDp) {
        return new f_2();
    }
}
