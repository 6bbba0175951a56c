/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): just what the screens call. */
package com.google.android.gms.ads;

import android.content.Context;

/** Loaded after loadAd; show() shows nothing and reports itself closed at once. */
public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Loaded at once with no network request, where the SDK reports onAdLoaded only after
        // loading.
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
