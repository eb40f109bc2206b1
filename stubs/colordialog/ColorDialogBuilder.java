package colordialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;

import colorpicker.ColorWheelView;
import colorpicker.OnColorSelectListener;

/**
 * Stand-in for the colour dialog library (not served here): a grid of selectable colours, as
 * many hues as the density, the initial colour selected; OK passes the selected colour on.
 */
public class ColorDialogBuilder {
    private final Context context;
    private final AlertDialog.Builder builder;
    private int selected, density = 10;
    private OnColorSelectListener selectListener;
    private ColorPickClickListener okListener;
    private String okText;

    private ColorDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public static ColorDialogBuilder with(Context context) {
        return new ColorDialogBuilder(context);
    }

    public ColorDialogBuilder setInitialColor(int color) {
        selected = color;
        return this;
    }

    public ColorDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorDialogBuilder setWheelType(ColorWheelView.WheelType type) {
        return this;
    }

    public ColorDialogBuilder setDensity(int density) {
        this.density = density;
        return this;
    }

    public ColorDialogBuilder setOnColorSelectListener(OnColorSelectListener listener) {
        selectListener = listener;
        return this;
    }

    public ColorDialogBuilder setPositiveButton(String text, ColorPickClickListener listener) {
        okText = text;
        okListener = listener;
        return this;
    }

    public ColorDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        final Integer[] colors = new Integer[density];
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(6);
        for (int i = 0; i < density; i++) {
            colors[i] = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            View swatch = new View(context);
            swatch.setBackgroundColor(colors[i]);
            swatch.setContentDescription("colour " + i);
            final int color = colors[i];
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = color;
                    if (selectListener != null) {
                        selectListener.onColorSelected(color);
                    }
                }
            });
            grid.addView(swatch, new GridLayout.LayoutParams(GridLayout.spec(i / 6), GridLayout.spec(i % 6)));
            swatch.getLayoutParams().width = 96;
            swatch.getLayoutParams().height = 96;
        }
        builder.setView(grid);
        builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (okListener != null) {
                    okListener.onClick(dialog, selected, colors);
                }
            }
        });
        return builder.create();
    }
}
