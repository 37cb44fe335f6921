/*
 * Defines a view that holds an image set and camera position, updates and renders each frame, and
 * handles animation-end and pointer callbacks.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

public abstract class GameView {

    public ImageSet scene;

    public Point cameraView;

    public abstract void update();

    public abstract void render(Graphics g);

    public abstract void onAnimationEnd(int animation);

    public abstract void pointerPressed(int x, int y);

    public abstract void pointerReleased(int x, int y);

    public abstract void pointerDragged(int x, int y);

}
