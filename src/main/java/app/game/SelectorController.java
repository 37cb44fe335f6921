/*
 * Moves an on-screen selector while direction keys are held. The key handlers set or clear one
 * flag per direction, and update moves the position by moveSpeed for each set flag and keeps it on
 * screen. render draws the selector image at that position. init must run first; until then update
 * and render do nothing, because the position is null.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import javax.microedition.lcdui.Graphics;

public final class SelectorController {
    
    /**
     * Pixels moved per update call for each held direction; init sets it to 3.
     */
    private static int moveSpeed;
    private static Bitmap selectorImage;
    /**
     * Public and mutable, so other code that reads it sees the live position; init places it at
     * the screen centre.
     */
    public static Point selectorPosition;
    private static boolean movingRight;
    private static boolean movingUp;
    private static boolean movingLeft;
    private static boolean movingDown;
    
    public static void init() {
        moveSpeed = 3;
        selectorImage = new Bitmap("selector.png");
        selectorPosition = new Point(Game.screenWidth / 2, Game.screenHeight / 2);
    }
    
    public static void render(Graphics g) {
        if (selectorImage != null && selectorPosition != null) {
            Bitmap.draw(g, selectorImage, selectorPosition.x, selectorPosition.y);
        }
    }
    
    public static void update() {
        if (selectorPosition != null) {
            // Opposite flags set together cancel out, e.g. left and right held at once leave x
            // unchanged; a diagonal moves both axes in one call.
            if (movingRight) {
                selectorPosition.x += moveSpeed;
            }
            
            if (movingUp) {
                selectorPosition.y -= moveSpeed;
            }
            
            if (movingLeft) {
                selectorPosition.x -= moveSpeed;
            }
            
            if (movingDown) {
                selectorPosition.y += moveSpeed;
            }
            
            // Clamps to the range 0 through the screen size inclusive, e.g. x = 1 moving left
            // becomes -2 and is clamped back to 0; clamp works on floats, so the result is cast
            // back to int.
            selectorPosition.x = (int)MathUtil.clamp(selectorPosition.x, 0.0f, Game.screenWidth);
            selectorPosition.y = (int)MathUtil.clamp(selectorPosition.y, 0.0f, Game.screenHeight);
        }
    }
    
    /**
     * Two key codes map to each direction and other codes are ignored. A flag stays set until
     * onKeyReleased gets a code for the same direction, so either code of a pair can release it.
     */
    public static void onKeyPressed(final int key) {
        switch (key) {
            case 107:
            case 116: {
                SelectorController.movingLeft = true;
                break;
            }
            case 109:
            case 117: {
                SelectorController.movingRight = true;
                break;
            }
            case 111:
            case 115: {
                SelectorController.movingDown = true;
                break;
            }
            case 105:
            case 114: {
                SelectorController.movingUp = true;
                break;
            }
            default: {}
        }
    }
    
    /**
     * Mirrors onKeyPressed with the same code pairs, clearing the flag that it set.
     */
    public static void onKeyReleased(final int key) {
        switch (key) {
            case 107:
            case 116: {
                SelectorController.movingLeft = false;
                break;
            }
            case 109:
            case 117: {
                SelectorController.movingRight = false;
                break;
            }
            case 111:
            case 115: {
                SelectorController.movingDown = false;
                break;
            }
            case 105:
            case 114: {
                SelectorController.movingUp = false;
                break;
            }
            default: {}
        }
    }
}
