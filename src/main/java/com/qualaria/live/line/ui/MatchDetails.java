/*
 * Shows a match's innings cards as four swipeable tabs. onCreate stores the intent's id in the
 * static field before it builds the pager, so the value is in place before any tab's fragment is
 * created. The adapter receives fragments and titles in the same order, and the tab strip takes
 * its labels from the pager's adapter.
 */
package com.qualaria.live.line.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.qualaria.live.line.R;
import com.qualaria.live.line.cric_schedule_Details.scorecard.ScorecardPagerAdapter;
import com.qualaria.live.line.fragments.FourthInningsFragment;
import com.qualaria.live.line.fragments.InningsDetailsFragment;
import com.qualaria.live.line.fragments.SecondInningsFragment;
import com.qualaria.live.line.fragments.ThirdInningsFragment;

/**
 * Innings cards of the second feed for the match id in the intent ("matchId"), one tab per innings.
 */
public class MatchDetails extends AppCompatActivity {

    /** Read by the innings fragments to build their request. */
    public static String matchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_livedetail);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Null when the intent carries no "matchId" extra. Being static, the value outlives this
        // activity and is overwritten by the next one that opens.
        matchId = getIntent().getStringExtra("matchId");

        ScorecardPagerAdapter adapter = new ScorecardPagerAdapter(getSupportFragmentManager());
        // All four tabs are added regardless of how many innings the match had; tab order follows
        // the order of these calls.
        adapter.addFragment(new InningsDetailsFragment(), "1st Innings");
        adapter.addFragment(new SecondInningsFragment(), "2nd Innings");
        adapter.addFragment(new ThirdInningsFragment(), "3rd Innings");
        adapter.addFragment(new FourthInningsFragment(), "4th Innings");
        // The pager and the tab layout are both looked up from ac_livedetail.
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }
}
