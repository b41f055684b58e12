/*
 * Feeds a RecyclerView from one mixed list in which MatchInfo rows and UnifiedNativeAd objects sit
 * side by side. getItemViewType sorts each entry by its class. onCreateViewHolder inflates the ad
 * layout or the match layout for that type, and onBindViewHolder casts the holder and the item
 * back to the same pair. A match row loads both team logos with Picasso and opens Chat_Activity
 * with the match and series ids when tapped. The list is held by reference, so the ads show
 * wherever the caller placed the ad objects in it.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.qualaria.live.line.R;
import com.qualaria.live.line.ui.Chat_Activity;
import com.squareup.picasso.Picasso;

import app.models.MatchInfo;

import java.util.List;

public class MatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller: each entry must be a MatchInfo or, when adInterval is 2 or more, a
     * UnifiedNativeAd, because an entry typed 0 is cast to MatchInfo when bound.
     */
    private List<Object> items;

    /**
     * Gap value from the constructor; getItemViewType only checks its size and never uses it to
     * place ads.
     */
    private int adInterval;

    public MatchAdapter(Context context, List<Object> items, int gap) {
        this.items = items;
        this.adInterval = gap;

    }


    /**
     * Populates a {@link UnifiedNativeAdView} object with data from a given
     * {@link UnifiedNativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView   the view to be populated
     */
    private void bindNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());


        // The casts in this method assume NativeAdViewHolder registered widgets of these exact
        // types. Missing optional assets are hidden with INVISIBLE rather than GONE, so the ad
        // layout keeps its shape whichever assets arrive.
        NativeAd.Image iconAsset = nativeAd.getIcon();
        if (iconAsset == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {

            ((ImageView) adView.getIconView()).setImageDrawable(iconAsset.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // The rating arrives as a Double and is narrowed to float for the RatingBar.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {

            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }


        // Runs only after every asset view is filled, and attaches this ad to the populated view.
        adView.setNativeAd(nativeAd);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object recyclerViewItem = items.get(position);
        // The loop reduces to one test. i reaches 2 only when adInterval + adInterval / 2 exceeds
        // 2, which holds for any adInterval of 2 or more. For adInterval 4 the bound is 4 + 2 = 6,
        // so i = 2 returns 1 for an ad item. For adInterval 1 the bound is 1 + 0 = 1, only i = 0
        // runs, and every item reports 0. Position plays no part, so the type depends only on the
        // item's class.
        if (adInterval > 0) {

            for (int i = 0; i < (adInterval + (adInterval / 2)); i++) {
                if (i != 0 && i % 2 == 0) {
                    if (recyclerViewItem instanceof UnifiedNativeAd) {
                        return 1;
                    }
                }
            }

        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Re-derives the type so that the holder cast matches the holder onCreateViewHolder built
        // for this position.
        if (getItemViewType(position) == 1) {
            UnifiedNativeAd nativeAd = (UnifiedNativeAd) items.get(position);
            UnifiedNativeAdView adView = ((NativeAdViewHolder) holder).getAdView();
            bindNativeAd(nativeAd, adView);
        } else {
            final MatchViewHolder matchViewHolder = (MatchViewHolder) holder;
            final MatchInfo matchInfo = (MatchInfo) items.get(position);
            matchViewHolder.matchState.setText(matchInfo.getMatchState());
            matchViewHolder.homeScore.setText(matchInfo.getHomeScore());
            matchViewHolder.homeOvers.setText(matchInfo.getHomeOvers());
            matchViewHolder.awayOvers.setText(matchInfo.getAwayOvers());
            matchViewHolder.awayScore.setText(matchInfo.getAwayScore());
            matchViewHolder.homeTeamName.setText(matchInfo.getHomeTeamName());
            matchViewHolder.awayTeamName.setText(matchInfo.getAwayTeamName());
            matchViewHolder.seriesName.setText(matchInfo.getSeriesName());
            matchViewHolder.seriesTitle.setText(matchInfo.getSeriesTitle());
            matchViewHolder.shieldImage.setImageResource(R.drawable.vs);
            // An empty logo URL shows the bundled placeholder. Cancelling first stops a Picasso
            // load started for an earlier row that reused this holder, so that load cannot
            // overwrite the placeholder later.
            if (matchInfo.getHomeLogo().equals("")) {
                Picasso.get().cancelRequest(matchViewHolder.homeLogo);
                matchViewHolder.homeLogo.setImageResource(R.drawable.ipl);
            } else {
                Picasso.get().load(matchInfo.getHomeLogo()).into(matchViewHolder.homeLogo);
            }
            if (matchInfo.getAwayLogo().equals("")) {
                Picasso.get().cancelRequest(matchViewHolder.awayLogo);
                matchViewHolder.awayLogo.setImageResource(R.drawable.ipl);
            } else {
                Picasso.get().load(matchInfo.getAwayLogo()).into(matchViewHolder.awayLogo);
            }

            matchViewHolder.liveStatus.setVisibility(View.VISIBLE);
            // The listener captures this row's MatchInfo, so each bind installs a fresh listener
            // for the recycled holder. NEW_TASK lets the start succeed even when the view's
            // context is not an Activity.
            matchViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), Chat_Activity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("matchID", matchInfo.getMatchId());
                    intent.putExtra("seriesID", matchInfo.getSeriesId());
                    v.getContext().startActivity(intent);
                }
            });

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 gets the native ad layout; every other value, including 0, gets the match row
        // layout.
        switch (viewType) {
            case 1:
                View nativeAdLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false);
                return new NativeAdViewHolder(nativeAdLayoutView);
            default:
                View recyclerViewItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_layout_design, parent, false);
                return new MatchViewHolder(recyclerViewItemLayoutView);
        }
    }

    public static class MatchViewHolder extends RecyclerView.ViewHolder {
        TextView liveStatus, matchState, homeScore, homeOvers, awayScore, awayOvers, seriesName, homeTeamName, awayTeamName, seriesTitle;
        ImageView homeLogo, awayLogo, shieldImage;

        /**
         * Looks up each child view once per holder, so binding only has to set values.
         */
        public MatchViewHolder(@NonNull View itemView) {
            super(itemView);
            liveStatus = this.itemView.findViewById(R.id.tvLiveORNot);
            matchState = this.itemView.findViewById(R.id.tvCurrentMacthState);
            homeScore = this.itemView.findViewById(R.id.homeScore);
            homeOvers = this.itemView.findViewById(R.id.homeOvers);
            awayScore = this.itemView.findViewById(R.id.awayScore);
            awayOvers = this.itemView.findViewById(R.id.awayOvers);
            seriesName = this.itemView.findViewById(R.id.seriesName);
            homeTeamName = this.itemView.findViewById(R.id.homeTeamName);
            awayTeamName = this.itemView.findViewById(R.id.awayTeamName);
            homeLogo = this.itemView.findViewById(R.id.homeTeamLogo);
            awayLogo = this.itemView.findViewById(R.id.awayTeamLogo);
            shieldImage = this.itemView.findViewById(R.id.shieldImage);
            seriesTitle = this.itemView.findViewById(R.id.seriesTitle);
        }
    }

}
