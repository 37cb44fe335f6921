/*
 * Stand-in for Nokia's multipoint touch API. The emulated phone has one pointer, so by default
 * getInstance() gives null and the programs keep their plain pointer input. A test may switch it
 * on and then report pointers, which reach the registered listeners.
 */
package com.nokia.mid.ui.multipointtouch;

import java.util.Hashtable;
import java.util.Vector;

public class MultipointTouch {

    private static MultipointTouch instance;

    private static final Hashtable pointers = new Hashtable();

    private final Vector listeners = new Vector();

    public static void setAvailable(boolean available) {
        instance = available ? new MultipointTouch() : null;
    }

    public static MultipointTouch getInstance() {
        return instance;
    }

    public void addMultipointTouchListener(MultipointTouchListener listener) {
        listeners.addElement(listener);
    }

    public void removeMultipointTouchListener(MultipointTouchListener listener) {
        listeners.removeElement(listener);
    }

    public static int getState(int pointerId) {
        return point(pointerId)[0];
    }

    public static int getX(int pointerId) {
        return point(pointerId)[1];
    }

    public static int getY(int pointerId) {
        return point(pointerId)[2];
    }

    private static int[] point(int pointerId) {
        int[] p = (int[]) pointers.get(new Integer(pointerId));
        return p == null ? new int[3] : p;
    }

    /** Records the pointer's state and position and tells every listener that it changed. */
    public static void report(int pointerId, int state, int x, int y) {
        pointers.put(new Integer(pointerId), new int[] { state, x, y });
        if (instance == null) {
            return;
        }
        for (int i = 0; i < instance.listeners.size(); i++) {
            ((MultipointTouchListener) instance.listeners.elementAt(i)).pointersChanged(new int[] { pointerId });
        }
    }
}
