/*
 * Wraps the ad_unified layout and registers each of its asset views with the UnifiedNativeAdView
 * once, when the holder is created. MatchAdapter.bindNativeAd later reads these views back through
 * the ad view's getters. It casts them to TextView, Button, ImageView or RatingBar, so the
 * layout's widgets must be of those types.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.qualaria.live.line.R;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {
    private UnifiedNativeAdView adView;

    public NativeAdViewHolder(View view) {
        super(view);
        adView = view.findViewById(R.id.ad_view);

        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Register the view used for each individual asset.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        // bindNativeAd fetches each asset view through the matching getter, so every asset it
        // fills has to be registered here first.
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


    }

    public UnifiedNativeAdView getAdView() {
        return adView;
    }
}
