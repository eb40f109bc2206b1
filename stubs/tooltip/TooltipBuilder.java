/*
 * Puts the title, icon and message into a platform alert dialog closed by its OK button; colour,
 * gravity and saved state change nothing here.
 */
package tooltip;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

/** Stand-in for the tooltip library (not served here): title and message in a dismissable dialog. */
public class TooltipBuilder {
    private final AlertDialog.Builder builder;

    public TooltipBuilder(Context context) {
        builder = new AlertDialog.Builder(context).setPositiveButton(android.R.string.ok, null);
    }

    public TooltipBuilder setColorRes(int colorRes) {
        return this;
    }

    public TooltipBuilder setIcon(int drawableRes) {
        builder.setIcon(drawableRes);
        return this;
    }

    public TooltipBuilder setGravity(int gravity) {
        return this;
    }

    public TooltipBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public TooltipBuilder setSavedState(Bundle savedInstanceState) {
        return this;
    }

    public TooltipBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public TooltipBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public AlertDialog show() {
        return builder.show();
    }
}
