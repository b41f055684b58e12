/*
 * Checks the series screen opened from drawer item 1, which lists the completed matches of
 * in-progress series. Tests feed /series and per-series /matches replies and open the screen
 * through openSeries. They then count rows, check that no dialog stays open, and tap rows to read
 * the ids handed to the next screen.
 */
package com.qualaria.live.line.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaria.live.line.FeedTestBase;
import com.qualaria.live.line.R;
import com.qualaria.live.line.ui.MainActivity;
import com.qualaria.live.line.ui.MainActivityTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SeriesMatchesFragmentTest extends FeedTestBase {

    /**
     * Tests compare the id by its first character with the series id, so ids are chosen to start
     * with their series id.
     */
    static String completed(String id) {
        return "{'id':'" + id + "','name':'Match " + id + "','status':'COMPLETED','matchSummaryText':'Won','startDateTime':'2026-03-01T22:00:00Z',"
                + "'endDateTime':'2026-03-06T05:00:00Z','homeTeam':{'id':'1','name':'New Zealand'},'awayTeam':{'id':'2','name':'South Africa'}}";
    }

    private static RecyclerView openSeries(MainActivity main) throws Exception {
        MainActivityTest.tap(main.findViewById(R.id.fragment_navigation_drawer), 1);
        waitFor(() -> false);
        RecyclerView list = main.findViewById(R.id.rv_live_matches);
        layout(list);
        return list;
    }

    @Test
    public void eachMatchKeepsItsOwnSeriesAndTheSpinnerClosesWithoutCompletedMatches() throws Exception {
        // In the first round the only series has just an upcoming match, so nothing is listed, and
        // the loading dialog must still close.
        feed("/series", "{'seriesList':{'series':[{'id':'9','status':'INPROGRESS'}]}}");
        feed("/matches/9", "{'matchList':{'matches':[{'id':'90','name':'Final','status':'UPCOMING'}]}}");
        MainActivity main = MainActivityTest.start();
        openSeries(main);
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());

        feed("/series", "{'seriesList':{'series':[{'id':'7','status':'INPROGRESS'},{'id':'8','status':'INPROGRESS'},{'id':'9','status':'INPROGRESS'}]}}");
        feed("/matches/7", "{'matchList':{'matches':[" + completed("70") + "]}}");
        feed("/matches/8", "{'matchList':{'matches':[" + completed("80") + "]}}");
        // The second round feeds three series and starts a fresh MainActivity. Series 7 and 8 each
        // hold one completed match, and series 9 adds nothing.
        main = MainActivityTest.start();
        RecyclerView list = openSeries(main);
        assertEquals(2, list.getAdapter().getItemCount());
        for (int row = 0; row < 2; row++) {
            list.getChildAt(row).performClick();
            Intent page = shadowOf(main).getNextStartedActivity();
            // Match 70 must carry series 7 and match 80 series 8, so a row that took another
            // series' id fails here.
            assertEquals(page.getStringExtra("matchid").substring(0, 1), page.getStringExtra("seriesid"));
        }
    }
}
