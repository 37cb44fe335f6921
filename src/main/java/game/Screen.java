/*
 * Forwards update, paint, key and pointer events to the active Scene held in the static
 * currentCanvas, and logs instead when none is set. The constructor records the display size in
 * static fields that other classes read for layout, so it must run before objects that size
 * themselves from Screen. restartGame sets up shared resources and installs a SplashScreen as the
 * current scene. Key presses and pointer presses also feed accumulateUuid, which builds and stores
 * an id once enough input has been seen.
 */
package game;

import com.taltavik.platform2.GameMIDlet;
import com.taltavik.platform2.PersistentStore;
import com.taltavik.platform2.PlatformService;
import com.taltavik.platform2.SoundPlayer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public final class Screen {


    public Screen() {
        Screen.screenWidth = GameMIDlet.instance.getWidth();
        Screen.screenHeight = GameMIDlet.instance.getHeight();
        SoundPlayer.countAvailablePlayers("/Audio/click.wav");
        String property = System.getProperty("supports.mixing");
        if (property != null) {
            property.trim().toLowerCase().equals("true");
        }
        // A UUID stored by an earlier run stops accumulateUuid from collecting input at all.
        Screen.uuidSaved = PersistentStore.readData("UUID") != null;
    }

    public static void update() {
        // Exceptions from the scene are printed and swallowed, so a failing scene update does not
        // reach the caller.
        try {
            if (Screen.currentCanvas != null) {
                Screen.currentCanvas.update();
            } else {
                System.out.println("Game.update:->currentCanvas null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void paint(Graphics g, float opacity) {
        try {
            if (Screen.currentCanvas != null) {
                Screen.currentCanvas.paint(g, opacity);
            } else {
                System.out.println("Game.paint:->currentCanvas null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pause() {
        if (Screen.currentCanvas != null) {
        } else {
            System.out.println("Game.pause:->currentCanvas null");
        }
    }

    public static void resume() {
        if (Screen.currentCanvas != null) {
        } else {
            System.out.println("Game.resume:->currentCanvas null");
        }
    }

    /**
     * The key code is passed as both arguments, so each press adds its digits to the log twice.
     */
    public final void keyPressed(int keyCode) {

        if (Screen.currentCanvas != null) {
            Screen.currentCanvas.keyPressed(keyCode);
        } else {
            System.out.println("Game.keyPressed:->currentCanvas null");
        }
        accumulateUuid(keyCode, keyCode);

    }

    public static void keyReleased(int keyCode) {

        if (Screen.currentCanvas != null) {
            Screen.currentCanvas.keyReleased(keyCode);
        } else {
            System.out.println("Game.keyReleased:->currentCanvas null");
        }
    }

    public static void keyRepeated(int keyCode) {
        if (Screen.currentCanvas != null) {
        } else {
            System.out.println("Game.keyRepeated:->currentCanvas null");
        }
    }

    public static void pointerDragged(int key, int x, int y) {
        if (Screen.currentCanvas != null) {
            // Drags go through pointerEvent with the key value, while press and release pass only
            // the coordinates.
            Screen.currentCanvas.pointerEvent(key, x, y);
        } else {
            System.out.println("Game.pointerDragged:->currentCanvas null");
        }
    }

    public final void pointerPressed(int key, int x, int y) {
        if (Screen.currentCanvas != null) {
            Screen.currentCanvas.pointerPressed(x, y);
        } else {
            System.out.println("Game.pointerPressed:->currentCanvas null");
        }
        accumulateUuid(x, y);
    }

    public static void pointerReleased(int key, int x, int y) {
        if (Screen.currentCanvas != null) {
            Screen.currentCanvas.pointerReleased(x, y);
        } else {
            System.out.println("Game.pointerReleased:->currentCanvas null");
        }
    }

    public static void handleSwipe(int key) {
        if (Screen.currentCanvas != null) {
            Screen.currentCanvas.onSwipe(key);
        } else {
            System.out.println("Game.handleSwipe:->currentCanvas null");
        }
    }

    public static void onBackKey() {
        if (Screen.currentCanvas != null) {
            Screen.currentCanvas.onBack();
        } else {
            System.out.println("Game.onBackKey:->currentCanvas null");
        }
    }

    public static void onAccelerate(double x, double y, double z, double strength, double gravity) {
        if (Screen.currentCanvas != null) {
        } else {
            System.out.println("Game.onBackKey:->currentCanvas null");
        }
    }

    public static void commandAction(Command c) {
        if (Screen.currentCanvas != null) {
        } else {
            System.out.println("Game.commandAction:->currentCanvas null");
        }
    }

    // Builds an id from the first input values and stores it once
    private static void accumulateUuid(int key, int key2) {
        if (!Screen.uuidSaved) {
            Screen.keyLog = (new StringBuffer()).append(Screen.keyLog).append(key).append(key2).toString();
        }
        // The append runs before the length check, so the input that crosses the limit counts.
        // Example: presses at (120, 45) and (300, 610) give "12045300610", 11 characters. One more
        // input pushes it past 13, so the id is generated, saved under UUID, and collection stops.
        if (!Screen.uuidSaved && Screen.keyLog.length() > 13) {
            Screen.uuid = PlatformService.generateKey(Screen.keyLog);
            Screen.uuidSaved = true;
            PersistentStore.saveData("UUID", Screen.uuid);
        }
    }

    /**
     * Measures used memory around gc calls and prints the differences. It then sets up a cursor
     * only on devices without touch, loads the click sound and switches to a SplashScreen.
     */
    public static void restartGame() {
        System.gc();
        long memory = PlatformService.usedMemory();
        System.gc();
        String str = (new StringBuffer()).append("Used :").append(memory - PlatformService.usedMemory()).toString();
        System.out.println(str);
        if (!GameMIDlet.instance.isTouchSupported()) {
            Cursor.init();
        }
        ViewManager.loadClickSound();
        System.gc();
        memory = PlatformService.usedMemory();
        System.gc();
        str = (new StringBuffer()).append("freeddd :").append(PlatformService.usedMemory() - memory).toString();
        System.out.println(str);
        new BitmapFont("fonts/orangeFont");
        Screen.currentCanvas = new SplashScreen();
    }
    /**
     * Set by the constructor and read by other classes for layout; 0 until a Screen is built.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static Scene currentCanvas;
    private static boolean uuidSaved = false;
    private static String keyLog = "";
    private static String uuid = "";

}
