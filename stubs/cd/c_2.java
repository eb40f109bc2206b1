package cd;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for the styled-dialog library (not served here): an AlertDialog with a coloured
 * header holding the icon and title, the message and one button.
 */
public class c_2 {
    private final Context context;
    private int headerColorRes, iconRes, iconPadding;
    private boolean cancelable = true;
    private CharSequence title, message, button;

    public c_2(Context context) {
        this.context = context;
    }

    /** The header's colour resource. */
    public c_2 o(int colorRes) {
        headerColorRes = colorRes;
        return this;
    }

    /** The padding around the header's icon. */
    public c_2 v(int padding) {
        iconPadding = padding;
        return this;
    }

    /** The header's icon. */
    public c_2 j(int drawableRes) {
        iconRes = drawableRes;
        return this;
    }

    public c_2 u(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** The title. */
    public c_2 m(CharSequence title) {
        this.title = title;
        return this;
    }

    /** The message. */
    public c_2 k(CharSequence message) {
        this.message = message;
        return this;
    }

    /** The button's text; the button closes the dialog. */
    public c_2 t(CharSequence text) {
        button = text;
        return this;
    }

    /** Shows the dialog. */
    public AlertDialog p() {
        TextView header = new TextView(context);
        header.setText(title);
        header.setTextColor(0xFFFFFFFF);
        header.setTextSize(20);
        header.setPadding(32, 32, 32, 32);
        header.setCompoundDrawablePadding(iconPadding);
        header.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        if (headerColorRes != 0) {
            header.setBackground(new ColorDrawable(ContextCompat.getColor(context, headerColorRes)));
        }
        AlertDialog dialog = new AlertDialog.Builder(context).setCustomTitle(header).setMessage(message)
                .setCancelable(cancelable).setPositiveButton(button, null).create();
        dialog.show();
        return dialog;
    }
}
