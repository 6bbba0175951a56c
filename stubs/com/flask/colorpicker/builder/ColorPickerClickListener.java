/* Replacement for the colour-picker library the setting screens call (served nowhere here): only the members they call. */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/** Hears OK with the selected colour. */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
