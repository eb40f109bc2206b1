package q6;

import android.content.Context;

/** Stand-in for the ad service's banner view; see its base class. */
public class h_2 extends com.google.android.gms.ads.b_2 {
    public h_2(Context context) {
        super(context);
    }
}
