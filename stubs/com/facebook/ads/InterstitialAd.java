/* Stand-in for Facebook Audience Network (not served here): nothing fills unless a test's own call says so. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

    /** Set only by a test: whether the next loads fill. */
    public static boolean testFill;

    private boolean loaded, showing;

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
        loaded = testFill;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        showing = loaded;
        loaded = false;
        return showing;
    }

    public boolean isShowing() {
        return showing;
    }
}
