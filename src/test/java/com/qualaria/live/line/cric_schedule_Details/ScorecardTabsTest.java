/*
 * Drives the completed-match page under Robolectric and checks its scorecard tab, whose inner
 * pager holds one page per innings. Tests feed a canned scorecard, reach an innings page through
 * openTab and page, then read each list's laid-out rows as bracketed text through rows. Two tests
 * advance the main looper ten seconds and check that the lists keep their row counts. The last
 * test binds the batsman and bowler adapters directly to check that a reused holder loses colours
 * set for an earlier row.
 */
package com.qualaria.live.line.cric_schedule_Details;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qualaria.live.line.FeedTestBase;
import com.qualaria.live.line.R;
import com.qualaria.live.line.cric_schedule_Details.adapter.BatsmanAdapter;
import com.qualaria.live.line.cric_schedule_Details.adapter.BowlerAdapter;
import com.qualaria.live.line.cric_schedule_Details.model.BatsmanItem;
import com.qualaria.live.line.cric_schedule_Details.model.BowlerItem;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ScorecardTabsTest extends FeedTestBase {

    /** Opens the match page on its scorecard (1) or commentary (2) tab and returns that tab's pager. */
    static ViewPager openTab(String matchName, int tab) throws Exception {
        IndividualMatchDetailsActivity page = MatchPageTest.open(matchName, "COMPLETED");
        ViewPager pager = page.findViewById(R.id.viewpager);
        // setCurrentItem on a pager without an adapter selects nothing, so the tab switch waits
        // for one.
        waitFor(() -> pager.getAdapter() != null);
        pager.setCurrentItem(tab);
        // The condition never holds, so this returns only once waitFor stops waiting, giving the
        // selected tab's fragment that long to build its view.
        waitFor(() -> false);
        // Reaches the tab's fragment through the adapter's getItem and returns the innings pager
        // inside that fragment's view.
        return (ViewPager) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.viewpagerScore);
    }

    /**
     * Selects one innings page and lays it out 1080 pixels wide with unlimited height, so every
     * row of its lists becomes a child that rows can read. listIds[0] names the list whose adapter
     * marks the page as filled, so at least one id must be passed.
     */
    static View page(ViewPager pager, int position, int... listIds) throws Exception {
        pager.setCurrentItem(position);
        waitFor(() -> false);
        // Takes the child whose index equals the page position, which assumes the pager keeps its
        // children in page order.
        View page = pager.getChildAt(position);
        waitFor(() -> ((RecyclerView) page.findViewById(listIds[0])).getAdapter() != null);
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        page.layout(0, 0, 1080, page.getMeasuredHeight());
        return page;
    }

    /**
     * Rows outside the last layout are not children and do not appear. Each row is one bracketed
     * list from texts, and trim drops the space after the last one.
     */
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
        // Rows for batters still in drop the dismissal text and star their runs, as for K
        // Williamson and D Mitchell.
        assertEquals("[D Conway, c Markram b Ngidi, 88, 880, 50.0] [T Latham, lbw b Rabada, 40, 400, 50.0] [K Williamson, 51*, 510, 50.0] "
                + "[D Mitchell, 12*, 120, 50.0] [M Henry, 0, 50.0]", rows(home, R.id.batsman_recycler));
        // Row 2 is K Williamson, a not-out batter, so his name carries the not-out colour.
        TextView notOut = ((RecyclerView) home.findViewById(R.id.batsman_recycler)).getChildAt(2).findViewById(R.id.Player_name);
        assertEquals(0xFF32CD32, notOut.getCurrentTextColor());
        assertEquals("[K Rabada, 8, 40, 1, 5.00] [L Ngidi, 7.1, 33, 1, 4.60]", rows(home, R.id.bowler_recycler));
        assertEquals("[1-889, D Conway(12.1 ov)] [2-409, T Latham(22.1 ov)]", rows(home, R.id.fall_of_wicket_recycler));
        assertEquals("2-201 (40.1 overs)", MatchPageTest.text(home, R.id.score) + " " + MatchPageTest.text(home, R.id.overs));
        assertEquals("9 (5W,1NB,1B,2LB)", MatchPageTest.text(home, R.id.totalExtras) + " " + MatchPageTest.text(home, R.id.detail_extras));

        View away = page(tabs, 1, R.id.bowler_recycler);
        assertEquals("[Q de Kock, 0*, 00, 50.0]", rows(away, R.id.batsman_recycler));
        assertEquals("[M Henry, 0.1, 0, 0, 0]", rows(away, R.id.bowler_recycler));

        // Ten seconds of looper time lets any timed reload run. The lists must still hold five and
        // two items, so a reload that appended rows would fail here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> false);
        assertEquals(5, ((RecyclerView) home.findViewById(R.id.batsman_recycler)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.fall_of_wicket_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void aRowWithoutImageShowsNoneAndAFailedReloadKeepsTheRows() throws Exception {
        String image = "'imageURL':'http://origin-apinew.cricket.com.au/p.png'";
        // Trades the 1st NZ and 1st SA labels through a placeholder, so the edited rows are read
        // from the second page. It then gives the fowOrder 1 batter and K Rabada an image URL, and
        // drops the imageURL key from the fowOrder 2 batter and from L Ngidi.
        feed("/scorecards/full/7/11", MatchPageTest.scorecard().replace("1st NZ", "1st XX").replace("1st SA", "1st NZ").replace("1st XX", "1st SA")
                .replace("'imageURL':'','fowOrder':1", image + ",'fowOrder':1").replace("'imageURL':'','fowOrder':2", "'fowOrder':2")
                .replace("'K Rabada','imageURL':''", "'K Rabada'," + image).replace("'L Ngidi','imageURL':'',", "'L Ngidi',"));
        View away = page(openTab("2nd ODI", 1), 1, R.id.bowler_recycler);
        RecyclerView batsmen = away.findViewById(R.id.batsman_recycler);
        RecyclerView bowlers = away.findViewById(R.id.bowler_recycler);
        // Row 1 of each list is the one without an imageURL key, and it falls back to the
        // bgprofile drawable.
        assertEquals(R.drawable.bgprofile, shadowOf(((ImageView) batsmen.getChildAt(1).findViewById(R.id.player_image)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.bgprofile, shadowOf(((ImageView) bowlers.getChildAt(1).findViewById(R.id.player_image)).getDrawable()).getCreatedFromResId());

        // Deletes the file behind the fed reply so the next reload fails, and the rows must
        // survive that failure.
        new File(folder.getRoot(), "scorecards/full/7/11.json").delete();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> false);
        assertEquals(5, batsmen.getAdapter().getItemCount());
        assertEquals(2, bowlers.getAdapter().getItemCount());
    }

    @Test
    public void aTestMatchHasFourInningsTabs() throws Exception {
        feed("/scorecards/full/7/11", MatchPageTest.scorecard());
        ViewPager tabs = openTab("2nd Test", 1);

        // A Test match gets four innings pages, from 1st NZ first to 2nd SA last.
        assertEquals(4, tabs.getAdapter().getCount());
        assertEquals("1st NZ", tabs.getAdapter().getPageTitle(0));
        assertEquals("2nd SA", tabs.getAdapter().getPageTitle(3));
    }

    @Test
    public void aRecycledRowDropsTheNotOutAndPartialOverColours() {
        // The parent is used only to inflate rows and is never attached to a window.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The first batter is not out and the second is out, so binding them in that order into
        // one holder checks that the not-out colour is cleared.
        BatsmanAdapter batsmen = new BatsmanAdapter(Arrays.asList(
                new BatsmanItem("b3", "K Williamson", "", "", "51", "60", "85.0", "not out", "0", "4", ""),
                new BatsmanItem("b2", "T Latham", "", "", "40", "50", "80.0", "lbw b Rabada", "0", "2", "")));
        BatsmanAdapter.BatsmanViewHolder batsman = batsmen.onCreateViewHolder(parent, 0);
        batsmen.onBindViewHolder(batsman, 0);
        // Rebinding the same holder to another position acts like a RecyclerView reusing a row.
        batsmen.onBindViewHolder(batsman, 1);
        assertEquals(0xFF212121, ((TextView) batsman.itemView.findViewById(R.id.Player_name)).getCurrentTextColor());

        // The first bowler has a partial over (7.1) and the second a whole one (10), so the second
        // bind must undo the partial-over colour.
        BowlerAdapter bowlers = new BowlerAdapter(Arrays.asList(
                new BowlerItem("L Ngidi", "", "", "33", "1", "7.1", "4.60", "0", "0"),
                new BowlerItem("K Rabada", "", "", "40", "1", "10", "4.00", "0", "0")));
        BowlerAdapter.BowlerViewHolder bowler = bowlers.onCreateViewHolder(parent, 0);
        bowlers.onBindViewHolder(bowler, 0);
        bowlers.onBindViewHolder(bowler, 1);
        assertEquals(0xFF212121, ((TextView) bowler.itemView.findViewById(R.id.Player_name)).getCurrentTextColor());
    }
}
