/*
 * Checks the live-line side of Chat_Activity. It reads the detail reply for series 7, match 11 and
 * fills the scores, batters, bowler, run rates and the balls of the current over. It also labels
 * the newest ball and speaks it through TextToSpeech. detail builds replies from a list of balls,
 * and nextReload swaps in a new reply, advances the looper five seconds and waits for the score
 * line to change. Tests cover the label's text, colour and speech per kind of ball, muting, a
 * reply that fails to parse, and reloads after the screen is destroyed.
 */
package com.qualaria.live.line.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaria.live.line.FeedTestBase;
import com.qualaria.live.line.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

public class ChatActivityLiveLineTest extends FeedTestBase {

    static final String DETAIL = "/matches/7/11/detail";

    /** A detail reply for over 15 whose balls are given newest first as "result" or "result:Wide" or "result:W". */
    public static String detail(String... balls) {
        StringBuilder json = new StringBuilder("{'meta':{'hasCommentary':'true','currentRunRate':'6.20'},"
                + "'matchDetail':{'teamBatting':{'score':'3-120','shortName':'NZ'},'teamBowling':{'score':'9-250','shortName':'SA'},"
                + "'currentBatters':[{'isFacing':'true','strikeRate':'90','name':'K Williamson','runs':'45','ballsFaced':'50'},"
                + "{'isFacing':'false','strikeRate':'70','name':'T Latham','runs':'14','ballsFaced':'20'}],"
                + "'bowler':{'name':'K Rabada','wickets':'1','runsAgainst':'30','bowlerOver':'7.3'},"
                + "'matchSummary':{'homeTeam':{'logoUrl':''},'awayTeam':{'logoUrl':''}}},"
                + "'commentary':{'innings':[{'overs':[{'number':'15','balls':[");
        for (int i = 0; i < balls.length; i++) {
            // Without a colon the ball gets a plain text comment. After a colon, W marks a wicket
            // and anything else becomes the ballType.
            String[] ball = balls[i].split(":");
            String comment = ball.length == 1 ? "{'text':'ball'}"
                    : ball[1].equals("W") ? "{'isFallOfWicket':true}" : "{'ballType':'" + ball[1] + "'}";
            json.append(i == 0 ? "" : ",").append("{'ballNumber':").append(balls.length - i)
                    .append(",'result':'").append(ball[0]).append("','comments':[").append(comment).append("]}");
        }
        // Closes the balls array, over, overs array, innings, innings array, commentary and outer
        // object in that order.
        return json.append("]}]}]}}").toString();
    }

    /** Starts the live line as a match card does. */
    public static Chat_Activity start() {
        return build().setup().get();
    }

    /**
     * The ids 11 and 7 are the ones in DETAIL, so the fed reply answers this screen's request.
     */
    private static ActivityController<Chat_Activity> build() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Chat_Activity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("matchID", "11").putExtra("seriesID", "7");
        return Robolectric.buildActivity(Chat_Activity.class, intent);
    }

    static String text(Chat_Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Null until some TextToSpeech instance exists, otherwise the last text that instance was
     * asked to speak.
     */
    private static String spoken() {
        return ShadowTextToSpeech.getLastTextToSpeechInstance() == null ? null
                : shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    /**
     * The over figure in team_fast_1 follows the ball count: 120/3 (14.1) for one ball, (14.2) for
     * two. A new reply must hold a different number of balls, or this wait cannot see that the
     * reload happened.
     */
    private void nextReload(Chat_Activity activity, String json) throws Exception {
        feed(DETAIL, json);
        String before = text(activity, R.id.team_fast_1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> !text(activity, R.id.team_fast_1).equals(before));
    }

    @Test
    public void theDetailFillsTheLiveLineAndTheNewestBallIsSpoken() throws Exception {
        feed(DETAIL, detail("4", "1", "0"));

        Chat_Activity activity = start();
        waitFor(() -> text(activity, R.id.tv_runs_score).length() > 0);

        // The overs combine 14 completed overs with the three balls of over 15.
        assertEquals("120/3 (14.3)", text(activity, R.id.team_fast_1));
        assertEquals("NZ: ", text(activity, R.id.team_name));
        assertEquals("250/9", text(activity, R.id.team_fast_2));
        assertEquals("SA: ", text(activity, R.id.team2_name));
        assertEquals("K Williamson * 45 (50)", text(activity, R.id.striker));
        assertEquals("T Latham 14 (20)", text(activity, R.id.nonstriker));
        assertEquals("K Rabada", text(activity, R.id.bowler));
        assertEquals("30 (7.3)", text(activity, R.id.overs_runs));
        assertEquals("1 (W)", text(activity, R.id.wickets));
        assertEquals("6.20", text(activity, R.id.crr));
        assertEquals("0.0", text(activity, R.id.rrr));
        assertEquals("Over:- 15", text(activity, R.id.over));
        RecyclerView balls = activity.findViewById(R.id.recycler_score);
        balls.measure(0, 0);
        balls.layout(0, 0, 1080, 100);
        // The balls come out oldest first, the reverse of the order detail takes.
        assertEquals("[0, 1, 4]", texts(balls).toString());
        // Only the newest ball, the 4, sets the label and the spoken text.
        assertEquals("4 runs", text(activity, R.id.tv_runs_score));
        assertEquals("its four", spoken());
    }

    @Test
    public void aWicketOutranksAWideAndAWideOutranksRuns() throws Exception {
        // A wicket with result 0 is labelled Out, not 0 runs, and shown in red.
        feed(DETAIL, detail("0:W"));
        Chat_Activity activity = start();
        waitFor(() -> text(activity, R.id.tv_runs_score).length() > 0);
        TextView label = activity.findViewById(R.id.tv_runs_score);
        assertEquals("Out", label.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.red), label.getCurrentTextColor());
        assertEquals("Out", spoken());

        // Each reload adds a newer ball, and the label follows it. A Wide with result 1 reads Wide
        // in dark blue rather than 1 runs, and a plain 6 reads 6 runs in green.
        nextReload(activity, detail("1:Wide", "0:W"));
        assertEquals("Wide", label.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.dark_blue), label.getCurrentTextColor());
        assertEquals("Wide", spoken());

        nextReload(activity, detail("6", "1:Wide", "0:W"));
        assertEquals("6 runs", label.getText().toString());
        assertEquals(activity.getResources().getColor(android.R.color.holo_green_dark), label.getCurrentTextColor());
        assertEquals("its Six", spoken());
    }

    @Test
    public void muteStopsTheSpeechButNotTheLabel() throws Exception {
        feed(DETAIL, detail("2"));
        Chat_Activity activity = start();
        waitFor(() -> text(activity, R.id.tv_runs_score).length() > 0);
        // A 2 is spoken with its own phrase rather than the label text.
        assertEquals("Double double two runs", spoken());

        // The speaker button switches to the mute icon. After the next reload the label still
        // updates, but the spoken text stays the earlier one, so nothing new was spoken.
        activity.findViewById(R.id.speaker).performClick();
        assertEquals(R.drawable.ic_mute, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.speaker)).getDrawable()).getCreatedFromResId());
        nextReload(activity, detail("3", "2"));

        assertEquals("3 runs", text(activity, R.id.tv_runs_score));
        assertEquals("Double double two runs", spoken());
    }

    @Test
    public void aReplyThatFailsToParseToastsAndAFeedErrorChangesNothing() throws Exception {
        // No reply is fed at first, so the score line stays empty and no toast appears.
        Chat_Activity activity = start();
        waitFor(() -> false);
        assertEquals("", text(activity, R.id.team_fast_1));
        assertNull(ShadowToast.getLatestToast());

        // This reply has no meta object, and the toast's text names the missing key.
        feed(DETAIL, "{'matchDetail':{}}");
        // The next reload still comes five seconds later, after a failed one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("meta"));
    }

    @Test
    public void leavingTheScreenWithoutBackStopsTheReloads() throws Exception {
        feed(DETAIL, detail("4"));
        ActivityController<Chat_Activity> controller = build().setup();
        Chat_Activity activity = controller.get();
        waitFor(() -> text(activity, R.id.team_fast_1).length() > 0);
        // After destroy, a two-ball reply would change the line from 14.1 to 14.2 if reloads were
        // still running.
        controller.pause().stop().destroy();

        feed(DETAIL, detail("6", "4"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // This condition should never hold, so waitFor runs out its time before the check that the
        // line still reads 120/3 (14.1).
        waitFor(() -> !text(activity, R.id.team_fast_1).equals("120/3 (14.1)"));
        assertEquals("120/3 (14.1)", text(activity, R.id.team_fast_1));
    }
}
