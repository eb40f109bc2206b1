package l4;

import android.content.Context;
import android.util.Log;

/** Stand-in for the analytics service's start-up (nothing is sent): it logs that it started. */
public class c_2 {
    public static void a(Context context) {
        Log.d("Analytics", "started for " + context.getPackageName() + " (stand-in, nothing is sent)");
    }
}
