/*
 * Turns pointer samples from GameCanvas into at most one of four swipe codes for Game.handleSwipe.
 * The move counts as horizontal when |dx| exceeds |dy|, and the larger offset must pass a sixth of
 * the canvas width.
 */
package com.taltavik.platform;

import app.game.Game;

/**
 * Keeps up to 1100 pointer samples and compares the oldest sample under 400 ms old with the
 * newest. At most one swipe fires until pointerPressed clears swipeFired. The host's event thread
 * adds and resets samples while the game thread checks them, so those three methods share a lock.
 */
public final class GestureDetector {

    /**
     * Computed once at construction, so GameMIDlet.instance.gameCanvas must already exist and be
     * sized; a 240 px wide canvas gives 40.
     */
    private int swipeThreshold = GameMIDlet.instance.gameCanvas.getWidth() / 6;
    int[][] touchPoints = new int[1100][2];
    long[] touchTimes = new long[1100];
    private int readIndex = 0;
    private int lastIndex = -1;
    private long lastTouchTime = 0;


    public GestureDetector() {
    }

    public final synchronized void addPoint(int x, int y) {
        // Drops a sample that comes in the same millisecond as the previous one; after a reset
        // lastTouchTime is 0, so the next sample is always kept.
        if (System.currentTimeMillis() - lastTouchTime < 1) {
            return;
        }

        // At the last slot (index 1099) the buffer is reset, which first runs detectSwipe on the
        // stored stroke.
        if (lastIndex >= 1100 - 1) {
            reset();
        }

        lastIndex++;

        touchPoints[lastIndex][0] = x;
        touchPoints[lastIndex][1] = y;
        touchTimes[lastIndex] = lastTouchTime = System.currentTimeMillis();
    }

    public final synchronized void reset() {
        detectSwipe();
        readIndex = 0;
        lastIndex = -1;
        lastTouchTime = 0;
    }

    boolean swipeFired = false;

    public final synchronized void detectSwipe() {
        if (swipeFired) {
            return;
        }
        if (lastIndex == -1) {
            return;
        }

        // Only one stale sample is skipped per call, so the oldest point catches up over several
        // frames; once every sample is stale, the buffer empties.
        if (touchTimes[readIndex] != 0) {
            if (System.currentTimeMillis() - touchTimes[readIndex] > 400) {
                readIndex++;

                if (readIndex > lastIndex) {
                    readIndex = 0;
                    lastIndex = -1;

                    return;
                }
            }
        }

        // dx is oldest minus newest, so a move from x=200 to x=100 gives dx=100, which passes a
        // threshold of 40 and sends 118 if |dy| is smaller.
        int dx = touchPoints[readIndex][0] - touchPoints[lastIndex][0];
        int dy = touchPoints[readIndex][1] - touchPoints[lastIndex][1];

        if (Math.abs(dx) > Math.abs(dy)) {
            if (Math.abs(dx) > swipeThreshold) {
                if (dx > 0) {
                    Game.handleSwipe(118);
                    swipeFired = true;
                    readIndex = 0;
                    lastIndex = -1;
                    lastTouchTime = 0;
                } else {
                    Game.handleSwipe(119);
                    swipeFired = true;
                    readIndex = 0;
                    lastIndex = -1;
                    lastTouchTime = 0;
                }
            }
        } else {
            if (Math.abs(dy) > swipeThreshold) {
                if (dy > 0) {
                    Game.handleSwipe(120);
                    swipeFired = true;
                    readIndex = 0;
                    lastIndex = -1;
                    lastTouchTime = 0;
                } else {
                    Game.handleSwipe(121);
                    swipeFired = true;
                    readIndex = 0;
                    lastIndex = -1;
                    lastTouchTime = 0;
                }
            }
        }
    }
}
