/* Replacement for the colour-picker library the setting screens call (served nowhere here): only the members they call. */
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

/**
 * Builds a dialog of density colour swatches spread around the hue circle. A tap selects a
 * swatch; OK hands the selected colour (at first the initial one) to the OK listener.
 */
public class ColorPickerDialogBuilder {
    private final Context context;
    private String title;
    private int selectedColor;
    private int density = 10;
    private OnColorSelectedListener selectedListener;
    private String okText, cancelText;
    private ColorPickerClickListener okListener;
    private DialogInterface.OnClickListener cancelListener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        selectedColor = initialColor;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        // The wheel type is ignored here, while the library shapes its wheel by it.
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        selectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        okText = text;
        okListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        cancelText = text;
        cancelListener = listener;
        return this;
    }

    public AlertDialog build() {
        // Lays out density swatches in one row around the hue circle, where the library draws a
        // colour wheel.
        final Integer[] colors = new Integer[density];
        final LinearLayout swatches = new LinearLayout(context);
        for (int i = 0; i < density; i++) {
            colors[i] = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            View swatch = new View(context);
            swatch.setBackgroundColor(colors[i]);
            swatch.setTag(colors[i]);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(swatches, (Integer) v.getTag());
                }
            });
            swatches.addView(swatch, new LinearLayout.LayoutParams(0, 120, 1f));
        }
        select(swatches, selectedColor);
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(swatches)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (okListener != null) {
                            okListener.onClick(dialog, selectedColor, colors);
                        }
                    }
                })
                .setNegativeButton(cancelText, cancelListener)
                .create();
    }

    /** The selected swatch shows in full, the others faded. */
    private void select(LinearLayout swatches, int color) {
        if (selectedColor != color && selectedListener != null) {
            selectedListener.onColorSelected(color);
        }
        selectedColor = color;
        for (int i = 0; i < swatches.getChildCount(); i++) {
            View swatch = swatches.getChildAt(i);
            swatch.setAlpha(swatch.getTag().equals(color) ? 1f : 0.35f);
        }
    }
}
