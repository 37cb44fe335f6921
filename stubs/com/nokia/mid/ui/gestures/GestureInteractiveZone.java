/*
 * Stand-in for Nokia's GestureInteractiveZone. The emulated phone has no gesture engine, so by
 * default no zone can be made; a test may switch it on.
 */
package com.nokia.mid.ui.gestures;

public class GestureInteractiveZone {

    private static boolean available;

    final int gestures;

    public static void setAvailable(boolean on) {
        available = on;
    }

    public GestureInteractiveZone(int gestures) {
        if (!available) {
            throw new IllegalStateException("no gesture engine");
        }
        this.gestures = gestures;
    }
}
