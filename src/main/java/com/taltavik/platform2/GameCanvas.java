/*
 * Runs the game on a full-screen canvas. startGame creates the Screen engine and a thread that
 * executes run, which steps Screen.update at a fixed rate from accumulated wall-clock time, then
 * repaints, waits for the paint and sleeps out the rest of the step. paint lets Screen draw and
 * can overlay a smoothed FPS count. Key, pointer and command events are turned into Screen's
 * numeric codes and calls, and visibility changes pause or resume Screen and recompute the step
 * length.
 */
package com.taltavik.platform2;

import game.Screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable, CommandListener {
	private GameMIDlet midlet;

	private Thread gameThread;

	/**
	 * run loops while this is true; setting it false ends the game thread after its current frame.
	 */
	public boolean running = true;

	public Screen engine;

	/**
	 * Step length in ms, from integer division, so the default 30 fps gives 33. run reads it on
	 * every loop, so a change takes effect on the next frame.
	 */
	private int frameTimeMillis;
	/**
	 * Time not yet consumed by updates. The game thread fills and drains it, and paint reads it.
	 */
	private long accumulatedMillis;

	public int targetFps = 30;
	/**
	 * Takes targetFps's value when the object is built, so a later change to targetFps does not
	 * reach it.
	 */
	private int backgroundFps = targetFps;

	private boolean paused = false;

	private long lastFpsUpdateMillis = 0;
	private long lastFrameMillis = 0;

	boolean renderLoopRunning = false;

	private int displayedFps;
	/**
	 * Running average: each painted frame adds the instant rate and halves the sum.
	 */
	private int smoothedFps;

	private Command backCommand;

	public GameCanvas(GameMIDlet midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
	}

	/**
	 * The thread is started before the back command and listener are set, so run may already be
	 * stepping while they are added; only touch devices get the Back command.
	 */
	public final void startGame() {
		engine = new Screen();
		gameThread = new Thread(this);
		gameThread.start();
		sizeChanged(getWidth(), getHeight());
		if (hasPointerEvents()) {
			backCommand = new Command("Back", Command.BACK, 1);
			addCommand(backCommand);
		}
		setCommandListener(this);

	}

	public final void run() {
		// Called on the game thread, before the first step.
		Screen.restartGame();

		frameTimeMillis = 1000 / targetFps;

		long currentTimeMillis = System.currentTimeMillis();
		long delta = 0;
		accumulatedMillis = 0;

		while (running) {

			long now = System.currentTimeMillis();
			delta = now - currentTimeMillis;

			currentTimeMillis = now;

			// A gap longer than five steps (over 165 ms at 30 fps) is counted as a single step, so
			// after a stall the loop runs one update instead of a burst.
			if (delta > frameTimeMillis * 5) {
				delta = frameTimeMillis;
			}
			accumulatedMillis += delta;

			// Fixed-step catch-up: 70 ms accumulated with 33 ms steps runs two updates and leaves
			// 4 ms.
			while (accumulatedMillis >= frameTimeMillis) {
				Screen.update();
				accumulatedMillis -= frameTimeMillis;
			}

			if (midlet.myGesture != null) {
				midlet.myGesture.detectSwipe();
			}

			repaint();

			// serviceRepaints returns only after the queued paint has run, so the sleep below
			// accounts for both update and paint time.
			serviceRepaints();

			// Sleeps what is left of the step since this frame began, at least 1 ms. A 33 ms step
			// with 20 ms of work sleeps 13 ms.
			int sleepDuration = frameTimeMillis - (int) (System.currentTimeMillis() - currentTimeMillis);

			if (sleepDuration <= 0) {
				sleepDuration = 1;
			}

			try {
				Thread.sleep(sleepDuration);
			} catch (Exception e) {
			}

		}
	}

	public final void paint(Graphics graphics) {

		// The second argument is the number of whole steps still pending, a long from integer
		// division; after run's drain loop leaves less than one step, it is 0.
		Screen.paint(graphics, accumulatedMillis / frameTimeMillis);

		if (midlet.isShowFps) {
			long now = System.currentTimeMillis();

			// The instant rate uses the gap since the last painted frame, held at 1 ms or more so
			// the division never hits zero. A 40 ms gap gives 25, and a previous average of 29
			// becomes (29 + 25) / 2 = 27.
			smoothedFps += (1000 / Math.max(1, now - lastFrameMillis));
			smoothedFps /= 2;

			// The number shown changes at most once per second.
			if (System.currentTimeMillis() - lastFpsUpdateMillis > 1000) {
				displayedFps = smoothedFps;
				lastFpsUpdateMillis = now;
			}

			// An anchor of 0 is treated by the platform as TOP | LEFT.
			graphics.drawString("Fps:" + displayedFps, 0, 0, 0);

			lastFrameMillis = now;
		}
	}

	public final void keyPressed(int keyCode) {
		// The four direction game actions are checked before raw key codes. Branches are tried in
		// order and only the first match sends a code to engine; keys that match none are ignored.
		int gameAction = getGameAction(keyCode);

		if (gameAction == Canvas.LEFT) {
			engine.keyPressed(116);
		} else if (gameAction == Canvas.RIGHT) {
			engine.keyPressed(117);
		} else if (gameAction == Canvas.UP) {
			engine.keyPressed(114);
		} else if (gameAction == Canvas.DOWN) {
			engine.keyPressed(115);
		} else if (keyCode == -6 || keyCode == 53 || keyCode == -10) {
			engine.keyPressed(101);
		} else if (keyCode == -5) {
			engine.keyPressed(103);
		} else if (keyCode == -7 || keyCode == 49) {
			engine.keyPressed(102);
		} else if (keyCode == 49 || keyCode == 114) {
			engine.keyPressed(104);
		} else if (keyCode == 50 || keyCode == 116) {
			engine.keyPressed(105);
		} else if (keyCode == 51 || keyCode == 121) {
			engine.keyPressed(106);
		} else if (keyCode == 52 || keyCode == 102) {
			engine.keyPressed(107);
		} else if (keyCode == 53 || keyCode == 103) {
			engine.keyPressed(108);
		} else if (keyCode == 54 || keyCode == 104) {
			engine.keyPressed(109);
		} else if (keyCode == 55 || keyCode == 118) {
			engine.keyPressed(110);
		} else if (keyCode == 56 || keyCode == 98) {
			engine.keyPressed(111);
		} else if (keyCode == 57 || keyCode == 110) {
			engine.keyPressed(112);
		} else if (keyCode == 48 || keyCode == 109) {
			engine.keyPressed(113);
		}


	}

	/**
	 * Uses the same key-to-code table as keyPressed, but reports to Screen's static keyReleased.
	 */
	public final void keyReleased(int keyCode) {
		int gameAction = getGameAction(keyCode);

		if (gameAction == Canvas.LEFT) {
			Screen.keyReleased(116);
		} else if (gameAction == Canvas.RIGHT) {
			Screen.keyReleased(117);
		} else if (gameAction == Canvas.UP) {
			Screen.keyReleased(114);
		} else if (gameAction == Canvas.DOWN) {
			Screen.keyReleased(115);
		} else if (keyCode == -6 || keyCode == -10 || keyCode == 53) {
			Screen.keyReleased(101);
		} else if (keyCode == -5) {
			Screen.keyReleased(103);
		} else if (keyCode == -7 || keyCode == 49) {
			Screen.keyReleased(102);
		} else if (keyCode == 49 || keyCode == 114) {
			Screen.keyReleased(104);
		} else if (keyCode == 50 || keyCode == 116) {
			Screen.keyReleased(105);
		} else if (keyCode == 51 || keyCode == 121) {
			Screen.keyReleased(106);
		} else if (keyCode == 52 || keyCode == 102) {
			Screen.keyReleased(107);
		} else if (keyCode == 53 || keyCode == 103) {
			Screen.keyReleased(108);
		} else if (keyCode == 54 || keyCode == 104) {
			Screen.keyReleased(109);
		} else if (keyCode == 55 || keyCode == 118) {
			Screen.keyReleased(110);
		} else if (keyCode == 56 || keyCode == 98) {
			Screen.keyReleased(111);
		} else if (keyCode == 57 || keyCode == 110) {
			Screen.keyReleased(112);
		} else if (keyCode == 48 || keyCode == 109) {
			Screen.keyReleased(113);
		}


	}

	/**
	 * Same table again, reported to Screen.keyRepeated.
	 */
	public final void keyRepeated(int keyCode) {

		int gameAction = getGameAction(keyCode);

		if (gameAction == Canvas.LEFT) {
			Screen.keyRepeated(116);
		} else if (gameAction == Canvas.RIGHT) {
			Screen.keyRepeated(117);
		} else if (gameAction == Canvas.UP) {
			Screen.keyRepeated(114);
		} else if (gameAction == Canvas.DOWN) {
			Screen.keyRepeated(115);
		} else if (keyCode == -6 || keyCode == -10 || keyCode == 53) {
			Screen.keyRepeated(101);
		} else if (keyCode == -5) {
			Screen.keyRepeated(103);
		} else if (keyCode == -7 || keyCode == 49) {
			Screen.keyRepeated(102);
		} else if (keyCode == 49 || keyCode == 114) {
			Screen.keyRepeated(104);
		} else if (keyCode == 50 || keyCode == 116) {
			Screen.keyRepeated(105);
		} else if (keyCode == 51 || keyCode == 121) {
			Screen.keyRepeated(106);
		} else if (keyCode == 52 || keyCode == 102) {
			Screen.keyRepeated(107);
		} else if (keyCode == 53 || keyCode == 103) {
			Screen.keyRepeated(108);
		} else if (keyCode == 54 || keyCode == 104) {
			Screen.keyRepeated(109);
		} else if (keyCode == 55 || keyCode == 118) {
			Screen.keyRepeated(110);
		} else if (keyCode == 56 || keyCode == 98) {
			Screen.keyRepeated(111);
		} else if (keyCode == 57 || keyCode == 110) {
			Screen.keyRepeated(112);
		} else if (keyCode == 48 || keyCode == 109) {
			Screen.keyRepeated(113);
		}


	}


	public final void pointerPressed(int x, int y) {

		// When the device sets this property it holds the index of the touching pointer; otherwise
		// pointer 0 is used. A non-numeric value makes parseInt throw.
		String type = System.getProperty("com.nokia.pointer.number");

		// Pointer events reach the engine only while isMultitouchEnabled is false. A value from
		// the property also sets isSecondaryMultitouchEnabled.
		if (!midlet.isMultitouchEnabled) {
			if (type != null) {
				midlet.isSecondaryMultitouchEnabled = true;
				engine.pointerPressed(Integer.parseInt(type), x, y);
			} else {
				engine.pointerPressed(0, x, y);
			}
		}

		if(midlet.myGesture != null) {
			// A press unlocks the gesture and starts a stroke. Drags add points, release adds the
			// last point and resets it, and run calls detectSwipe once per frame in between.
			midlet.myGesture.locked = false;
			midlet.myGesture.addPoint(x, y);
		}

	}

	public final void pointerReleased(int x, int y) {
		String type = System.getProperty("com.nokia.pointer.number");

		if (!midlet.isMultitouchEnabled) {
			if (type != null) {
				midlet.isSecondaryMultitouchEnabled = true;
				Screen.pointerReleased(Integer.parseInt(type), x, y);
			} else {
				Screen.pointerReleased(0, x, y);
			}
		}
		if(midlet.myGesture != null) {
			midlet.myGesture.addPoint(x, y);
			midlet.myGesture.reset();
		}
	}

	public final void pointerDragged(int x, int y) {
		String type = System.getProperty("com.nokia.pointer.number");

		if (!midlet.isMultitouchEnabled) {
			if (type != null) {
				midlet.isSecondaryMultitouchEnabled = true;
				Screen.pointerDragged(Integer.parseInt(type), x, y);
			} else {
				Screen.pointerDragged(0, x, y);
			}
		}
		if(midlet.myGesture != null) {
			midlet.myGesture.addPoint(x, y);
		}

	}

	public final void hideNotify() {
		Screen.pause();
		// The step length changes without restarting the loop, since run reads frameTimeMillis on
		// every frame.
		frameTimeMillis = 1000 / backgroundFps;
	}

	public final void showNotify() {
		Screen.resume();
		frameTimeMillis = 1000 / targetFps;
	}

	protected final void sizeChanged(int w, int h) {
	}

	public final void commandAction(Command c, Displayable d) {
		// Back exists only on touch devices; every other command is forwarded to
		// Screen.commandAction.
		if (c == backCommand) {
			Screen.onBackKey();
		} else {
			System.out.println("pass");
			Screen.commandAction(c);
		}
	}
}
