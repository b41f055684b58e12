/*
 * Wraps one Audience Network interstitial, created with the same string resource that the AdMob
 * manager uses as its unit id. loadInterstitial starts the load, and callers show the ad through
 * the getter.
 */
package com.qualaria.live.line.InterstitialAds;

import android.content.Context;

import com.facebook.ads.InterstitialAd;
import com.qualaria.live.line.R;

/**
 * Loads one Audience Network interstitial, the fallback when AdMob has none.
 */
public class FacebookInterstitialLoader {

    private final InterstitialAd interstitialAd;

    public FacebookInterstitialLoader(Context context) {
        interstitialAd = new InterstitialAd(context, context.getString(R.string.interstitial_ad_unit_ad_id));
    }

    public void loadInterstitial() {
        interstitialAd.loadAd();
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }
}
