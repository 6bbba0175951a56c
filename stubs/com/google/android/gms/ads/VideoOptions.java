/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): just what the screens call. */
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        public Builder setStartMuted(boolean muted) {
            // The mute choice is dropped.
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
