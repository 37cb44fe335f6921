package app.game;

import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.PlatformService;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * Passes the canvas's frames and input on to the current screen.
 */
public final class Game {

    public static int screenWidth;
    public static int screenHeight;
    public static GameScreen currentCanvas;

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
        System.gc();
        System.out.println("Used :" + PlatformService.getUsedMemory());
        if (!GameMIDlet.instance.isTouchSupported()) {
            SelectorController.init();
        }
        currentCanvas = new LogoScreen();
    }

    public static void update() {
        // Errors are printed and swallowed, so one failing frame does not stop later calls.
        try {
            if (currentCanvas != null) {
                currentCanvas.update();
            } else {
                System.out.println("Game.update:->currentCanvas null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void paint(Graphics g, long frames) {
        try {
            if (currentCanvas != null) {
                currentCanvas.render(g);
            } else {
                System.out.println("Game.paint:->currentCanvas null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pause() {
        if (currentCanvas == null) {
            System.out.println("Game.pause:->currentCanvas null");
        }
    }

    public static void resume() {
        if (currentCanvas == null) {
            System.out.println("Game.resume:->currentCanvas null");
        }
    }

    public final void keyPressed(int keyCode) {
        if (currentCanvas != null) {
            currentCanvas.keyPressed(keyCode);
        } else {
            System.out.println("Game.keyPressed:->currentCanvas null");
        }
    }

    public static void keyReleased(int keyCode) {
        if (currentCanvas != null) {
            currentCanvas.keyReleased(keyCode);
        } else {
            System.out.println("Game.keyReleased:->currentCanvas null");
        }
    }

    public static void keyRepeated(int keyCode) {
        if (currentCanvas != null) {
            currentCanvas.keyRepeated(keyCode);
        } else {
            System.out.println("Game.keyRepeated:->currentCanvas null");
        }
    }

    /**
     * The pointer id is not used.
     */
    public final void pointerPressed(int id, int x, int y) {
        if (currentCanvas != null) {
            currentCanvas.pointerPressed(x, y);
        } else {
            System.out.println("Game.pointerPressed:->currentCanvas null");
        }
    }

    public static void pointerReleased(int id, int x, int y) {
        if (currentCanvas != null) {
            currentCanvas.pointerReleased(x, y);
        } else {
            System.out.println("Game.pointerReleased:->currentCanvas null");
        }
    }

    public static void pointerDragged(int id, int x, int y) {
        if (currentCanvas != null) {
            currentCanvas.pointerDragged(x, y);
        } else {
            System.out.println("Game.pointerDragged:->currentCanvas null");
        }
    }

    /**
     * Back: a screen's show() is its back action.
     */
    public static void handleBackKey() {
        if (currentCanvas != null) {
            currentCanvas.show();
        } else {
            System.out.println("Game.handleBackKey:->currentCanvas null");
        }
    }

    /**
     * Swipes (118 left, 119 right, 120 up, 121 down) reach a screen as keyRepeated.
     */
    public static void handleSwipe(int code) {
        if (currentCanvas != null) {
            currentCanvas.keyRepeated(code);
        } else {
            System.out.println("Game.handleSwipe:->currentCanvas null");
        }
    }

    public static void commandAction(Command c) {
        if (currentCanvas != null) {
            currentCanvas.onCommand(c);
        } else {
            System.out.println("Game.commandAction:->currentCanvas null");
        }
    }
}
