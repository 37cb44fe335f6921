/*
 * Moves an on-screen selector with directional keys. keyPressed and keyReleased set four static
 * direction flags, update moves the position by speed pixels for each held direction and clamps it
 * to the screen, and paint draws the selector bitmap at that position. init must run first,
 * because update and paint do nothing while position is null.
 */
package game;

import com.taltavik.platform2.GameBitmap;
import javax.microedition.lcdui.Graphics;

public final class Cursor
{
    private static int speed;
    private static GameBitmap image;
    public static Point position;
    private static boolean moveRight;
    private static boolean moveUp;
    private static boolean moveLeft;
    private static boolean moveDown;
    
    public static void init() {
        // Three pixels per update on each axis. Holding two perpendicular directions moves
        // diagonally, and holding opposite directions cancels out.
        Cursor.speed = 3;
        Cursor.image = new GameBitmap("selector.png");
        Cursor.position = new Point(Screen.screenWidth / 2, Screen.screenHeight / 2);
    }
    
    public static void paint(final Graphics graphics) {
        if (Cursor.image != null && Cursor.position != null) {
            GameBitmap.drawBitmap(graphics, Cursor.image, Cursor.position.x, Cursor.position.y);
        }
    }
    
    public static void update() {
        // Movement stops while GameState.isLoading is set, but the flags stay as they are, so a
        // held key resumes motion afterwards.
        if (Cursor.position != null && !GameState.isLoading) {
            if (Cursor.moveRight) {
                Cursor.position.x += Cursor.speed;
            }
            if (Cursor.moveUp) {
                Cursor.position.y -= Cursor.speed;
            }
            if (Cursor.moveLeft) {
                Cursor.position.x -= Cursor.speed;
            }
            if (Cursor.moveDown) {
                Cursor.position.y += Cursor.speed;
            }
            // Keeps x within 0 to screenWidth inclusive. For example, x = -2 becomes 0, and on a
            // 240-pixel screen x = 243 becomes 240.
            Cursor.position.x = (int)MathUtils.clamp(Cursor.position.x, 0.0f, Screen.screenWidth);
            Cursor.position.y = (int)MathUtils.clamp(Cursor.position.y, 0.0f, Screen.screenHeight);
        }
    }
    
    public static void keyPressed(final int keyCode) {
        // Each direction answers to two key codes that share one flag, so releasing either code
        // stops that direction even if the other code is still held.
        switch (keyCode) {
            case 105:
            case 114: {
                Cursor.moveUp = true;
                break;
            }
            case 111:
            case 115: {
                Cursor.moveDown = true;
                break;
            }
            case 107:
            case 116: {
                Cursor.moveLeft = true;
                break;
            }
            case 109:
            case 117: {
                Cursor.moveRight = true;
                break;
            }
            default: {}
        }
    }
    
    /**
     * These cases must stay in step with keyPressed, or a flag set there is never cleared.
     */
    public static void keyReleased(final int keyCode) {
        switch (keyCode) {
            case 105:
            case 114: {
                Cursor.moveUp = false;
                break;
            }
            case 111:
            case 115: {
                Cursor.moveDown = false;
                break;
            }
            case 107:
            case 116: {
                Cursor.moveLeft = false;
                break;
            }
            case 109:
            case 117: {
                Cursor.moveRight = false;
                break;
            }
            default: {}
        }
    }
}
