/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): just what the screens call. */
package com.google.android.gms.ads.formats;

import java.util.ArrayList;
import java.util.List;

/** A text-only ad: no images, no logo. */
public class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    /** Headline. */
    public CharSequence b() {
        return "Stand-in ad";
    }

    /** Images. */
    public List<NativeAd.Image> c() {
        return new ArrayList<>();
    }

    /** Body. */
    public CharSequence d() {
        return "No ad service here: this is a stand-in.";
    }

    /** Logo. */
    public NativeAd.Image e() {
        return null;
    }

    /** Call to action. */
    public CharSequence f() {
        return "Open";
    }

    /** Advertiser. */
    public CharSequence g() {
        return "Stand-in";
    }
}
