package colordialog;

import android.content.DialogInterface;

/** Stand-in for the colour dialog's OK listener: the selected colour and all offered. */
public interface ColorPickClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
