/*
 * Defines the contract a screen implements: per-frame update and render, key, pointer, back and
 * command callbacks, and unload to drop resources. Only onCommand has a default, which ignores the
 * command.
 */
package app.game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public abstract class GameScreen {

    public int stateCode;

    public abstract void update();

    public abstract void render(Graphics g);

    public abstract void keyPressed(int keyCode);

    public abstract void keyReleased(int keyCode);

    public abstract void pointerPressed(int x, int y);

    public abstract void pointerReleased(int x, int y);

    public abstract void pointerDragged(int x, int y);

    public abstract void onBack();

    public abstract void keyRepeated(int keyCode);

    public abstract void unload();

    public void onCommand(Command command) {}

}
