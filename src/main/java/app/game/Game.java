/*
 * Holds the current screen and the canvas size in statics, and forwards each frame's update and
 * paint, plus every key, pointer, back, swipe and command event, to that screen. If currentScreen
 * is null, each call only logs its name and does nothing. update and paint catch any Exception and
 * print it, so the exception never reaches their caller. keyPressed and pointerPressed are
 * instance methods, so the canvas needs a Game object; the other forwarders are static.
 */
package app.game;

import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.PlatformService;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * Passes the canvas's frames and input on to the current screen.
 */
public final class Game {

    /**
     * These are set only by the constructor, so they keep the canvas size from the moment the Game
     * was built.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * ScreenSwitcher replaces this and briefly sets it to null while the old screen unloads.
     */
    public static GameScreen currentScreen;

    public Game() {
        // Screens read these sizes when they are built, StepperScreen even when its class loads.
        screenWidth = GameMIDlet.instance.gameCanvas.getWidth();
        screenHeight = GameMIDlet.instance.gameCanvas.getHeight();
    }

    /**
     * The first call on the game thread: logs the memory in use, sets up the selector on phones
     * without touch, and shows the logo.
     */
    public static void start() {
        // Collecting first keeps unreachable objects out of the logged figure.
        System.gc();
        System.out.println("Used :" + PlatformService.getUsedMemory());
        if (!GameMIDlet.instance.isTouchSupported()) {
            SelectorController.init();
        }
        // On non-touch phones the selector must exist before the first screen, because screens
        // read its position.
        currentScreen = new LogoScreen();
    }

    public static void update() {
        // A screen throwing in one frame is printed, and the next update runs as normal.
        try {
            if (currentScreen != null) {
                currentScreen.update();
            } else {
                System.out.println("Game.update:->currentScreen null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void paint(Graphics g, long frames) {
        try {
            if (currentScreen != null) {
                currentScreen.render(g);
            } else {
                System.out.println("Game.paint:->currentScreen null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pause() {
        // Pause and resume do nothing beyond the null check and its log line.
        if (currentScreen == null) {
            System.out.println("Game.pause:->currentScreen null");
        }
    }

    public static void resume() {
        if (currentScreen == null) {
            System.out.println("Game.resume:->currentScreen null");
        }
    }

    /**
     * The key code is passed through unchanged; each screen interprets it.
     */
    public final void keyPressed(int keyCode) {
        if (currentScreen != null) {
            currentScreen.keyPressed(keyCode);
        } else {
            System.out.println("Game.keyPressed:->currentScreen null");
        }
    }

    public static void keyReleased(int keyCode) {
        if (currentScreen != null) {
            currentScreen.keyReleased(keyCode);
        } else {
            System.out.println("Game.keyReleased:->currentScreen null");
        }
    }

    public static void keyRepeated(int keyCode) {
        if (currentScreen != null) {
            currentScreen.keyRepeated(keyCode);
        } else {
            System.out.println("Game.keyRepeated:->currentScreen null");
        }
    }

    /**
     * The pointer id is not used.
     */
    public final void pointerPressed(int id, int x, int y) {
        if (currentScreen != null) {
            currentScreen.pointerPressed(x, y);
        } else {
            System.out.println("Game.pointerPressed:->currentScreen null");
        }
    }

    public static void pointerReleased(int id, int x, int y) {
        if (currentScreen != null) {
            currentScreen.pointerReleased(x, y);
        } else {
            System.out.println("Game.pointerReleased:->currentScreen null");
        }
    }

    public static void pointerDragged(int id, int x, int y) {
        if (currentScreen != null) {
            currentScreen.pointerDragged(x, y);
        } else {
            System.out.println("Game.pointerDragged:->currentScreen null");
        }
    }

    /**
     * Back calls the screen's onBack.
     */
    public static void handleBackKey() {
        if (currentScreen != null) {
            currentScreen.onBack();
        } else {
            System.out.println("Game.handleBackKey:->currentScreen null");
        }
    }

    /**
     * Swipes (118 left, 119 right, 120 up, 121 down) reach a screen as keyRepeated.
     */
    public static void handleSwipe(int code) {
        // The same screen method handles both swipes and repeated keys, so a screen cannot tell
        // them apart by call alone.
        if (currentScreen != null) {
            currentScreen.keyRepeated(code);
        } else {
            System.out.println("Game.handleSwipe:->currentScreen null");
        }
    }

    /**
     * Only the Command is passed on; the Displayable it came from is not.
     */
    public static void commandAction(Command c) {
        if (currentScreen != null) {
            currentScreen.onCommand(c);
        } else {
            System.out.println("Game.commandAction:->currentScreen null");
        }
    }
}
