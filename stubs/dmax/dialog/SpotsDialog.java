/*
 * Builds a dialog holding a plain progress spinner in place of the library's animated dots.
 */
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

/** Stand-in for the loading-dialog library (not served here): a dialog with a progress view. */
public class SpotsDialog {

    public static class Builder {
        private Context context;
        private int theme;
        private boolean cancelable = true;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AlertDialog build() {
            return new AlertDialog.Builder(context, theme)
                    .setView(new ProgressBar(context))
                    .setCancelable(cancelable)
                    .create();
        }
    }
}
