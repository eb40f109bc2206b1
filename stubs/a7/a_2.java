package a7;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import q6.e_2;
import q6.j_2;
import q6.k_2;

/**
 * Stand-in for the ad service's interstitial ad (an ad service is not rebuilt): every load
 * reports "no fill" through its callback on the main thread, so no ad exists to show.
 */
public abstract class a_2 {

    public static void a(Context context, String adUnitId, e_2 request, final b_2 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(new k_2());
            }
        });
    }

    /** Sets the full-screen callback. */
    public abstract void b(j_2 callback);

    /** Shows the ad. */
    public abstract void d(Activity activity);
}
