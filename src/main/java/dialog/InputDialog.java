/*
 * Builds a plain dialog in code: a white vertical panel with a full-width text box above a button.
 * Subclasses attach the button's click handler and read the trimmed text through entered.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/** A dialog of one text box and one button. */
public class InputDialog extends Dialog {
    protected final EditText input;
    /**
     * No click handler is set here; the subclass sets it after calling this constructor.
     */
    protected final Button button;

    public InputDialog(Context context, String text, String buttonText) {
        super(context);
        input = new EditText(context);
        input.setText(text);
        // Black text, so it stays readable on the white background the panel is given below.
        input.setTextColor(Color.BLACK);
        button = new Button(context);
        button.setText(buttonText);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Padding is in raw pixels, not dp.
        root.setPadding(32, 32, 32, 32);
        root.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(button);
        setContentView(root);
    }

    /** What the box holds, without surrounding spaces. */
    protected String entered() {
        return input.getText().toString().trim();
    }
}
