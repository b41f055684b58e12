/*
 * Starts MatchDetails for match "55" against a scorecard served by feed, and checks what its
 * ViewPager shows. innings builds one innings of single-quoted JSON whose figures carry the
 * innings number. The tests check each page's title, batting rows and bowling rows, the toast
 * shown when no scorecard is served, and that a page rebuilt after leaving it lists each row once.
 */
package com.qualaria.live.line.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qualaria.live.line.FeedTestBase;
import com.qualaria.live.line.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MatchDetailsTest extends FeedTestBase {

    static String innings(int number, String team, String batter, String bowler) {
        // The number is spliced into the figures so pages can be told apart: for 1, runs 210,
        // overs 41.2, batter 71, bowler's runs 41; for 2, these are 220, 42.2, 72, 42.
        return "{'inng_num':" + number + ",'batteam':'" + team + "','bowlteam':'X','runs':'2" + number + "0','wickets':'3','overs':'4" + number + ".2',"
                + "'batcard':[{'name':'" + batter + "','runs':'7" + number + "','balls':'80','fours':'6','six':'2','dismissal':'not out'}],"
                + "'bowlcard':[{'name':'" + bowler + "','overs':'10','maidens':'1','runs':'4" + number + "','wickets':'2','nballs':'0','wides':'3'}],"
                + "'extras':{'byes':'1','total':'9','lbyes':'2','wides':'5','nballs':'1','penalty':'0'},"
                + "'fall_wickets':[{'name':'A','score':'10','wkt_num':'1','overs':'3.1'}]}";
    }

    private static MatchDetails start() {
        // The extra "55" has to match the "/scorecard/55" path the tests feed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDetails.class).putExtra("matchId", "55");
        return Robolectric.buildActivity(MatchDetails.class, intent).setup().get();
    }

    private static String rows(View page, int listId) {
        // Lays out first so the ListView creates its row views; only attached rows are read, each
        // as its texts list, e.g. "[K Williamson, 71, 80, 6, 2]".
        layout(page);
        ListView list = page.findViewById(listId);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(texts(list.getChildAt(i)));
        }
        return rows.toString();
    }

    @Test
    public void theFirstTwoInningsPagesShowTheirBattingAndBowlingCards() throws Exception {
        // Innings 2 is fed before innings 1, yet the first page is expected to be NZ, so pages
        // must follow inng_num and not feed order.
        feed("/scorecard/55", "{'scorecard':[" + innings(2, "ENG", "J Root", "T Boult") + "," + innings(1, "NZ", "K Williamson", "J Anderson") + "]}");

        ViewPager pager = start().findViewById(R.id.viewpager);
        // Ready once two pages exist and the second has bound text.
        waitFor(() -> pager.getChildCount() == 2 && texts(pager.getChildAt(1)).size() > 0);

        View first = pager.getChildAt(0);
        assertEquals("NZ:210(41.2 /Ovs)", texts(first).get(0));
        assertEquals("[K Williamson, 71, 80, 6, 2]", rows(first, R.id.list));
        // The bowling row reads name, overs, maidens, runs, wickets, no-balls, wides.
        assertEquals("[J Anderson, 10, 1, 41, 2, 0, 3]", rows(first, R.id.list_bowlings));
        View second = pager.getChildAt(1);
        assertEquals("ENG:220(42.2 /Ovs)", texts(second).get(0));
        assertEquals("[J Root, 72, 80, 6, 2]", rows(second, R.id.list));
        assertEquals("[T Boult, 10, 1, 42, 2, 0, 3]", rows(second, R.id.list_bowlings));
    }

    @Test
    public void aFailedRequestToastsTheMessageOfItsKind() throws Exception {
        // Nothing is fed, so the scorecard request fails; the test waits for exactly two toasts
        // and checks the later one.
        start();
        waitFor(() -> ShadowToast.shownToastCount() == 2);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The server could not be found."));
    }

    @Test
    public void aPageBuiltAgainShowsEachRowOnce() throws Exception {
        feed("/scorecard/55", "{'scorecard':[" + innings(1, "NZ", "K Williamson", "J Anderson") + "]}");
        ViewPager pager = start().findViewById(R.id.viewpager);
        waitFor(() -> pager.getChildCount() == 2 && texts(pager.getChildAt(0)).size() > 0);

        // Jumping to page 3 without scrolling takes page 0 outside the kept pages, so returning to
        // it rebuilds its view.
        pager.setCurrentItem(3, false);
        waitFor(() -> false);
        pager.setCurrentItem(0, false);
        waitFor(() -> false);
        // The test expects getItem(0) to hand back the fragment being shown.
        View first = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        // A single row in each list proves the rebuild didn't append to the rows already there.
        assertEquals("[K Williamson, 71, 80, 6, 2]", rows(first, R.id.list));
        assertEquals("[J Anderson, 10, 1, 41, 2, 0, 3]", rows(first, R.id.list_bowlings));
    }
}
