package colorpicker;

/** Stand-in for the colour dialog's selection listener. */
public interface OnColorSelectListener {
    void onColorSelected(int selectedColor);
}
