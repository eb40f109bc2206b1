package q6;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the ad service's start-up (an ad service is not rebuilt): it reports, on the main
 * thread, a status map with no adapters.
 */
public class n_2 {
    public static void a(Context context, final w6.c_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(new w6.b_2() {
                    @Override
                    public Map<String, w6.a_2> a() {
                        return Collections.emptyMap();
                    }
                });
            }
        });
    }
}
