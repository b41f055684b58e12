/*
 * Turns touches on the score widget into moves of its overlay window, a tap that expands it, and a
 * drag that dismisses it. On ACTION_DOWN it records the window's position and the finger's raw
 * screen position and arms a 600 ms long-press timer. ACTION_MOVE shifts the window by the
 * finger's offset from that start. Once LongPressRunnable has set isLongPress and shown the remove
 * target, entering the zone at the bottom centre snaps the widget onto that target. ACTION_UP
 * cancels the timer and hides the target, then either stops the service (released inside the zone)
 * or treats a short, small movement as a tap and clamps the window vertically. It reads and writes
 * fields of floating_score_Service directly, so those windows and views must exist before any
 * touch arrives.
 */
package com.qualaria.live.line.ScoreWidget;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Detect drag and click events for a view.
 */
class FloatingTouchListener implements View.OnTouchListener {

    /**
     * Window and finger positions from ACTION_DOWN; every later position is computed from these,
     * not from the previous event, so per-event rounding never adds up.
     */
    private int startWindowX;
    private int startWindowY;
    private float startRawX;
    private float startRawY;
    /**
     * The gap from downTime to upTime separates a tap (under 300 ms) from a hold.
     */
    long downTime = 0,upTime=0;
    /**
     * isLongPress is set by LongPressRunnable after 600 ms; isDragging is true only while a
     * long-pressed finger is inside the remove zone, and on release it decides whether the service
     * stops.
     */
    boolean isLongPress = false,isDragging =false;

    Runnable longPressRunnable;
    Handler handler;
    /**
     * Remove icon size at touch-down, restored on release and used as the base of the 1.5x
     * enlargement and of the zone size.
     */
    int  originalWidth = 0,originalHeight = 0;

    final floating_score_Service scoreWidget;

    FloatingTouchListener(floating_score_Service scoreWidget) {
        this.scoreWidget = scoreWidget;
        // The Handler binds to the thread that builds this listener, the service's main thread
        // during onCreate, so the long-press runnable runs there and may change views.
        handler = new Handler();
        longPressRunnable = new LongPressRunnable(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        WindowManager.LayoutParams flickParams = (WindowManager.LayoutParams) scoreWidget.floatingView.getLayoutParams();

        final int x1 = (int) motionEvent.getRawX();
        final int y1 = (int) motionEvent.getRawY();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The timer is cancelled only on ACTION_UP, so holding for 600 ms switches on
                // long-press mode whether the finger stays still or moves.
                downTime = System.currentTimeMillis();
                // Start long-press timer
                handler.postDelayed(longPressRunnable, 600);
                //store Originals Dimensions
                originalWidth = scoreWidget.removeIcon.getLayoutParams().width;
                originalHeight = scoreWidget.removeIcon.getLayoutParams().height;

                scoreWidget.touchDownX = x1;
                scoreWidget.touchDownY = y1;

                startWindowX = flickParams.x;
                startWindowY = flickParams.y;

                startRawX = motionEvent.getRawX();
                startRawY = motionEvent.getRawY();

                scoreWidget.dragStartWindowX = flickParams.x;
                scoreWidget.dragStartWindowY = flickParams.y;
                // Returning true claims the gesture so the following MOVE and UP events keep
                // arriving here.
                return true;

            case MotionEvent.ACTION_UP:
                isLongPress = false; // Reset
                scoreWidget.removeView.setVisibility(View.GONE);

                // Restore Dimensions
                scoreWidget.removeIcon.getLayoutParams().height = originalHeight;
                scoreWidget.removeIcon.getLayoutParams().width = originalWidth;
                handler.removeCallbacks(longPressRunnable);

                // Released inside the remove zone: the service stops, its onDestroy removes both
                // overlay windows, and the position update below is skipped.
                if (isDragging) {
                    scoreWidget.stopSelf(); // Destroy here
                    isDragging = false;
                    break;
                }

                final int xDiff = x1 - scoreWidget.touchDownX;
                final int yDiff = y1 - scoreWidget.touchDownY;
                // Tap test: under 10 px of travel on each axis and under 300 ms between down and
                // up; a 4 px wobble released after 200 ms expands, the same wobble after 400 ms
                // only repositions.
                if (Math.abs(xDiff) < 10 && Math.abs(yDiff) < 10) {
                    upTime = System.currentTimeMillis();
                    if (upTime - downTime < 300) {   // Expand the view
                        scoreWidget.expand();
                    }
                }
                // The vertical position is the start y plus the total travel, limited to the range
                // from the top down to a getOffsetPx margin at the bottom; with a 1920 px screen,
                // a 300 px widget and a 69 px offset, any y above 1551 becomes 1551.
                int y = scoreWidget.dragStartWindowY + yDiff;

                // Keep widget in bounds when releasing it.
                int height = scoreWidget.getOffsetPx();
                if (y < 0) {
                    y = 0;
                } else if ((scoreWidget.floatingView.getHeight() + height + y) > (scoreWidget.screenSize.y)) {
                    y = scoreWidget.screenSize.y - (scoreWidget.floatingView.getHeight() + height);
                }
                flickParams.y = y;

                // Reset
                isDragging = false;

                // The final x is the window's start position plus the total finger movement since
                // ACTION_DOWN; y is the one kept in bounds above.
                flickParams.x = startWindowX + ((int) (motionEvent.getRawX() - startRawX));
                scoreWidget.windowManager.updateViewLayout(scoreWidget.floatingView, flickParams);
                return true;

            case MotionEvent.ACTION_MOVE:
                // The remove zone is checked only after the long-press timer has fired.
                if (isLongPress) {
                    // The zone spans 1.5 icon widths either side of the screen centre and the
                    // bottom 1.5 icon heights; on a 1080x1920 screen with a 100x100 icon, x must
                    // be 390 to 690 and y at least 1770.
                    int width = scoreWidget.screenSize.x / 2;
                    int removeWidth = width + (int)(originalWidth*1.5);
                    int removeLeftWidth = width - (int)(originalWidth*1.5);
                    height = scoreWidget.screenSize.y;
                    int removeHeight = height - (int)(originalHeight*1.5);

                    if (x1 <= removeWidth && x1 >=  removeLeftWidth && y1 >= removeHeight){
                        isDragging = true;
                        // Target corner for the remove window; with the same numbers and a 69 px
                        // offset, x = (1080 - 150) / 2 = 465 and y = 1920 - (150 + 69) = 1701.
                        int desWidth  = (int)((scoreWidget.screenSize.x - (originalHeight*1.5))/2);
                        int desHeight = (int)(scoreWidget.screenSize.y - ((originalWidth*1.5)+scoreWidget.getOffsetPx()));
                        // enlarge the remove icon
                        if(scoreWidget.removeIcon.getLayoutParams().height == originalHeight){
                            scoreWidget.removeIcon.getLayoutParams().height = (int)(originalHeight * 1.5);
                            scoreWidget.removeIcon.getLayoutParams().width = (int)(originalWidth * 1.5);
                            WindowManager.LayoutParams params = (WindowManager.LayoutParams) scoreWidget.removeView.getLayoutParams();
                            params.x = desWidth;
                            params.y = desHeight;
                            scoreWidget.windowManager.updateViewLayout(scoreWidget.removeView, params);

                        }
                        // lock the flaoting view into remove view
                        flickParams.x = desWidth + Math.abs(scoreWidget.removeView.getWidth() - scoreWidget.floatingView.getWidth()) / 2;
                        flickParams.y = desHeight + Math.abs(scoreWidget.removeView.getHeight() - scoreWidget.floatingView.getHeight())/2;
                        // Both coordinates add half the size difference between the remove window
                        // and the widget to the target corner, centring the widget on the target.
                        scoreWidget.windowManager.updateViewLayout(scoreWidget.floatingView, flickParams);

                        // Returning here skips the free-move code below, so the widget stays
                        // pinned while the finger is in the zone.
                        return false;
                    }else{
                        // Leaving the zone clears isDragging, so a release outside keeps the
                        // service running, and it puts the icon back to its touch-down size.
                        isDragging = false;
                        scoreWidget.removeIcon.getLayoutParams().height = originalHeight;
                        scoreWidget.removeIcon.getLayoutParams().width = originalWidth;
                    }

                }

                // Calculate the X and Y coordinates of the view.
                flickParams.x = startWindowX + ((int) (motionEvent.getRawX() - startRawX));
                flickParams.y = startWindowY + ((int) (motionEvent.getRawY() - startRawY));

                // Update the layout with new X & Y coordinates
                scoreWidget.windowManager.updateViewLayout(scoreWidget.floatingView, flickParams);
                return true;
        }
        return false;
    }
}
