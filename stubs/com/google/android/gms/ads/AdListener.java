/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): just what the screens call. */
package com.google.android.gms.ads;

public abstract class AdListener {
    /** Closed. */
    public void c() {
    }

    /** Loaded. */
    public void a() {
    }

    /** Opened. */
    public void b() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
