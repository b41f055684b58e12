/*
 * Wraps one AdMob interstitial. The constructor sets the ad unit id from a string resource,
 * loadInterstitial requests an ad with a default request, and callers use the getter to check it
 * and show it.
 */
package com.qualaria.live.line.InterstitialAds;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.qualaria.live.line.R;

/**
 * Loads one AdMob interstitial for a screen to show later.
 */
public class AdMobInterstitialManager {

    private final InterstitialAd interstitial;

    public AdMobInterstitialManager(Context context) {
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(context.getString(R.string.interstitial_ad_unit_ad_id));
    }

    public void loadInterstitial() {
        // A new empty request is built on every call, so calling this again starts a fresh load on
        // the same ad object.
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    public InterstitialAd getInterstitial() {
        return interstitial;
    }
}
