/*
 * Receives multipoint touch events and routes each changed pointer to the game as a press, drag or
 * release. The listener is registered on construction and removed by handleTouch.
 */
package app.game;

import com.taltavik.platform.GameMIDlet;

import com.nokia.mid.ui.multipointtouch.MultipointTouch;
import com.nokia.mid.ui.multipointtouch.MultipointTouchListener;

class MultiTouchInput extends MultiTouchSupport implements MultipointTouchListener {

    private MultipointTouch touch;

    MultiTouchInput() {
        touch = MultipointTouch.getInstance();
        touch.addMultipointTouchListener(this);
    }

    public final void handleTouch() {
        touch.removeMultipointTouchListener(this);
    }


    public void pointersChanged(int[] pointers) {
        for (int i = 0; i < pointers.length; i++) {
            int id = pointers[i];
            int state = MultipointTouch.getState(id);
            int x = MultipointTouch.getX(id);
            int y = MultipointTouch.getY(id);
            // 1 = pressed, 2 = dragged, 3 = released
            switch (state) {
                case 1:
                    // Presses go to the game instance held by the canvas, while drags and releases
                    // use static Game methods; states other than 1, 2 and 3 are ignored.
                    GameMIDlet.instance.gameCanvas.game.pointerPressed(id, x, y);
                    break;
                case 2:
                    Game.pointerDragged(id, x, y);
                    break;
                case 3:
                    Game.pointerReleased(id, x, y);
                    break;
            }

        }
    }
}
