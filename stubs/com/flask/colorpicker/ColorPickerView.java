/* Replacement for the colour-picker library the setting screens call (served nowhere here): only the members they call. */
package com.flask.colorpicker;

public class ColorPickerView {
    /**
     * Only FLOWER here, while the library also offers CIRCLE.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }
}
