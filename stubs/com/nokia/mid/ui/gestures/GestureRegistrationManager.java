/*
 * Stand-in for Nokia's GestureRegistrationManager: keeps the zone and listener of each container
 * and hands a drag to them when a caller reports one.
 */
package com.nokia.mid.ui.gestures;

import java.util.Hashtable;

public class GestureRegistrationManager {

    private static final Hashtable zones = new Hashtable();
    private static final Hashtable listeners = new Hashtable();

    public static boolean register(Object container, GestureInteractiveZone zone) {
        // Keeps one zone per container, replacing the last; Nokia's manager holds several.
        zones.put(container, zone);
        return true;
    }

    public static void setListener(Object container, GestureListener listener) {
        listeners.put(container, listener);
    }

    public static void unregisterAll(Object container) {
        zones.remove(container);
        listeners.remove(container);
    }

    /** Reports a drag (gesture type 4) on the container; false when no zone takes drags there. */
    public static boolean drag(Object container, int dx, int dy) {
        GestureInteractiveZone zone = (GestureInteractiveZone) zones.get(container);
        GestureListener listener = (GestureListener) listeners.get(container);
        if (zone == null || listener == null || (zone.gestures & 4) == 0) {
            return false;
        }
        listener.gestureAction(container, zone, new GestureEvent(dx, dy));
        return true;
    }
}
