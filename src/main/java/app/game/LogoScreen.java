/*
 * A screen that measures wall-clock time in update and hands control to the configured start
 * screen once the delay passes, ignoring all input meanwhile.
 */
package app.game;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

/*
 * Shows the company logo centred on a white background, then switches to the next screen after three seconds.
 */
public final class LogoScreen extends GameScreen {


    private long lastTick;
    private long currentTick;
    private Point logoPosition;
    private Bitmap logoImage = new Bitmap("company_logo.png");

    
    public LogoScreen() {

        // Centres the logo by subtracting half its size from half the screen: a 240-wide screen
        // and a 100-wide logo give x = 120 - 50 = 70.
        logoPosition = new Point((int)(Game.screenWidth*.5f) - (int)(logoImage.getWidth()*.5f), (int)(Game.screenHeight*.5f) - (int)(logoImage.getHeight()*.5f));
        lastTick = System.currentTimeMillis();
    }

    public final void update() {

        currentTick = System.currentTimeMillis();
        // The timer starts in the constructor, and the strict comparison means the switch happens
        // on the first update more than 3000 ms later.
        if(currentTick - lastTick > 3000) {
            ScreenSwitcher.switchScreen(GameConstants.startScreen);
            // Resetting the start time keeps later update calls from switching again for another
            // three seconds.
            lastTick = System.currentTimeMillis();
        }
    }

    public final void render(final Graphics g) {
        Bitmap.fillRect(g, 0, 0, Game.screenWidth, Game.screenHeight, 255, 255, 255);
        Bitmap.draw(g, logoImage, logoPosition.x, logoPosition.y);
    }

    public final void keyPressed(int keyCode) {
    }

    public final void keyReleased(int keyCode) {
    }

    public final void pointerPressed(int x, int y) {
    }

    public final void pointerReleased(int x, int y) {
    }

    public final void pointerDragged(int x, int y) {
    }

    public final void onBack() {
    }

    public final void keyRepeated(int keyCode) {
    }

    /**
     * render must not run after this, since both fields it reads are set to null.
     */
    public final void unload() {
        logoImage = null;
        logoPosition = null;
    }
}
