/* Replacement for the colour-picker library the setting screens call (served nowhere here): only the members they call. */
package com.c.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.c.a.c_2;
import com.c.a.e;

/**
 * Builds a dialog of density colour swatches spread around the hue circle. A tap selects a
 * swatch; OK hands the selected colour (at first the initial one) to the OK listener.
 */
public class b {
    private final Context context;
    private String title;
    private int selectedColor;
    private int density = 10;
    private e selectedListener;
    private String okText, cancelText;
    private a_2 okListener;
    private DialogInterface.OnClickListener cancelListener;

    private b(Context context) {
        this.context = context;
    }

    public static b a(Context context) {
        return new b(context);
    }

    public b a(String title) {
        this.title = title;
        return this;
    }

    public b a(int initialColor) {
        selectedColor = initialColor;
        return this;
    }

    public b a(c_2.a_2 wheelType) {
        return this;
    }

    public b b(int density) {
        this.density = density;
        return this;
    }

    public b a(e listener) {
        selectedListener = listener;
        return this;
    }

    public b a(String text, a_2 listener) {
        okText = text;
        okListener = listener;
        return this;
    }

    public b a(String text, DialogInterface.OnClickListener listener) {
        cancelText = text;
        cancelListener = listener;
        return this;
    }

    public AlertDialog a() {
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
                            okListener.a(dialog, selectedColor, colors);
                        }
                    }
                })
                .setNegativeButton(cancelText, cancelListener)
                .create();
    }

    /** The selected swatch shows in full, the others faded. */
    private void select(LinearLayout swatches, int color) {
        if (selectedColor != color && selectedListener != null) {
            selectedListener.a(color);
        }
        selectedColor = color;
        for (int i = 0; i < swatches.getChildCount(); i++) {
            View swatch = swatches.getChildAt(i);
            swatch.setAlpha(swatch.getTag().equals(color) ? 1f : 0.35f);
        }
    }
}
