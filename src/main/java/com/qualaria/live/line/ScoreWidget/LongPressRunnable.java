/*
 * Runs on FloatingTouchListener's handler 600 ms after touch-down unless the finger lifts first;
 * it switches on long-press mode and shows the remove target centred near the bottom of the
 * screen.
 */
package com.qualaria.live.line.ScoreWidget;

import android.view.View;

class LongPressRunnable implements Runnable {

    final FloatingTouchListener touchListener;

    LongPressRunnable(FloatingTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        touchListener.isLongPress = true;
        // show remove view
        touchListener.scoreWidget.removeView.setVisibility(View.VISIBLE);
        touchListener.scoreWidget.centerRemoveView();
    }
}
