/* Replacement for the colour-picker library the setting screens call (served nowhere here): only the members they call. */
package com.c.a;

/** Hears each colour the user selects. */
public interface e {
    void a(int color);
}
