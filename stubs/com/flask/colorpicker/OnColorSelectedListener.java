/* Replacement for the colour-picker library the setting screens call (served nowhere here): only the members they call. */
package com.flask.colorpicker;

/** Hears each colour the user selects. */
public interface OnColorSelectedListener {
    void onColorSelected(int color);
}
