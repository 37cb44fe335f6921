package game;

import javax.microedition.lcdui.Graphics;

/**
 * Every subclass must implement each callback. There are no default bodies.
 */
public abstract class Scene
{
    public abstract void update();
    
    public abstract void paint(final Graphics p0, final float p1);
    
    public abstract void keyPressed(final int p0);
    
    public abstract void keyReleased(final int p0);
    
    public abstract void pointerPressed(final int p0, final int p1);
    
    public abstract void pointerReleased(final int p0, final int p1);
    
    public abstract void pointerEvent(final int p0, final int p1, final int p2);
    
    public abstract void onBack();
    
    public abstract void onSwipe(final int p0);
    
    public abstract void onPause();
}
