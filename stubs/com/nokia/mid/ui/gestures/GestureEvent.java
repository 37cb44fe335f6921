/*
 * Stand-in for Nokia's GestureEvent: the distance of one drag.
 */
package com.nokia.mid.ui.gestures;

public class GestureEvent {

    private final int dx;
    private final int dy;

    GestureEvent(int dx, int dy) {
        this.dx = dx;
        this.dy = dy;
    }

    public int getDragDistanceX() {
        return dx;
    }

    public int getDragDistanceY() {
        return dy;
    }
}
