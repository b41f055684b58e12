/*
 * Builds the commentary section of a match screen as a tabbed pager with one page per innings.
 * onCreateView first copies the team names, match name and team ids from the hosting
 * IndividualMatchDetailsActivity into static MatchConstants fields, which other code can also
 * read. setupTabs then reads MatchConstants.matchName to choose between four tabs and two. Tab
 * titles come from the activity's short home and away names. Each cast to
 * IndividualMatchDetailsActivity requires that activity to be the host; any other host throws
 * ClassCastException.
 */
package com.qualaria.live.line.cric_schedule_Details.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.qualaria.live.line.R;
import com.qualaria.live.line.cric_schedule_Details.IndividualMatchDetailsActivity;
import com.qualaria.live.line.cric_schedule_Details.commentary.FirstInningsCommentFragment;
import com.qualaria.live.line.cric_schedule_Details.commentary.FirstInningsTeamCommentFragment;
import com.qualaria.live.line.cric_schedule_Details.commentary.SecondInningsCommentFragment;
import com.qualaria.live.line.cric_schedule_Details.commentary.SecondInningsTeamIdCommentFragment;
import com.qualaria.live.line.cric_schedule_Details.scorecard.ScorecardPagerAdapter;
import com.qualaria.live.line.myConstants.MatchConstants;

public class CommentaryTabsFragment extends Fragment {

    TabLayout tabLayout;
    ViewPager viewPager;
    MatchConstants matchData;

    private void setupTabs(View view) {
        tabLayout = view.findViewById(R.id.tabLayoutScore);
        viewPager = view.findViewById(R.id.viewpagerScore);

        // Pages are fragments nested inside this fragment, so they are registered with the child
        // fragment manager rather than the activity's.
        ScorecardPagerAdapter scorecardPagerAdapter = new ScorecardPagerAdapter(this.getChildFragmentManager());

        // The match is a Test when its name contains "Test" (case-sensitive). This gives four
        // tabs: with short names "AAA" and "BBB" they read "1st AAA", "1st BBB", "2nd AAA", "2nd
        // BBB". Home comes before away within each innings.
        if (MatchConstants.matchName.contains("Test")) {
            scorecardPagerAdapter.addFragment(new FirstInningsTeamCommentFragment(),
                    "1st " + ((IndividualMatchDetailsActivity) getActivity()).getShortHome());
            scorecardPagerAdapter.addFragment(new FirstInningsCommentFragment(),
                    "1st " + ((IndividualMatchDetailsActivity) getActivity()).getShortAway());
            scorecardPagerAdapter.addFragment(new SecondInningsTeamIdCommentFragment(),
                    "2nd " + ((IndividualMatchDetailsActivity) getActivity()).getShortHome());
            scorecardPagerAdapter.addFragment(new SecondInningsCommentFragment(),
                    "2nd " + ((IndividualMatchDetailsActivity) getActivity()).getShortAway());
        } else {
            // A non-Test match gets two tabs, titled with the bare short names.
            scorecardPagerAdapter.addFragment(new FirstInningsTeamCommentFragment(), ((IndividualMatchDetailsActivity) getActivity()).getShortHome());
            scorecardPagerAdapter.addFragment(new FirstInningsCommentFragment(), ((IndividualMatchDetailsActivity) getActivity()).getShortAway());
        }

        viewPager.setAdapter(scorecardPagerAdapter);
        // TabLayout builds its tabs from the pager adapter's page titles, so the adapter must be
        // set on the pager first.
        tabLayout.setupWithViewPager(viewPager);
    }

    public CommentaryTabsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = layoutInflater.inflate(R.layout.fragment_commentry, viewGroup, false);
        // These are static fields shared with other code. ScorecardTabsFragment writes short names
        // into homeTeam and awayTeam, while this line writes full names, so whichever fragment
        // created its view last decides their value.
        MatchConstants.homeTeam = ((IndividualMatchDetailsActivity) getActivity()).getHomeName();
        MatchConstants.awayTeam = ((IndividualMatchDetailsActivity) getActivity()).getAwayName();
        // matchName has to be assigned before setupTabs runs, because setupTabs reads it to pick
        // the tab layout.
        MatchConstants.matchName = ((IndividualMatchDetailsActivity) getActivity()).getMatchName();

        //home id and away id
        MatchConstants.awayTeamId = ((IndividualMatchDetailsActivity) getActivity()).getAwayTeamId();
        MatchConstants.homeTeamId = ((IndividualMatchDetailsActivity) getActivity()).getHomeTeamId();

        matchData = new MatchConstants();
        setupTabs(view);

        MatchConstants.awayScore = MatchConstants.awayScore;
        MatchConstants.homeScore = MatchConstants.homeScore;
        return view;
    }
}
