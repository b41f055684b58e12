package com.qualaria.live.line.InterstitialAds;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.ads.AdView;
import com.qualaria.live.line.R;

/**
 * The fallback banner (Audience Network), shown in a screen's banner container when the AdMob
 * banner fails.
 */
public class BannerAdHelper {

    private final AdView banner;

    public BannerAdHelper(Context context) {
        banner = new AdView(context, context.getString(R.string.adaptive_banner_ad_id));
    }

    public void loadBanner() {
        banner.loadAd();
    }

    public void showBanner(FrameLayout container) {
        if (banner.isAdLoaded() && banner.getParent() == null) {
            container.removeAllViews();
            container.addView(banner);
        }
    }
}
