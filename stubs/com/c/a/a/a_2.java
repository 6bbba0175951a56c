/* Replacement for the colour-picker library the setting screens call (served nowhere here): only the members they call. */
package com.c.a.a;

import android.content.DialogInterface;

/** Hears OK with the selected colour. */
public interface a_2 {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
