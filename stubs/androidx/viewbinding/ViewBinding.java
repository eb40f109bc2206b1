package androidx.viewbinding;

import android.view.View;

/** Stand-in for the build tools' view-binding interface (not served), which the help dialog's library needs. */
public interface ViewBinding {
    View getRoot();
}
