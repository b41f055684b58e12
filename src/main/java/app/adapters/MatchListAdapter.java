/*
 * Feeds a RecyclerView with one match card per LiveMatch, using live_layout_design for each card.
 * onCreateViewHolder inflates a card and MatchViewHolder looks up its views once. onBindViewHolder
 * then fills those views from the match at the given position and loads team logos with Picasso.
 * Tapping a card starts IndividualMatchDetailsActivity, passing that match's identifiers and names
 * as intent extras.
 */
package app.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.models.LiveMatch;

import com.qualaria.live.line.R;
import com.qualaria.live.line.cric_schedule_Details.IndividualMatchDetailsActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MatchListAdapter extends RecyclerView.Adapter<MatchListAdapter.MatchViewHolder>{

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up
     * once the RecyclerView is told about them.
     */
    public MatchListAdapter(List<LiveMatch> matches) {
        this.matches = matches;
    }

    List<LiveMatch> matches;

    @Override
    public void onBindViewHolder(MatchViewHolder holder, final int position) {
        // Every view is set on each bind, because a recycled holder still shows the last match
        // bound into it.
        holder.matchStateView.setText(matches.get(position).getMatchState());
        holder.homeScoreView.setText(matches.get(position).getHomeScore());
        holder.homeOversView.setText(matches.get(position).getHomeOvers());
        holder.awayOversView.setText(matches.get(position).getAwayOvers());
        holder.awayScoreView.setText(matches.get(position).getAwayScore());
        holder.homeTeamNameView.setText(matches.get(position).getHomeTeamName());
        holder.awayTeamNameView.setText(matches.get(position).getAwayTeamName());
        holder.seriesNameView.setText(matches.get(position).getSeriesName());
        holder.seriesTitleView.setText(matches.get(position).getSeriesTitle());
        // The shield image is the same bundled drawable on every card.
        holder.shieldImageView.setImageResource(R.drawable.vs);

        // an empty logo URL falls back to the bundled image
        if (matches.get(position).getHomeLogoUrl().equals(""))
            holder.homeTeamLogoView.setImageResource(R.drawable.ipl);
        else
            Picasso.get().load(matches.get(position).getHomeLogoUrl()).into(holder.homeTeamLogoView);

        // The away logo follows the same rule as the home logo, so neither card slot keeps a
        // recycled team's image.
        if (matches.get(position).getAwayLogoUrl().equals(""))
            holder.awayTeamLogoView.setImageResource(R.drawable.ipl);
        else
            Picasso.get().load(matches.get(position).getAwayLogoUrl()).into(holder.awayTeamLogoView);

        // The live status label is hidden on every card, whatever the match state.
        holder.liveStatusView.setVisibility(View.GONE);

        // A new listener is set on each bind, replacing the one left by the holder's previous
        // match.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the list when the card is tapped, using the position captured
                // at bind time, so the list must still hold that match at that index.
                Intent goToIndividualMatch = new Intent(v.getContext(), IndividualMatchDetailsActivity.class);
                // These keys, including their exact case such as AwayName and awayTeamid, must
                // match what IndividualMatchDetailsActivity reads.
                goToIndividualMatch.putExtra("seriesid", matches.get(position).getSeriesId());
                goToIndividualMatch.putExtra("matchid", matches.get(position).getMatchId());
                goToIndividualMatch.putExtra("name", matches.get(position).getSeriesName());
                goToIndividualMatch.putExtra("awayTeamid", matches.get(position).getAwayTeamId());
                goToIndividualMatch.putExtra("homeTeamid", matches.get(position).getHomeTeamId());
                goToIndividualMatch.putExtra("shortHome", matches.get(position).getShortHome());
                goToIndividualMatch.putExtra("shortAway", matches.get(position).getShortAway());
                goToIndividualMatch.putExtra("AwayName", matches.get(position).getAwayTeamName());
                goToIndividualMatch.putExtra("HomeName", matches.get(position).getHomeTeamName());
                goToIndividualMatch.putExtra("status", matches.get(position).getStatus());
                v.getContext().startActivity(goToIndividualMatch);
            }
        });
    }

    @Override
    public MatchViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot set to false lets the card's layout_ attributes
        // apply while leaving attachment to the RecyclerView.
        View cardView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.live_layout_design, viewGroup, false);
        return new MatchViewHolder(cardView);
    }

    @Override
    public int getItemCount() {
        // The count comes from the shared list on each call, so it tracks that list's current
        // size.
        return matches.size();
    }

    /**
     * As an inner class, each holder carries a reference to its adapter.
     */
    public class MatchViewHolder extends RecyclerView.ViewHolder {

        TextView
                matchStateView,
                homeScoreView,
                homeOversView,
                awayScoreView,
                awayOversView,
                seriesNameView,
                homeTeamNameView,
                awayTeamNameView,
                seriesTitleView,
                liveStatusView;
        ImageView homeTeamLogoView, awayTeamLogoView, shieldImageView;

        /**
         * The views are found once here, when the card is created, so binding a recycled card
         * needs no further lookups.
         */
        public MatchViewHolder(View view) {
            super(view);
            liveStatusView = view.findViewById(R.id.tvLiveORNot);

            matchStateView = view.findViewById(R.id.tvCurrentMacthState);
            homeScoreView = view.findViewById(R.id.homeScore);
            homeOversView = view.findViewById(R.id.homeOvers);
            awayScoreView = view.findViewById(R.id.awayScore);
            awayOversView = view.findViewById(R.id.awayOvers);
            seriesNameView = view.findViewById(R.id.seriesName);
            homeTeamNameView = view.findViewById(R.id.homeTeamName);
            awayTeamNameView = view.findViewById(R.id.awayTeamName);
            homeTeamLogoView = view.findViewById(R.id.homeTeamLogo);
            awayTeamLogoView = view.findViewById(R.id.awayTeamLogo);
            shieldImageView = view.findViewById(R.id.shieldImage);
            seriesTitleView = view.findViewById(R.id.seriesTitle);
        }
    }
}
