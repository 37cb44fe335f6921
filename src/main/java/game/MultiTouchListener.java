/*
 * Receives multi-touch pointer updates and forwards each one to the game's press, release or drag
 * handling. The constructor registers with the shared MultipointTouch instance, so callbacks start
 * as soon as an object is built. detach must be called to stop them.
 */
package game;

import com.nokia.mid.ui.multipointtouch.MultipointTouch;
import com.nokia.mid.ui.multipointtouch.MultipointTouchListener;
import com.taltavik.platform2.GameMIDlet;

class MultiTouchListener extends MultiTouchSupport implements MultipointTouchListener {
    private MultipointTouch touchApi = MultipointTouch.getInstance();

    MultiTouchListener() {
        this.touchApi.addMultipointTouchListener(this);
    }

    public final void detach() {
        this.touchApi.removeMultipointTouchListener(this);
    }

    public void pointersChanged(int[] pointerIds) {
        for (int i = 0; i < pointerIds.length; i++) {
            int pointerId = pointerIds[i];
            int state = MultipointTouch.getState(pointerId);
            int x = MultipointTouch.getX(pointerId);
            int y = MultipointTouch.getY(pointerId);
            // State 1 goes to the engine's pointerPressed, 2 to Screen.pointerReleased and 3 to
            // Screen.pointerDragged, each with the pointer id and its current coordinates. Any
            // other state is dropped.
            switch (state) {
                case 1:
                    GameMIDlet.instance.gameCanvas.engine.pointerPressed(pointerId, x, y);
                    break;
                case 2:
                    Screen.pointerReleased(pointerId, x, y);
                    break;
                case 3:
                    Screen.pointerDragged(pointerId, x, y);
                    break;
            }
        }
    }
}
