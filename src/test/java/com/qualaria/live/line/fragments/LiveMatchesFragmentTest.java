/*
 * Checks the live-match list on the main screen against canned /matches replies written as
 * single-quoted JSON. startList launches MainActivity, waits for the list's adapter and lays the
 * list out tall so that cards exist as children. Tests then read card text, tap a card to see
 * which screen starts, or check the alert, toast and spinner shown for empty or failed replies.
 * Native ads come from the static AdLoader.testAds list, which noAds empties after each test so an
 * ad cannot carry over to the next one.
 */
package com.qualaria.live.line.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.qualaria.live.line.FeedTestBase;
import com.qualaria.live.line.R;
import com.qualaria.live.line.ui.Chat_Activity;
import com.qualaria.live.line.ui.MainActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LiveMatchesFragmentTest extends FeedTestBase {

    /**
     * A null summary leaves out matchSummaryText entirely, and only the home team carries a
     * logoUrl. Every match gets the same score line.
     */
    static String match(String id, String seriesId, String name, String summary) {
        return "{'id':'" + id + "','name':'" + name + "','status':'INPROGRESS','series':{'id':'" + seriesId + "','name':'Series " + seriesId + "'},"
                + "'homeTeam':{'id':'1','name':'Home " + id + "','shortName':'H','logoUrl':''},"
                + "'awayTeam':{'id':'2','name':'Away " + id + "','shortName':'A'},"
                + (summary == null ? "" : "'matchSummaryText':'" + summary + "',")
                + "'scores':{'homeScore':'4-210','homeOvers':'40','awayScore':'0-0','awayOvers':'0'}}";
    }

    /**
     * The in-progress count sits in meta apart from the match array, so a test can give a count
     * that differs from the number of matches.
     */
    static String matches(int count, String... items) {
        return "{'meta':{'inProgressMatchCount':'" + count + "'},'matchList':{'matches':[" + String.join(",", items) + "]}}";
    }

    private RecyclerView startList() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_live_matches);
        waitFor(() -> list.getAdapter() != null);
        list.measure(0, 0);
        // A 10000-pixel height lets the list bind every card the tests read.
        list.layout(0, 0, 1080, 10000);
        return list;
    }

    @After
    public void noAds() {
        AdLoader.testAds.clear();
    }

    @Test
    public void liveMatchesShowAsCardsAndATapOpensTheLiveLine() throws Exception {
        // Three matches are sent but the count says two. The list shows two cards, so its size
        // follows the count, and the third match, the one without a summary, is left out.
        feed("/matches", matches(2, match("11", "7", "1st Test", "Day 1: stumps"), match("12", "8", "2nd T20", "Home need 20"),
                match("13", "8", "3rd T20", null)));

        RecyclerView list = startList();

        assertEquals(2, list.getAdapter().getItemCount());
        // A card reads the match name, a LIVE tag, the series name, each team's name, score and
        // overs, then the summary.
        assertEquals("[1st Test, LIVE, Series 7, Home 11, 4-210, 40, Away 11, 0-0, 0, Day 1: stumps]", texts(list.getChildAt(0)).toString());
        assertEquals("Home need 20", ((TextView) list.getChildAt(1).findViewById(R.id.tvCurrentMacthState)).getText().toString());

        list.getChildAt(1).performClick();
        // The tap starts Chat_Activity with string extras for match and series, here 12 and 8 from
        // the second match.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Chat_Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("12", started.getStringExtra("matchID"));
        assertEquals("8", started.getStringExtra("seriesID"));
    }

    @Test
    public void noLiveMatchShowsTheAlertAndNoCards() throws Exception {
        feed("/matches", matches(0));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "There is no Live Match".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("There is no Live Match", shadowOf(alert).getMessage().toString());
        // With a zero count the screen shows the alert instead of cards and never sets an adapter
        // on the list.
        assertEquals(null, ((RecyclerView) activity.findViewById(R.id.rv_live_matches)).getAdapter());
    }

    @Test
    public void aFailedMatchRequestClosesTheSpinnerAndSaysSo() throws Exception {
        // No /matches reply is fed, so the request fails. The test waits for the toast and then
        // checks that the loading dialog has closed.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Cannot load the matches. Please try again after some time!!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLoadedNativeAdTakesEveryFifthPlace() throws Exception {
        AdLoader.testAds.add(new UnifiedNativeAd("Cricket bats", "All sizes", "Shop"));
        String[] items = new String[12];
        for (int i = 0; i < items.length; i++) {
            items[i] = match(String.valueOf(100 + i), "7", "Match " + i, "summary " + i);
        }
        feed("/matches", matches(12, items));

        RecyclerView list = startList();
        // One second of looper time lets the ad load finish. The list is then laid out again,
        // taller, to hold fourteen rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.layout(0, 0, 1080, 20000);

        // Twelve matches plus ad rows at positions 5 and 10 make 14 items, with view type 1 for an
        // ad and 0 for a match. The one queued ad fills both places.
        assertEquals(14, list.getAdapter().getItemCount());
        for (int position = 0; position < 14; position++) {
            assertEquals("position " + position, position == 5 || position == 10 ? 1 : 0, list.getAdapter().getItemViewType(position));
        }
        assertTrue(texts(list.getChildAt(5)).contains("Cricket bats"));
        // Position 6 holds Match 5, because positions 0 to 4 are matches 0 to 4 and the ad sits at
        // 5. Here seriesTitle shows the match name.
        assertEquals("Match 5", ((TextView) list.getChildAt(6).findViewById(R.id.seriesTitle)).getText().toString());
    }
}
