/*
 * Contract for one screen of the game: a per-frame update, a paint that receives an opacity value,
 * and handlers for keys, pointer input, back, swipe and pause, all of which a concrete scene must
 * implement.
 */
package game;

import javax.microedition.lcdui.Graphics;

public abstract class Scene
{
    public abstract void update();
    
    public abstract void paint(final Graphics g, final float opacity);
    
    public abstract void keyPressed(final int keyCode);
    
    public abstract void keyReleased(final int keyCode);
    
    public abstract void pointerPressed(final int x, final int y);
    
    public abstract void pointerReleased(final int x, final int y);
    
    public abstract void pointerEvent(final int pointerId, final int x, final int y);
    
    public abstract void onBack();
    
    public abstract void onSwipe(final int direction);
    
    public abstract void onPause();
}
