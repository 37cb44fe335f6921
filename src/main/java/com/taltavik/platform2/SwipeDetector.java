/*
 * Records touch points with timestamps and turns the motion from the oldest recent point to the
 * newest into one of four swipe codes for Screen.handleSwipe. Each detectSwipe call drops at most
 * one point older than 400 ms from the start. A detected swipe empties the buffer and sets locked,
 * and detectSwipe then does nothing until locked is set back to false.
 */
package com.taltavik.platform2;

import game.Screen;

public final class SwipeDetector {
    /**
     * Minimum travel in pixels, one sixth of the canvas width when the detector is built; for
     * example, a width of 240 gives 40.
     */
    private int
      swipeThreshold = GameMIDlet.instance.gameCanvas.getWidth()/6;

    /**
     * Holds up to 1100 x,y pairs, filled from startIndex to lastIndex, with matching times in
     * pointTimes.
     */
    int
      points[][];

    long
      pointTimes[];

    private int
      startIndex;

    private int
      lastIndex;

    private long
      lastTime;

    boolean
      locked;

    public SwipeDetector()
    {
        locked = false;
        points = new int[1100][2];
        pointTimes = new long[1100];
        startIndex = 0;
        lastIndex = -1;
        lastTime = 0L;
    }

    public final void addPoint(int x, int y)
    {


    // Ignores a point that arrives in the same millisecond as the last point kept.
    if (System.currentTimeMillis() - lastTime < 1L)
        return;
    // When the buffer is full, reset first runs detection on the stored points and then empties
    // it.
    if (lastIndex + 1 >= 1100)
        reset();
    lastIndex++;
    points[lastIndex][0] = x;
    points[lastIndex][1] = y;
    pointTimes[lastIndex] = lastTime = System.currentTimeMillis();
}

    public final void reset()
    {
        detectSwipe();
        startIndex = 0;
        lastIndex = -1;
        lastTime = 0L;
    }

    public final void detectSwipe()
    {


        if (locked)
            return;
        if (lastIndex == -1)
            return;
        // points older than 400 ms no longer count as the start of the swipe
        if (pointTimes[startIndex] != 0L && System.currentTimeMillis() - pointTimes[startIndex] > 400L)
        {
            // If every stored point has gone stale, the buffer is emptied and nothing is reported.
            startIndex++;
            if (startIndex > lastIndex)
            {
                startIndex = 0;
                lastIndex = -1;
                return;
            }
        }
        int dx = points[startIndex][0] - points[lastIndex][0];
        int dy = points[startIndex][1] - points[lastIndex][1];
        // The larger axis decides the direction. A positive difference means the coordinate
        // decreased, e.g. x from 200 to 100 gives dx = 100 and code 118.
        if (Math.abs(dx) > Math.abs(dy))
        {
            // Below the threshold nothing is reported, and the points stay for the next call.
            if (Math.abs(dx) > swipeThreshold)
                if (dx > 0)
                {
                    Screen.handleSwipe(118);
                    locked = true;
                    startIndex = 0;
                    lastIndex = -1;
                    lastTime = 0L;
                } else
                {
                    Screen.handleSwipe(119);
                    locked = true;
                    startIndex = 0;
                    lastIndex = -1;
                    lastTime = 0L;
                }
        } else
        if (Math.abs(dy) > swipeThreshold)
            if (dy > 0)
            {
                // A drop in y, meaning movement up the screen, gives 120, and a rise gives 121.
                Screen.handleSwipe(120);
                locked = true;
                startIndex = 0;
                lastIndex = -1;
                lastTime = 0L;
            } else
            {
                Screen.handleSwipe(121);
                locked = true;
                startIndex = 0;
                lastIndex = -1;
                lastTime = 0L;
            }
    }
}
