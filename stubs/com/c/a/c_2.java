/* Replacement for the colour-picker library the setting screens call (served nowhere here): only the members they call. */
package com.c.a;

public class c_2 {
    /** Wheel type. */
    public enum a_2 {
        FLOWER
    }
}
