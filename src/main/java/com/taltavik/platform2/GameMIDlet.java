package com.taltavik.platform2;

import game.DeviceController;
import game.GestureSupport;
import game.MultiTouchSupport;
import game.Screen;
import game.SensorBase;
import game.StoreBase;

import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the store, the canvas and the optional phone features, and shows the dialogs the game
 * asks for. The blocking dialogs wait on this object until a command is chosen, so they must not
 * be called on the event thread.
 */
public class GameMIDlet extends MIDlet implements CommandListener {
	public static GameMIDlet instance;

	/**
	 * Set by IapStore when the stored code matches or a purchase completes.
	 */
	public static boolean iap;

	public GameCanvas gameCanvas;

	public Display display;

	public Random random;

	/**
	 * The pointer swipe detector, present only while gestures are enabled and the phone has no
	 * gesture API.
	 */
	public SwipeDetector myGesture;

	public boolean isShowFps = false;

	/**
	 * When true, MultiTouchListener delivers the pointers and the canvas passes none on.
	 */
	public boolean isMultitouchEnabled;

	public boolean isSecondaryMultitouchEnabled;

	private SensorBase sensor;
	private DeviceController backlight;

	private boolean destroyed = false;

	private Displayable dialog;
	private Command answer;

	private TextField feedbackField;
	private Command sendCommand;

	/**
	 * A second call, on resume after pauseApp, changes nothing: the display keeps what it showed,
	 * which may be an open dialog.
	 */
	protected void startApp() {
		// gameCanvas is set only after the delete check passes, so a non-null canvas means set-up
		// already ran.
		if (gameCanvas != null) {
			return;
		}
		instance = this;
		display = Display.getDisplay(this);
		random = new Random();
		// Sets the static instance behind readData and saveData, which Screen already uses.
		new PersistentStore();

		DeleteConfirmChecker.checkDeleteConfirm();
		// destroyed is set only by destroyApp. If the check above ended the app, no canvas or
		// features are started.
		if (destroyed) {
			return;
		}

		gameCanvas = new GameCanvas(this);
		display.setCurrent(gameCanvas);
		gameCanvas.startGame();

		isMultitouchEnabled = MultiTouchSupport.initMultiTouch();

		// A ClassNotFoundException means the phone lacks that API. The game runs on without it and
		// the field stays null, which destroyApp checks.
		try {
			sensor = SensorBase.createSensor();
			sensor.startSensing();
		} catch (ClassNotFoundException e) {
			System.out.println("GameMIDlet.startApp:->" + e.getMessage());
		}

		try {
			backlight = DeviceController.createDeviceControl();
			backlight.start();
		} catch (ClassNotFoundException e) {
			System.out.println("GameMIDlet.startApp:->" + e.getMessage());
		}

		try {
			StoreBase.createStoreHandler();
		} catch (ClassNotFoundException e) {
			System.out.println("GameMIDlet.startApp:->" + e.getMessage());
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		destroyed = true;
		// Every field is null-checked because destroyApp can run before startApp has built them.
		if (gameCanvas != null) {
			gameCanvas.running = false;
		}
		if (backlight != null) {
			backlight.stop();
		}
		if (sensor != null) {
			sensor.stopSensing();
		}
	}

	public final void exit() {
		// Cleanup runs first. notifyDestroyed does not call destroyApp itself.
		destroyApp(true);
		notifyDestroyed();
	}

	public final int getWidth() {
		return gameCanvas.getWidth();
	}

	public final int getHeight() {
		return gameCanvas.getHeight();
	}

	public final boolean isTouchSupported() {
		return gameCanvas.hasPointerEvents();
	}

	public final void enableGestures() {
		// Falls back to the pointer-based SwipeDetector only when the phone's gesture API cannot
		// be started.
		if (!GestureSupport.initGestures()) {
			myGesture = new SwipeDetector();
		}
	}

	public final void disableGestures() {
		if (GestureSupport.instance != null) {
			GestureSupport.instance.unregisterGesture();
		}
		myGesture = null;
	}

	public final void dataReceived(double x, double y, double z, double min, double max) {
		Screen.onAccelerate(x, y, z, min, max);
	}

	/**
	 * Blocks until OK is chosen, then shows the canvas again and returns the digits entered.
	 */
	public final String getUserInput(String prompt) {
		// NUMERIC with a maximum size of 2 allows at most two digits. If OK is chosen with nothing
		// entered, this returns an empty string.
		TextBox box = new TextBox(prompt, "", 2, TextField.NUMERIC);
		box.addCommand(new Command("OK", Command.OK, 1));
		waitForCommand(box);
		return box.getString();
	}

	/**
	 * Blocks until OK is chosen.
	 */
	public final void showMessageBox(String title, String message) {
		Alert alert = new Alert(title, message, null, AlertType.INFO);
		// FOREVER keeps the alert up until its command is chosen, which is the only way
		// waitForCommand can return.
		alert.setTimeout(Alert.FOREVER);
		alert.addCommand(new Command("OK", Command.OK, 1));
		waitForCommand(alert);
	}

	/**
	 * Blocks until an answer is chosen and returns true for Yes.
	 */
	public final boolean showYesNoDialog(String title, String message) {
		Alert alert = new Alert(title, message, null, AlertType.CONFIRMATION);
		alert.setTimeout(Alert.FOREVER);
		Command yes = new Command("Yes", Command.OK, 1);
		alert.addCommand(yes);
		alert.addCommand(new Command("No", Command.CANCEL, 1));
		// Compared by identity. No, or any other command, gives false.
		return waitForCommand(alert) == yes;
	}

	/**
	 * Returns at once. Send passes the text to the phone's mail program as a mailto: request,
	 * Back returns to the canvas.
	 */
	public final void showFeedbackForm() {
		Form feedbackForm = new Form("Feedback");
		feedbackField = new TextField("Your feedback:", "", 500, TextField.ANY);
		feedbackForm.append(feedbackField);
		sendCommand = new Command("Send", Command.OK, 1);
		feedbackForm.addCommand(sendCommand);
		feedbackForm.addCommand(new Command("Back", Command.BACK, 1));
		feedbackForm.setCommandListener(this);
		display.setCurrent(feedbackForm);
	}

	/**
	 * Shows the dialog and waits until one of its commands is chosen. A dialog asked for while
	 * another is open waits for that one to close first.
	 */
	private synchronized Command waitForCommand(Displayable d) {
		// Interrupts are ignored and the condition is checked again, so the only way on is for the
		// previous dialog to close.
		while (dialog != null) {
			try {
				wait();
			} catch (InterruptedException e) {
			}
		}
		dialog = d;
		answer = null;
		// Each dialog gets this listener so commandAction can match it against the dialog field.
		d.setCommandListener(this);
		display.setCurrent(d);
		while (answer == null) {
			try {
				wait();
			} catch (InterruptedException e) {
			}
		}
		Command chosen = answer;
		// Cleared before notifyAll so a waiting caller can take its turn. The waiters cannot run
		// until this method returns, so the canvas is shown before the next dialog replaces it.
		dialog = null;
		notifyAll();
		display.setCurrent(gameCanvas);
		return chosen;
	}

	/**
	 * Answers the open dialog or sends the feedback. Anything else (the feedback form's Back, the
	 * error alert's Close) returns to the canvas.
	 */
	public void commandAction(Command c, Displayable d) {
		// The monitor is held because notifyAll needs it, and because dialog is read under the
		// same lock waitForCommand uses.
		synchronized (this) {
			if (d == dialog) {
				answer = c;
				notifyAll();
				return;
			}
		}
		if (c == sendCommand) {
			// The text is URL-encoded so spaces and & in the feedback do not break the mailto
			// query.
			String url = "mailto:?body=" + game.PersistentStore.urlEncode(feedbackField.getString());
			// The canvas is shown again before the mail request, so the game is on screen once
			// control comes back.
			display.setCurrent(gameCanvas);
			PlatformService.openURL(url);
		} else {
			display.setCurrent(gameCanvas);
		}
	}
}
