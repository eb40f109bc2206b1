package colorpicker;

/** Stand-in for the colour dialog's wheel; only its type is named by the callers. */
public class ColorWheelView {
    public enum WheelType { FLOWER, CIRCLE }
}
