/*
 * Stand-in for Nokia's GestureListener.
 */
package com.nokia.mid.ui.gestures;

public interface GestureListener {

    void gestureAction(Object container, GestureInteractiveZone zone, GestureEvent event);
}
