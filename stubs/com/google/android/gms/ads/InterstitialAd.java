/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): just what the screens call. */
package com.google.android.gms.ads;

import android.content.Context;

/** Loaded after loadAd; its show, b(), shows nothing and reports itself closed at once. */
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
        loaded = true;
        if (listener != null) {
            listener.a();
        }
    }

    /** Is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Show. */
    public void b() {
        loaded = false;
        if (listener != null) {
            listener.c();
        }
    }
}
