/* Stand-in for Facebook Audience Network (not served here): nothing fills unless a test's own call says so. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner; it never fills. */
public class AdView extends FrameLayout {

    public AdView(Context context, String placementId) {
        super(context);
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }
}
