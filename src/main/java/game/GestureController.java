/*
 * Registers one gesture zone on the game canvas, with this object as its listener, and turns each
 * reported drag into a swipe code for Screen.handleSwipe. The larger axis picks the direction:
 * horizontal when |dx| > |dy|, otherwise vertical. Drags of 10 pixels or less on that axis send
 * nothing. unregisterGesture() removes every zone from the canvas.
 */
package game;

import com.taltavik.platform2.GameMIDlet;

import com.nokia.mid.ui.gestures.GestureEvent;
import com.nokia.mid.ui.gestures.GestureInteractiveZone;
import com.nokia.mid.ui.gestures.GestureListener;
import com.nokia.mid.ui.gestures.GestureRegistrationManager;

class GestureController extends GestureSupport implements GestureListener {

    GestureController() {
        GestureInteractiveZone gizTop = new GestureInteractiveZone(4);
        GestureRegistrationManager.register(GameMIDlet.instance.gameCanvas, gizTop);
        GestureRegistrationManager.setListener(GameMIDlet.instance.gameCanvas, this);

    }

    @Override
    public final void unregisterGesture() {
        GestureRegistrationManager.unregisterAll(GameMIDlet.instance.gameCanvas);
    }

    @Override
    public void gestureAction(Object object, GestureInteractiveZone gestureInteractiveZone, GestureEvent gestureEvent) {

        // Ties go to the vertical branch: dx 12 and dy -12 are checked as vertical and send 120.
        if (Math.abs(gestureEvent.getDragDistanceX()) > Math.abs(gestureEvent.getDragDistanceY())) {
           
            if (Math.abs(gestureEvent.getDragDistanceX()) > 10) {
                if (gestureEvent.getDragDistanceX() > 0) {
                    Screen.handleSwipe(119);
                   

                } else {
                    Screen.handleSwipe(118);
                    

                }
            }
        } else {
          
            if (Math.abs(gestureEvent.getDragDistanceY()) > 10) {
                if (gestureEvent.getDragDistanceY() > 0) {
                     Screen.handleSwipe(121);
                   
                } else {
                     Screen.handleSwipe(120);
                  
                }
            }
        }

    }

}
