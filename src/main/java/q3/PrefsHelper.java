package q3;

import android.content.Context;

/** The editor's saved settings: whether the new-feature tip was shown, and the saved version. */
public class PrefsHelper {
    private static final String PREFS = "prefs";

    public static boolean isTipShown(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("tip_shown", false);
    }

    public static int getSavedVersion(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("version", 0);
    }
}
