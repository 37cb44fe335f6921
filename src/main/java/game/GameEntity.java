/*
 * Defines the contract every scene object implements: update, three render passes (render,
 * renderOverlay, renderTop), pointer handling and reset, plus shared public state for animation,
 * position, velocity and draw layer.
 */
package game;

import javax.microedition.lcdui.Graphics;

public abstract class GameEntity {

    public abstract void update();

    public abstract void render(Graphics graphics);

    public abstract void reset();

    public abstract void checkHover(int x, int y);

    public abstract void onPointerReleased();

    public abstract void dragTo(int x, int y);

    public abstract void renderOverlay(Graphics graphics);

    public abstract void renderTop(Graphics graphics);

    public AnimationPlayer animation;
    public Point position;
    public Point velocity;
    public int layer;
    public ScreenRect context;
    public float leftEdge;
    public float rightEdge;
}
