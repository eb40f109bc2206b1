package q6;

import android.content.Context;

/** Stand-in for the ad service's banner size: a width in dp. */
public class f_2 {
    private final int widthDp;

    private f_2(int widthDp) {
        this.widthDp = widthDp;
    }

    /** The adaptive banner size for a width in dp. */
    public static f_2 a(Context context, int widthDp) {
        return new f_2(widthDp);
    }

    public int getWidth() {
        return widthDp;
    }
}
