/*
 * Checks the commentary tab of a match page against feed data. The first test writes three innings
 * entries and expects each side's page to show one row per over, carrying that over's last
 * comment, taken only from that team's 1st Innings. The second test expects no dialog left showing
 * both when the commentary request fails and when the commentary cannot be parsed.
 */
package com.qualaria.live.line.cric_schedule_Details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.qualaria.live.line.FeedTestBase;
import com.qualaria.live.line.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CommentaryTabsTest extends FeedTestBase {

    /**
     * Builds one over's JSON from "text/batsman/bowler" strings, one ball per string with a single
     * comment. For "dot/D Conway/K Rabada" it gives
     * {'balls':[{'comments':[{'text':'dot','batsmanName':'D Conway','bowlerName':'K Rabada'}]}]},
     * and feed later turns the quotes into double quotes.
     */
    static String over(String... comments) {
        StringBuilder balls = new StringBuilder();
        for (String comment : comments) {
            // Texts, batsman names and bowler names must not contain a slash, or their parts would
            // shift.
            String[] parts = comment.split("/");
            // A comma is placed before every ball except the first.
            balls.append(balls.length() == 0 ? "" : ",").append("{'comments':[{'text':'").append(parts[0])
                    .append("','batsmanName':'").append(parts[1]).append("','bowlerName':'").append(parts[2]).append("'}]}");
        }
        return "{'balls':[" + balls + "]}";
    }

    @Test
    public void eachSidesPageListsItsOwnOversWithTheirLastComment() throws Exception {
        // The match page loads the full scorecard first, so it is written even though only the
        // commentary is checked.
        feed("/scorecards/full/7/11", MatchPageTest.scorecard());
        // Team 2's innings comes first in the list, but its rows are expected on the away page, so
        // the lists are matched by teamId, not by position.
        feed("/comments/7/11", "{'meta':{'series':{'name':'Tour of NZ'}},'commentary':{'innings':["
                + "{'name':'1st Innings','teamId':'2','overs':[" + over("SA one/Q de Kock/M Henry") + "]},"
                + "{'name':'1st Innings','teamId':'1','overs':[" + over("dot/D Conway/K Rabada", "FOUR/D Conway/K Rabada") + ","
                + over("single/T Latham/L Ngidi", "dot/D Conway/L Ngidi", "OUT/D Conway/L Ngidi") + "]},"
                + "{'name':'2nd Innings','teamId':'1','overs':[" + over("later/K Williamson/K Rabada") + "]}]}}");

        // Opens the match named 2nd ODI at tab 2. The returned inner pager titles its two pages
        // with the sides' short names, home first.
        ViewPager tabs = ScorecardTabsTest.openTab("2nd ODI", 2);
        assertEquals("NZ SA", tabs.getAdapter().getPageTitle(0) + " " + tabs.getAdapter().getPageTitle(1));

        View home = ScorecardTabsTest.page(tabs, 0, R.id.recycler_commentary);
        assertEquals("Tour of NZ", MatchPageTest.text(home, R.id.matchNameTextView));
        // Only the last ball of each over appears: FOUR from the first over and OUT from the
        // second. The 2nd Innings over for team 1 is left out.
        assertEquals("[D Conway (Batsman), K Rabada (Bowler), FOUR] [D Conway (Batsman), L Ngidi (Bowler), OUT]",
                ScorecardTabsTest.rows(home, R.id.recycler_commentary));

        // The away page holds team 2's single over, so its single row is that over's only ball.
        View away = ScorecardTabsTest.page(tabs, 1, R.id.recycler_commentary);
        assertEquals("[Q de Kock (Batsman), M Henry (Bowler), SA one]", ScorecardTabsTest.rows(away, R.id.recycler_commentary));
    }

    @Test
    public void aCommentaryThatFailsToLoadOrToParseClosesItsSpinner() throws Exception {
        feed("/scorecards/full/7/11", MatchPageTest.scorecard());
        // No commentary feed is written, so that request fails. The toast and the absence of any
        // showing dialog confirm the spinner closes on the error path.
        feed("/matches/7/11/detail", MatchPageTest.summary("COMPLETED"));
        ScorecardTabsTest.openTab("2nd ODI", 2);
        assertTrue(ShadowToast.showedToast("Cannot load the commentary. Please try again after some time!!"));
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());

        // The overs are empty objects with no balls, the parse-failure case, which must also leave
        // no dialog showing.
        feed("/comments/7/11", "{'meta':{'series':{'name':'Tour of NZ'}},'commentary':{'innings':["
                + "{'name':'1st Innings','teamId':'1','overs':[{}]},{'name':'1st Innings','teamId':'2','overs':[{}]}]}}");
        ScorecardTabsTest.openTab("2nd ODI", 2);
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
    }
}
