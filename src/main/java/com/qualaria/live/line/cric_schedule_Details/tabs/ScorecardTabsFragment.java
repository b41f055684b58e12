/*
 * Builds the scorecard section of a match screen as a tabbed pager of innings fragments.
 * onCreateView stores the host activity's short home and away names and the match name in static
 * MatchConstants fields. setupTabs reads those fields back to choose four tabs or two and to title
 * each tab. The host must be IndividualMatchDetailsActivity for the casts to succeed.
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
import com.qualaria.live.line.cric_schedule_Details.scorecard.FirstInningsFragment;
import com.qualaria.live.line.cric_schedule_Details.scorecard.FirstInningsFragment2;
import com.qualaria.live.line.cric_schedule_Details.scorecard.ScorecardPagerAdapter;
import com.qualaria.live.line.cric_schedule_Details.scorecard.SecondInningsFragment;
import com.qualaria.live.line.cric_schedule_Details.scorecard.SecondInningsFragment2;
import com.qualaria.live.line.myConstants.MatchConstants;

public class ScorecardTabsFragment extends Fragment {

    TabLayout tabLayout;
    ViewPager viewPager;

    private void setupTabs(View view) {
        tabLayout = view.findViewById(R.id.tabLayoutScore);
        viewPager = view.findViewById(R.id.viewpagerScore);


        ScorecardPagerAdapter scorecardPagerAdapter = new ScorecardPagerAdapter(this.getChildFragmentManager());

        // A match name containing "Test" yields two innings per side, with home first in each.
        // With home "AAA" the tabs read "1st AAA", "1st BBB", "2nd AAA", "2nd BBB". The "2"
        // fragment classes serve the home side.
        if (MatchConstants.matchName.contains("Test")){
            scorecardPagerAdapter.addFragment(new FirstInningsFragment2(), "1st "+MatchConstants.homeTeam);
            scorecardPagerAdapter.addFragment(new FirstInningsFragment(), "1st "+MatchConstants.awayTeam);
            scorecardPagerAdapter.addFragment(new SecondInningsFragment2(), "2nd "+MatchConstants.homeTeam);
            scorecardPagerAdapter.addFragment(new SecondInningsFragment(), "2nd "+MatchConstants.awayTeam);
        }else {
            // Non-Test matches get one tab per team, titled with the team name alone.
            scorecardPagerAdapter.addFragment(new FirstInningsFragment2(), MatchConstants.homeTeam);
            scorecardPagerAdapter.addFragment(new FirstInningsFragment(), MatchConstants.awayTeam);
        }

        viewPager.setAdapter(scorecardPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    public ScorecardTabsFragment() {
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
        View view = layoutInflater.inflate(R.layout.fragment_score_card, viewGroup, false);
        // Short names are written into the same static fields that CommentaryTabsFragment fills
        // with full names. Any code reading homeTeam or awayTeam sees whichever fragment wrote
        // last.
        MatchConstants.homeTeam = ((IndividualMatchDetailsActivity) getActivity()).getShortHome();
        MatchConstants.awayTeam = ((IndividualMatchDetailsActivity) getActivity()).getShortAway();
        // matchName must be set here, before setupTabs, since the Test check reads it.
        MatchConstants.matchName = ((IndividualMatchDetailsActivity) getActivity()).getMatchName();

        setupTabs(view);
        return view;
    }
}
