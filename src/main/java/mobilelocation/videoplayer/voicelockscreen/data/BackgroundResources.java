/*
 * Holds parallel resource tables: thumbnails[i] is the grid image for backgrounds[i], so a tap on
 * cell 3 saves backgrounds[3]. In TIME_FORMATS, index 0 selects the 12-hour clock and index 1 the
 * 24-hour clock.
 */
package mobilelocation.videoplayer.voicelockscreen.data;

import mobilelocation.videoplayer.voicelockscreen.R;

/**
 * The lock-screen backgrounds with their grid thumbnails (same length, same order), and the
 * entries of the time-format dialog.
 */
public class BackgroundResources {
    public static final int[] thumbnails = {R.drawable.thumb_blue, R.drawable.thumb_green,
            R.drawable.thumb_red, R.drawable.thumb_purple};
    public static final int[] backgrounds = {R.drawable.bg_blue, R.drawable.bg_green,
            R.drawable.bg_red, R.drawable.bg_purple};
    public static final String[] TIME_FORMATS = {"12 hours", "24 hours"};
}
