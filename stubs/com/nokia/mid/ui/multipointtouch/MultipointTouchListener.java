/*
 * Stand-in for Nokia's MultipointTouchListener.
 */
package com.nokia.mid.ui.multipointtouch;

public interface MultipointTouchListener {

    void pointersChanged(int[] pointerIds);
}
