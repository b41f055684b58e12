/*
 * Drives the floating mini-score service as the live line's pin card starts it. Each test writes a
 * detail feed for match 11 of series 7, grants overlay permission, clicks the pin card, builds the
 * service from the intent that click recorded, and waits for the team-1 score. The tests then
 * check the filled views, tap to expand and collapse, long-press and drop on the remove target,
 * drag past both screen edges, and confirm that a destroyed service stops refreshing. The
 * service's views, screen size and offset are read directly from its fields.
 */
package com.qualaria.live.line.ScoreWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualaria.live.line.FeedTestBase;
import com.qualaria.live.line.R;
import com.qualaria.live.line.ui.ChatActivityLiveLineTest;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class FloatingScoreServiceTest extends FeedTestBase {

    /**
     * Kept so a test can send further start commands to the same service and then destroy it.
     */
    private ServiceController<floating_score_Service> controller;

    /** Starts the service the way the live line's pin card does. */
    private floating_score_Service startFromPinCard() throws Exception {
        // The detail JSON comes from the live line test's helper, so this page and the pin card
        // read the same scores.
        feed("/matches/7/11/detail", ChatActivityLiveLineTest.detail("4", "1"));
        ShadowSettings.setCanDrawOverlays(true);
        View pin = ChatActivityLiveLineTest.start().findViewById(R.id.cv_pin_score);
        pin.performClick();
        // The click only records the service it asked to start. Robolectric does not run it, so
        // the service is built from that intent and create and onStartCommand are called here.
        Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
        controller = Robolectric.buildService(floating_score_Service.class, intent).create().startCommand(0, 1);
        floating_score_Service service = controller.get();
        // The feed answers on another thread, so the wait keeps idling the main looper until the
        // team-1 score text is no longer empty.
        waitFor(() -> text(service, R.id.tv_score_team1).length() > 0);
        return service;
    }

    /**
     * Every lookup goes through the service's floating view, so it needs the widget to be
     * inflated, which happens in create.
     */
    private static String text(floating_score_Service service, int id) {
        return ((TextView) service.floatingView.findViewById(id)).getText().toString();
    }

    /**
     * Lists the views currently added to the service's window manager; this is how the tests check
     * that the widget and the remove target are attached.
     */
    private static List<View> windows(floating_score_Service service) {
        return ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /**
     * Sends one event with the same down time and event time and no meta state to the parent
     * layout, the view the tests treat as handling the widget's touches.
     */
    private static void touch(floating_score_Service service, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        service.floatingView.findViewById(R.id.relativeLayoutParent).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void thePinnedScoreFillsTheMiniScore() throws Exception {
        floating_score_Service service = startFromPinCard();

        assertEquals("NZ", text(service, R.id.tv_team1_name));
        assertEquals("120/3 (14.2)", text(service, R.id.tv_score_team1));
        assertEquals("NZ: ", text(service, R.id.team_name));
        assertEquals("SA: ", text(service, R.id.team2_name));
        assertEquals("250/9", text(service, R.id.team_fast_2));
        assertEquals("K Williamson * 45 (50)", text(service, R.id.striker));
        assertEquals("T Latham 14 (20)", text(service, R.id.nonstriker));
        assertEquals("30 (7.3)", text(service, R.id.overs_runs));
        assertEquals("1 (W)", text(service, R.id.wickets));
        assertEquals("6.20", text(service, R.id.crr));
        assertEquals(View.GONE, service.floatingView.findViewById(R.id.ll_progressBar).getVisibility());
        // The team-1 flag is checked by the drawable resource it was created from, a bundled
        // image, not by an image loaded from a URL.
        assertEquals(R.drawable.ipl, shadowOf(((ImageView) service.floatingView.findViewById(R.id.iv_flag_team1)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aTapExpandsAndAClickOnTheExpandedPartCollapses() throws Exception {
        floating_score_Service service = startFromPinCard();
        View collapsed = service.floatingView.findViewById(R.id.layoutCollapsed);
        View expanded = service.floatingView.findViewById(R.id.layoutExpanded);

        // Down and up are two pixels and one pixel apart, small enough for the widget to treat the
        // pair as a tap rather than a drag.
        touch(service, MotionEvent.ACTION_DOWN, 20, 120);
        touch(service, MotionEvent.ACTION_UP, 22, 121);
        assertEquals(View.GONE, collapsed.getVisibility());
        assertEquals(View.VISIBLE, expanded.getVisibility());

        // A click on the expanded layout restores the collapsed one, the reverse of the tap above.
        expanded.performClick();
        assertEquals(View.VISIBLE, collapsed.getVisibility());
        assertEquals(View.GONE, expanded.getVisibility());
    }

    @Test
    public void aLongPressDroppedOnTheRemoveTargetStopsTheServiceAndItsWindows() throws Exception {
        floating_score_Service service = startFromPinCard();
        // Both the widget and the remove target are expected to be in the window manager from the
        // start.
        assertTrue(windows(service).contains(service.floatingView) && windows(service).contains(service.removeView));

        touch(service, MotionEvent.ACTION_DOWN, 20, 120);
        // Advances the paused looper by 600 ms with the finger still down, long enough for the
        // held press to reveal the remove target.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, service.removeView.getVisibility());
        // Moves to the bottom centre, 10 px above the screen's lower edge, where the remove target
        // sits; releasing there ends the drag over it.
        touch(service, MotionEvent.ACTION_MOVE, service.screenSize.x / 2f, service.screenSize.y - 10);
        touch(service, MotionEvent.ACTION_UP, service.screenSize.x / 2f, service.screenSize.y - 10);

        // The service only asks to stop itself. The controller then destroys it, and the next
        // check shows that destruction takes both windows off the window manager.
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertFalse(windows(service).contains(service.floatingView) || windows(service).contains(service.removeView));
    }

    @Test
    public void aDragPastAnEdgeLeavesTheWidgetOnTheScreen() throws Exception {
        floating_score_Service service = startFromPinCard();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.floatingView.getLayoutParams();

        touch(service, MotionEvent.ACTION_DOWN, 20, 120);
        // Releasing 500 px below the screen clamps y so that the widget's height plus the offset
        // ends at the bottom edge. With a 1920 px screen, a 300 px widget and a 50 px offset, y
        // becomes 1570.
        touch(service, MotionEvent.ACTION_UP, 20, service.screenSize.y + 500);
        assertEquals(service.screenSize.y - (service.floatingView.getHeight() + service.getOffsetPx()), params.y);

        touch(service, MotionEvent.ACTION_DOWN, 20, 400);
        // Dragging from 400 to -400 passes the top edge, and y is clamped to 0 rather than going
        // negative.
        touch(service, MotionEvent.ACTION_UP, 20, -400);
        assertEquals(0, params.y);
    }

    @Test
    public void theScoreStopsRefreshingOnceTheServiceIsDestroyed() throws Exception {
        floating_score_Service service = startFromPinCard();
        // A second start command runs the service's start handling again before it is destroyed,
        // so updates set up by both starts must stop.
        controller.startCommand(0, 2);
        controller.destroy();

        // The feed now answers with a different score, so any refresh still scheduled would change
        // the text.
        feed("/matches/7/11/detail", ChatActivityLiveLineTest.detail("6", "4", "1"));
        // Five seconds of looper time covers any delayed refresh that is still posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The condition never holds if refreshing has stopped, so waitFor runs its full 500
        // rounds, about five seconds of real time, during which the old score has to survive.
        waitFor(() -> !text(service, R.id.tv_score_team1).equals("120/3 (14.2)"));
        assertEquals("120/3 (14.2)", text(service, R.id.tv_score_team1));
    }
}
