/*
 * Runs MainActivity on the JVM through Robolectric and drives its navigation drawer the way a user
 * would. start builds the activity, opens the drawer at once with no animation, and lays out the
 * window so the drawer's rows have positions. tap then sends a touch-down and a touch-up to the
 * centre of one row. The test checks the six drawer labels in order, taps "Series Results", lets
 * queued work run, and expects SeriesMatchesFragment in the container with its list shown.
 */
package com.qualaria.live.line.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.qualaria.live.line.FeedTestBase;
import com.qualaria.live.line.R;
import com.qualaria.live.line.fragments.SeriesMatchesFragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends FeedTestBase {

    /** Taps a row the way a finger does, through the drawer's own touch listener. */
    public static void tap(RecyclerView list, int position) {
        // getChildAt counts attached rows, not adapter positions, so position matches the label
        // index only while the list is laid out and unscrolled.
        View row = list.getChildAt(position);
        // getX/getY are relative to the list, so this is the row's centre in the coordinates the
        // list dispatches with; e.g. a row at y 96 with height 48 gives y 120.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share the down time now, and the 50 ms gap keeps them under the long-press
        // timeout, so the pair reads as a click.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Starts the app and opens its drawer. */
    public static MainActivity start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        View root = activity.getWindow().getDecorView();
        // Lays out after opening the drawer so its rows have sizes and positions before tap reads
        // them.
        layout(root);
        return activity;
    }

    @Test
    public void opensWithTheSixDrawerLabelsAndItemOneShowsTheSeriesResults() throws Exception {
        MainActivity activity = start();
        RecyclerView drawer = activity.findViewById(R.id.fragment_navigation_drawer);
        // The list order fixes the positions tap uses; position 1 is "Series Results".
        assertEquals(Arrays.asList("Live Matches", "Series Results", "About", "Rate Us", "Share", "More Apps"), texts(drawer));

        tap(drawer, 1);
        // Waits on a condition that never holds, giving the tap's fragment transaction time to
        // run.
        waitFor(() -> false);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof SeriesMatchesFragment);
        assertTrue(activity.findViewById(R.id.rv_live_matches).isShown());
    }
}
