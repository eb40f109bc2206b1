package uz.shift.colorpicker;

/** Stand-in for the colour line's listener. */
public interface OnColorChangedListener {
    void onColorChanged(int color);
}
