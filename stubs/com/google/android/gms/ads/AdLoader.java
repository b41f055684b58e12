/* Stand-in for Google Mobile Ads (not served here): nothing fills unless a test's own call says so. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

public class AdLoader {

    /** Set only by a test: the native ads that loads deliver, in order. */
    public static final List<UnifiedNativeAd> testAds = new ArrayList<>();

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder builder) {
        adLoadedListener = builder.adLoadedListener;
        adListener = builder.adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    /** A second after the request, delivers up to count of the test's ads on the main thread, or reports no fill. */
    public void loadAds(AdRequest request, int count) {
        loading = true;
        final List<UnifiedNativeAd> ads = new ArrayList<>(testAds.subList(0, Math.min(count, testAds.size())));
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (ads.isEmpty()) {
                loading = false;
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
            for (int i = 0; i < ads.size(); i++) {
                loading = i < ads.size() - 1;
                adLoadedListener.onUnifiedNativeAdLoaded(ads.get(i));
            }
        }, 1000);
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        /** Sets the listener for loaded unified native ads. */
        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            adLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
