package com.taltavik.platform;

import app.game.InputHandler;
import app.game.LightController;
import app.game.MultiTouchSupport;
import app.game.PaymentController;

import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the canvas and the optional phone features, and shows the dialogs the game asks for. The
 * dialogs block the calling thread until answered, so they must not be called on the event thread.
 */
public class GameMIDlet extends MIDlet implements CommandListener {

    /**
     * Set in startApp and null before it.
     */
    public static GameMIDlet instance;

    /**
     * True once the ad-free version is bought; k sets it.
     */
    public static boolean iap;

    public GameCanvas gameCanvas;
    public Display display;
    public Random random;

    /**
     * Swipe detection, null while gestures are off.
     */
    public GestureDetector myGesture;

    public boolean isShowFps = false;

    /**
     * When true, MultiTouchInput delivers the pointers and the canvas passes none on.
     */
    public boolean isMultitouchEnabled;
    public boolean isSecondaryMultitouchEnabled;

    /**
     * null when the phone has no in-app payment.
     */
    public PaymentController iapProvider;

    /**
     * The latest accelerometer reading. No screen uses motion.
     */
    public double accelX, accelY, accelZ, rangeMin, rangeMax;

    private LightController backlight;
    private InputHandler accelerometer;
    private boolean destroyed;

    private Command[] choices;
    private int answer;

    /**
     * A second call, on resume after pauseApp, changes nothing.
     */
    protected void startApp() {
        if (gameCanvas != null) {
            return;
        }
        instance = this;
        display = Display.getDisplay(this);
        random = new Random();
        // If this ends in destroyApp, destroyed is set and nothing below is built.
        DeleteConfirmChecker.exitIfDeleteConfirmed();
        if (destroyed) {
            return;
        }

        gameCanvas = new GameCanvas(this);
        // showNotify sets the frame length that paint divides by, before the first paint.
        display.setCurrent(gameCanvas);
        gameCanvas.startGame();

        // Decides whether pointers come from MultiTouchInput or from the canvas.
        isMultitouchEnabled = MultiTouchSupport.initialize();
        // Each optional feature is tried on its own. A missing class leaves only that field null,
        // and the others still start.
        try {
            iapProvider = PaymentController.create();
        } catch (ClassNotFoundException e) {
            System.out.println("GameMIDlet.startApp:->" + e.getMessage());
        }
        try {
            backlight = LightController.create();
            backlight.start2();
        } catch (ClassNotFoundException e) {
            System.out.println("GameMIDlet.startApp:->" + e.getMessage());
        }
        try {
            accelerometer = InputHandler.create();
            accelerometer.startSensor();
        } catch (ClassNotFoundException e) {
            System.out.println("GameMIDlet.startApp:->" + e.getMessage());
        }
    }

    protected void pauseApp() {
    }

    /**
     * Stops the game loop, the backlight keeper and the sensor.
     */
    protected void destroyApp(boolean unconditional) {
        // startApp reads this after DeleteConfirmChecker, so a destroy there stops startup.
        destroyed = true;
        if (gameCanvas != null) {
            // This only flags the loop to stop. The loop is not waited for here.
            gameCanvas.running = false;
        }
        if (backlight != null) {
            backlight.stop();
        }
        if (accelerometer != null) {
            accelerometer.closeSensor();
        }
    }

    public final void exit() {
        destroyApp(true);
        notifyDestroyed();
    }

    public final boolean isTouchSupported() {
        // Valid only after startApp has built the canvas.
        return gameCanvas.hasPointerEvents();
    }

    public final void enableGestures() {
        myGesture = new GestureDetector();
    }

    public final void disableGestures() {
        myGesture = null;
    }

    public final void dataReceived(double x, double y, double z, double min, double max) {
        accelX = x;
        accelY = y;
        accelZ = z;
        rangeMin = min;
        rangeMax = max;
    }

    public final void showMessageBox(String title, String text) {
        // Blocks until OK is chosen; the result is ignored.
        ask(title, text, new String[] { "OK" });
    }

    /**
     * true for Yes.
     */
    public final boolean showYesNoDialog(String title, String text) {
        // ask numbers options from 1, so Yes is 1 and No is 2.
        return ask(title, text, new String[] { "Yes", "No" }) == 1;
    }

    /**
     * Returns 1 or 2 for the option chosen.
     */
    public final int showOptionsDialog(String title, String text, String option1, String option2) {
        return ask(title, text, new String[] { option1, option2 });
    }

    /**
     * Returns 1, 2 or 3 for the option chosen.
     */
    public final int show3OptionsDialog(String title, String text, String option1, String option2, String option3) {
        return ask(title, text, new String[] { option1, option2, option3 });
    }

    /**
     * Shows an alert with one command per option and waits until one is chosen, then shows the
     * canvas again. A dialog asked for while another is open waits for that one first.
     */
    private synchronized int ask(String title, String text, String[] options) {
        // Waits until the open dialog clears choices, so two alerts never share choices or answer.
        while (choices != null) {
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }
        Alert alert = new Alert(title, text, null, null);
        alert.setTimeout(Alert.FOREVER);
        choices = new Command[options.length];
        for (int i = 0; i < options.length; i++) {
            // Priority i + 1 matches the number that commandAction returns for this option.
            choices[i] = new Command(options[i], Command.SCREEN, i + 1);
            alert.addCommand(choices[i]);
        }
        alert.setCommandListener(this);
        // 0 means unanswered, because answers start at 1.
        answer = 0;
        display.setCurrent(alert);
        // wait releases this lock, so commandAction can set answer and notify.
        while (answer == 0) {
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }
        // Cleared before notifyAll so a waiting ask can go on. The lock is held until return, so
        // the canvas is shown before that ask shows its alert.
        choices = null;
        notifyAll();
        display.setCurrent(gameCanvas);
        return answer;
    }

    /**
     * Answers the open dialog. The only other command is the error alert's Close
     * (PlatformService.showErrorAlert), whose text asks for a restart, so it exits.
     */
    public void commandAction(Command c, Displayable d) {
        synchronized (this) {
            // With choices null no dialog is open, and the command falls through to exit.
            for (int i = 0; choices != null && i < choices.length; i++) {
                if (c == choices[i]) {
                    answer = i + 1;
                    notifyAll();
                    return;
                }
            }
        }
        exit();
    }
}
