/*
 * Tests the match page opened from a series list card or directly from the extras a series card
 * puts. It covers which tabs appear for each status, the summary texts and player panels built
 * from the scorecard and detail feeds, filling and clearing the shared MatchConstants values, the
 * interstitial shown on Back, the error toast when a fetch fails, and UTC times shown in the
 * device zone. The helpers write JSON with single quotes, which feed turns into double quotes.
 */
package com.qualaria.live.line.cric_schedule_Details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.InterstitialAd;
import com.qualaria.live.line.FeedTestBase;
import com.qualaria.live.line.R;
import com.qualaria.live.line.myConstants.MatchConstants;
import com.qualaria.live.line.ui.MainActivity;
import com.qualaria.live.line.ui.MainActivityTest;

import java.time.Duration;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MatchPageTest extends FeedTestBase {

    /**
     * The balls value is the runs with a 0 appended, so "51" gives "510". A positive fowOrder adds
     * fall-of-wicket fields: order 2 with runs 40 gives "2-409" at over "22.1". Zero adds none.
     */
    static String batsman(String id, String name, String howOut, String runs, int fowOrder) {
        return "{'id':'" + id + "','name':'" + name + "','howOut':'" + howOut + "','runs':'" + runs + "','balls':'" + runs + "0',"
                + "'strikeRate':'50.0','imageURL':'','fowOrder':" + fowOrder + ",'fours':'2','sixes':'1'"
                + (fowOrder > 0 ? ",'fallOfWicket':'" + fowOrder + "-" + runs + "9','fallOfWicketOver':'" + fowOrder + "2.1'" : "") + "}";
    }

    /** Full scorecard: NZ bat first (Conway out, Latham out last, two not out, Henry yet to bat), then SA. */
    public static String scorecard() {
        // The awards give 88 runs from the first batting result, an empty second batting result,
        // and 1 wicket. Conway and Latham have fowOrder 1 and 2, Williamson and Mitchell are not
        // out, and Henry has no howOut.
        return "{'fullScorecardAwards':{'manOfTheMatchName':'D Conway','manOfTheMatchId':'b1',"
                + "'manOfMatchBattingResults':[{'runs':'88'},{'runs':''}],'manOfMatchBowlngResults':[{'wickets':'1'}]},"
                + "'fullScorecard':{'innings':["
                + "{'name':'1st Inn NZ','shortName':'1st NZ','team':{'shortName':'NZ'},'wicket':'2','run':'201','over':'40.1','extra':'9',"
                + "'bye':'1','legBye':'2','wide':'5','noBall':'1','runRate':'5.0','requiredRunRate':'0','batsmen':["
                + batsman("b1", "D Conway", "c Markram b Ngidi", "88", 1) + "," + batsman("b2", "T Latham", "lbw b Rabada", "40", 2) + ","
                + batsman("b3", "K Williamson", "not out", "51", 0) + "," + batsman("b4", "D Mitchell", "not out", "12", 0) + ","
                + batsman("b5", "M Henry", "", "", 0) + "],'bowlers':["
                + "{'id':'w1','name':'K Rabada','imageURL':'','runsConceded':'40','wickets':'1','overs':'8','economy':'5.00'},"
                + "{'id':'w2','name':'L Ngidi','imageURL':'','runsConceded':'33','wickets':'1','overs':'7.1','economy':'4.60'}]},"
                + "{'name':'1st Inn SA','shortName':'1st SA','team':{'shortName':'SA'},'wicket':'0','run':'0','over':'0','extra':'0',"
                + "'bye':'0','legBye':'0','wide':'0','noBall':'0','runRate':'0','requiredRunRate':'0','batsmen':["
                + batsman("s1", "Q de Kock", "not out", "0", 0) + "],'bowlers':["
                + "{'id':'n1','name':'M Henry','imageURL':'','runsConceded':'0','wickets':'0','overs':'0.1','economy':'0'}]}]}}";
    }

    public static String summary(String status) {
        String logo = "http://origin-apinew.cricket.com.au/logo.png";
        // Only the status varies between calls. The home score uses the wickets-runs form "2-201",
        // the away score is empty, and each team has a logoUrl that one test removes.
        return "{'meta':{'currentRunRate':'5.02','matchName':'2nd Test','venueName':'Basin Reserve'},"
                + "'matchDetail':{'tossMessage':'NZ won the toss','umpires':{'firstUmpire':{'name':'U One'},'secondUmpire':{'name':'U Two'},"
                + "'thirdUmpire':{'name':'U Three'},'referee':{'name':'R Four'}},"
                + "'matchSummary':{'status':'" + status + "','startDateTime':'2026-03-01T22:00:00Z','endDateTime':'2026-03-06T05:00:00Z',"
                + "'matchSummaryText':'Day 2: NZ lead','scores':{'homeScore':'2-201','homeOvers':'40.1','awayScore':'','awayOvers':''},"
                + "'series':{'name':'Tour of NZ','shieldImageUrl':'" + logo + "'},"
                + "'homeTeam':{'name':'New Zealand','logoUrl':'" + logo + "'},'awayTeam':{'name':'South Africa','logoUrl':'" + logo + "'}}}}";
    }

    /** The extras a series card puts, for match 11 of series 7. */
    public static IndividualMatchDetailsActivity open(String name, String status) {
        // The extra keys use mixed case ("seriesid", "matchid", "homeTeamid", "HomeName") and have
        // to match the keys the activity reads exactly.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndividualMatchDetailsActivity.class)
                .putExtra("seriesid", "7").putExtra("matchid", "11").putExtra("name", name)
                .putExtra("homeTeamid", "1").putExtra("awayTeamid", "2").putExtra("shortHome", "NZ").putExtra("shortAway", "SA")
                .putExtra("HomeName", "New Zealand").putExtra("AwayName", "South Africa").putExtra("status", status);
        // setup takes the activity through create, start and resume to visible before returning
        // it.
        return Robolectric.buildActivity(IndividualMatchDetailsActivity.class, intent).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @After
    public void leave() {
        // Both settings are process-wide: the fill flag set by the Back test and the zone set by
        // the time test would otherwise carry into later tests.
        InterstitialAd.testFill = false;
        TimeZone.setDefault(null);
    }

    @Test
    public void aCompletedMatchOfTheSeriesOpensItsPageWithSummaryAndPlayerPanels() throws Exception {
        // Series 7 is in progress and 8 is completed; only series 7's match list is written.
        feed("/series", "{'seriesList':{'series':[{'id':'7','status':'INPROGRESS'},{'id':'8','status':'COMPLETED'}]}}");
        // Of series 7's two matches, only the completed one, 11, is expected as a card. Its away
        // team has no shortName.
        feed("/matches/7", "{'matchList':{'matches':[{'id':'10','name':'1st Test','status':'INPROGRESS'},"
                + "{'id':'11','name':'2nd Test','status':'COMPLETED','matchSummaryText':'','startDateTime':'2026-03-01T22:00:00Z',"
                + "'endDateTime':'2026-03-06T05:00:00Z','venue':{'name':'Basin Reserve'},"
                + "'homeTeam':{'id':'1','name':'New Zealand','shortName':'NZ','logoUrl':''},'awayTeam':{'id':'2','name':'South Africa','logoUrl':''},"
                + "'scores':{'homeScore':'9-350','homeOvers':'120','awayScore':'10-210','awayOvers':'80'}}]}}");
        feed("/scorecards/full/7/11", scorecard());
        feed("/matches/7/11/detail", summary("LIVE"));

        MainActivity main = MainActivityTest.start();
        // Drawer row 1 swaps the body to the series matches list.
        MainActivityTest.tap(main.findViewById(R.id.fragment_navigation_drawer), 1);
        // The condition never holds, so waitFor idles its full, roughly five-second, run while the
        // chained series and match requests finish.
        waitFor(() -> false);
        RecyclerView list = main.findViewById(R.id.rv_live_matches);
        waitFor(() -> list.getAdapter() != null);
        // measure(0, 0) passes unspecified specs; the explicit 1080x2000 layout gives the recycler
        // room to bind its row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        // The card lists the venue before the match name, and shows the start time in the same "dd
        // MMM yyyy, hh:mm a" pattern as formatDate.
        assertEquals("[Basin Reserve, 2nd Test, New Zealand, 9-350, 120, South Africa, 10-210, 80, Match Will be from 01 Mar 2026, 10:00 PM]",
                texts(list.getChildAt(0)).toString());

        list.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The away team's missing shortName reaches the intent as "unknown", so the test sets "SA"
        // before opening the page.
        assertEquals("unknown", intent.getStringExtra("shortAway"));
        intent.putExtra("shortAway", "SA");
        // Robolectric only records the activity the click asked for, so the page is built from
        // that intent.
        IndividualMatchDetailsActivity page = Robolectric.buildActivity(IndividualMatchDetailsActivity.class, intent).setup().get();
        ViewPager pager = page.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals("2nd Test", page.getSupportActionBar().getTitle());
        // A completed match gets three tabs: summary, scorecard and commentary.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Summary scorecard Commentry", pager.getAdapter().getPageTitle(0) + " " + pager.getAdapter().getPageTitle(1) + " " + pager.getAdapter().getPageTitle(2));

        View summary = pager.getChildAt(0);
        waitFor(() -> text(summary, R.id.toss).length() > 0);
        // The card's status is COMPLETED but the detail feed says LIVE; this text comes from the
        // feed's matchSummaryText.
        assertEquals("Day 2: NZ lead", text(summary, R.id.tvCurrentMacthState));
        // Match name and venue from the detail feed, joined by a comma and a space.
        assertEquals("2nd Test, Basin Reserve", text(summary, R.id.seriesName));
        assertEquals("Tour of NZ", text(summary, R.id.seriesTitle));
        // Only the first and second umpires are shown; the third umpire and the referee are left
        // out.
        assertEquals("U One , U Two", text(summary, R.id.umpires));
        assertEquals("5.02", text(summary, R.id.ranRate));
        assertEquals(View.VISIBLE, summary.findViewById(R.id.linearPartnerShip).getVisibility());

        // Seven seconds of looper time followed by a full waitFor let the scorecard-driven panels
        // fill in before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        waitFor(() -> false);
        // Man of the match with the 88 runs and 1 wicket taken from the awards.
        assertEquals("D Conway", text(summary, R.id.playerName));
        assertEquals("88", text(summary, R.id.runs));
        assertEquals("1", text(summary, R.id.wicket));
        // Latham, whose fowOrder 2 is the highest, is expected as the last out, and Henry, who has
        // no howOut, as the next to bat.
        assertEquals("T Latham", text(summary, R.id.tvPlayerName));
        assertEquals("lbw b Rabada", text(summary, R.id.tvHowOut));
        assertEquals("M Henry", text(summary, R.id.tvPlayerNameNext));
        // Each not-out row is read as the texts sharing a parent: name, runs, balls and strike
        // rate.
        assertEquals("[K Williamson, 51, 510, 50.0]", texts((View) summary.findViewById(R.id.textView9).getParent()).toString());
        assertEquals("[D Mitchell, 12, 120, 50.0]", texts((View) summary.findViewById(R.id.textView10).getParent()).toString());
        // Ngidi, the second bowler of the first innings, fills the bowler panel as wickets-runs: 1
        // wicket for 33 gives "1-33".
        assertEquals("L Ngidi", text(summary, R.id.tvBowlerName));
        assertEquals("1-33", text(summary, R.id.tvWicketRuns));
    }

    @Test
    public void anUpcomingMatchHasOnlyTheSummaryTab() throws Exception {
        feed("/scorecards/full/7/11", scorecard());
        IndividualMatchDetailsActivity page = open("3rd Test", "UPCOMING");
        ViewPager pager = page.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);

        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Summary", pager.getAdapter().getPageTitle(0));
    }

    @Test
    public void backClearsTheSharedValuesAndALoadedInterstitialShowsFirst() throws Exception {
        feed("/scorecards/full/7/11", scorecard());
        // Makes the interstitial report a fill, so a loaded ad is waiting when Back is pressed.
        InterstitialAd.testFill = true;
        IndividualMatchDetailsActivity page = open("2nd Test", "COMPLETED");
        // The scorecard reply sets the shared values, so the wait is on them rather than on a
        // view.
        waitFor(() -> MatchConstants.manOfTheMatchName.equals("D Conway"));
        assertEquals(88, MatchConstants.manOfTheMatchRuns);

        // Back clears the shared values immediately but does not finish while the ad is showing.
        page.onBackPressed();

        assertEquals("", MatchConstants.manOfTheMatchName);
        assertEquals(0, MatchConstants.manOfTheMatchRuns);
        assertEquals("", MatchConstants.lastOutName);
        assertEquals("", MatchConstants.firstNotOutName);
        assertTrue(page.interstitialLoader.getInterstitial().isShowing());
        assertTrue(!page.isFinishing());
        // Closing the ad through its listener is what finishes the activity.
        page.interstitialLoader.getInterstitial().getAdListener().onAdClosed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theScorecardIsReadWithoutAwardsAndReopeningDoesNotAddUpTheTotals() throws Exception {
        feed("/scorecards/full/7/11", scorecard());
        open("2nd Test", "COMPLETED");
        waitFor(() -> MatchConstants.manOfTheMatchRuns > 0);
        // Reopening reads the same scorecard a second time. The runs stay 88 rather than 176, so a
        // reopen replaces the values instead of adding to them.
        IndividualMatchDetailsActivity again = open("2nd Test", "COMPLETED");
        waitFor(() -> ((ViewPager) again.findViewById(R.id.viewpager)).getAdapter() != null);
        assertEquals(88, MatchConstants.manOfTheMatchRuns);
        assertEquals(1, MatchConstants.manOfTheMatchWickets);

        again.onBackPressed();
        // The lazy pattern stops at the first "]},", which closes the awards object, so the whole
        // awards block is removed and everything else stays.
        feed("/scorecards/full/7/11", scorecard().replaceFirst("'fullScorecardAwards':\\{.*?\\]\\},", ""));
        IndividualMatchDetailsActivity withoutAwards = open("2nd Test", "LIVE");
        waitFor(() -> ((ViewPager) withoutAwards.findViewById(R.id.viewpager)).getAdapter() != null);
        // Without awards, the last-out, not-out and bowler panels must still be filled from the
        // innings data.
        assertEquals("T Latham", MatchConstants.lastOutName);
        assertEquals("K Williamson", MatchConstants.firstNotOutName);
        assertEquals("L Ngidi", MatchConstants.bowlerName);
    }

    @Test
    public void aScorecardThatCannotBeFetchedIsToldToTheUser() throws Exception {
        // No scorecard feed is written, so the fetch fails and the toast is the only outcome
        // checked.
        open("2nd Test", "COMPLETED");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Cannot load the match. Please try again after some time!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSummaryShowsUtcTimesInTheDevicesZoneAndAMissingLogoStopsNothing() throws Exception {
        // Asia/Kolkata is UTC+05:30; leave() resets the zone afterwards.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        feed("/scorecards/full/7/11", scorecard());
        // Removes the away team's logoUrl, the last key in the detail JSON, to show that a missing
        // logo does not stop the summary from filling.
        feed("/matches/7/11/detail", summary("LIVE").replace(",'logoUrl':'http://origin-apinew.cricket.com.au/logo.png'}}}}", "}}}}"));
        ViewPager pager = open("2nd Test", "COMPLETED").findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
        View summary = pager.getChildAt(0);
        waitFor(() -> text(summary, R.id.toss).length() > 0);

        assertEquals("NZ won the toss", text(summary, R.id.toss));
        // The start at 22:00 UTC plus 5:30 shows as 03:30 AM on the next day, and the end at 05:00
        // UTC shows as 10:30 AM, with full weekday names.
        assertEquals("Monday 02 Mar 03:30 AM - Friday 06 Mar 10:30 AM", text(summary, R.id.date));
    }
}
