package s6;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import q6.e_2;
import q6.j_2;
import q6.k_2;

/**
 * Stand-in for the ad service's app-open ad (an ad service is not rebuilt): every load reports
 * "no fill" through its callback on the main thread, so no ad exists to show.
 */
public abstract class a_2 {

    /** The load callback: a() failed, b() loaded. */
    public abstract static class a_3 {
        public void a(k_2 adError) {
        }

        public void b(a_2 ad) {
        }
    }

    public static void a(Context context, String adUnitId, e_2 request, int orientation, final a_3 callback) {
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
    public abstract void c(Activity activity);
}
