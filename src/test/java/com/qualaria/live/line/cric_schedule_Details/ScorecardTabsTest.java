package com.qualaria.live.line.cric_schedule_Details;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qualaria.live.line.FeedTestBase;
import com.qualaria.live.line.R;

import java.time.Duration;

import org.junit.Test;

public class ScorecardTabsTest extends FeedTestBase {

    /** Opens the match page on its scorecard (1) or commentary (2) tab and returns that tab's pager. */
    static ViewPager openTab(String matchName, int tab) throws Exception {
        IndividualMatchDetailsActivity page = MatchPageTest.open(matchName, "COMPLETED");
        ViewPager pager = page.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
        pager.setCurrentItem(tab);
        waitFor(() -> false);
        return (ViewPager) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.viewpagerScore);
    }

    static View page(ViewPager pager, int position, int... listIds) throws Exception {
        pager.setCurrentItem(position);
        waitFor(() -> false);
        View page = pager.getChildAt(position);
        waitFor(() -> ((RecyclerView) page.findViewById(listIds[0])).getAdapter() != null);
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        page.layout(0, 0, 1080, page.getMeasuredHeight());
        return page;
    }

    static String rows(View page, int listId) {
        RecyclerView list = page.findViewById(listId);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(texts(list.getChildAt(i))).append(' ');
        }
        return rows.toString().trim();
    }

    @Test
    public void eachSideHasItsInningsPageWithBatsmenBowlersAndFallOfWickets() throws Exception {
        feed("/scorecards/full/7/11", MatchPageTest.scorecard());
        ViewPager tabs = openTab("2nd ODI", 1);
        assertEquals(2, tabs.getAdapter().getCount());
        assertEquals("NZ SA", tabs.getAdapter().getPageTitle(0) + " " + tabs.getAdapter().getPageTitle(1));

        View home = page(tabs, 0, R.id.bowler_recycler);
        assertEquals("[D Conway, c Markram b Ngidi, 88, 880, 50.0] [T Latham, lbw b Rabada, 40, 400, 50.0] [K Williamson, 51*, 510, 50.0] "
                + "[D Mitchell, 12*, 120, 50.0] [M Henry, 0, 50.0]", rows(home, R.id.batsman_recycler));
        TextView notOut = ((RecyclerView) home.findViewById(R.id.batsman_recycler)).getChildAt(2).findViewById(R.id.Player_name);
        assertEquals(0xFF32CD32, notOut.getCurrentTextColor());
        assertEquals("[K Rabada, 8, 40, 1, 5.00] [L Ngidi, 7.1, 33, 1, 4.60]", rows(home, R.id.bowler_recycler));
        assertEquals("[1-889, D Conway(12.1 ov)] [2-409, T Latham(22.1 ov)]", rows(home, R.id.fall_of_wicket_recycler));
        assertEquals("2-201 (40.1 overs)", MatchPageTest.text(home, R.id.score) + " " + MatchPageTest.text(home, R.id.overs));
        assertEquals("9 (5W,1NB,1B,2LB)", MatchPageTest.text(home, R.id.totalExtras) + " " + MatchPageTest.text(home, R.id.detail_extras));

        View away = page(tabs, 1, R.id.bowler_recycler);
        assertEquals("[Q de Kock, 0*, 00, 50.0]", rows(away, R.id.batsman_recycler));
        assertEquals("[M Henry, 0.1, 0, 0, 0]", rows(away, R.id.bowler_recycler));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> false);
        assertEquals(5, ((RecyclerView) home.findViewById(R.id.batsman_recycler)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.fall_of_wicket_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void aTestMatchHasFourInningsTabs() throws Exception {
        feed("/scorecards/full/7/11", MatchPageTest.scorecard());
        ViewPager tabs = openTab("2nd Test", 1);

        assertEquals(4, tabs.getAdapter().getCount());
        assertEquals("1st NZ", tabs.getAdapter().getPageTitle(0));
        assertEquals("2nd SA", tabs.getAdapter().getPageTitle(3));
    }
}
