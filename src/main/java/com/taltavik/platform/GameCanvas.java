/*
 * Full-screen canvas that drives the game. startGame builds the Game and starts a thread whose
 * fixed-step loop calls Game.update at targetFps and repaints between steps. Key, pointer and
 * command events arrive on the host's event thread and are turned into numeric codes for Game.
 * Pointer samples also feed the MIDlet's GestureDetector, which the loop polls for swipes each
 * frame. hideNotify and showNotify pause or resume Game and reset the step length that the loop
 * reads on each pass, and startRenderThread can add a second repaint loop that runs until
 * renderLoopActive is cleared.
 */
package com.taltavik.platform;

import app.game.Game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable, CommandListener {

    private GameMIDlet midlet;
    private Thread gameThread;
    /**
     * Clearing this ends the game loop after its current pass; this class itself only ever sets it
     * to true.
     */
    public boolean running = true;
    public Game game;
    /**
     * Length of one update step in ms, 1000/targetFps; integer division drops the remainder, so 30
     * fps gives 33 ms steps, about 30.3 updates per second.
     */
    private int frameMillis;
    /**
     * Elapsed time not yet used up by update steps; after the inner update loop it is always below
     * frameMillis.
     */
    private long accumulatedTime;
    public int targetFps = 30;
    /**
     * Copied from targetFps's declared value when the object is built, so it is 30 and a later
     * change to targetFps doesn't reach it.
     */
    private int hiddenFps = targetFps;
    private boolean isPaused = false;
    private long lastFpsUpdate = 0;
    private long lastPaintTime = 0;
    /**
     * Package-private so that RenderThread can poll it and PlatformService.stopRenderLoop can
     * clear it.
     */
    boolean renderLoopActive = false;
    private int displayedFps;
    /**
     * Running average of instant frame rates; displayedFps takes a copy of it at most once per
     * second.
     */
    private int fpsAccumulator;
    /**
     * Created only on devices with pointer events and null otherwise.
     */
    public Command backCommand;

    public GameCanvas(GameMIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    public final void startGame() {
        // game must be set before any key or pointer event arrives, since keyPressed and
        // pointerPressed call it without a null check.
        game = new Game();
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
        // Game.start runs on the game thread, so its startup work happens off the host's event
        // thread.
        Game.start();
        // Read from targetFps once here, and then overwritten by hideNotify and showNotify; a
        // targetFps of zero would throw ArithmeticException.
        frameMillis = 1000 / targetFps;
        long lastUpdateTime = System.currentTimeMillis();
        accumulatedTime = 0;
        while (running) {
            long now = System.currentTimeMillis();
            // A gap of more than five steps adds only one step, e.g. a 400 ms stall at 33 ms steps
            // gives a single update rather than twelve catch-up updates.
            accumulatedTime += (now - lastUpdateTime > 5 * frameMillis)
                    ? frameMillis : now - lastUpdateTime;
            lastUpdateTime = now;
            // Runs as many fixed updates as the pending time covers, e.g. 70 ms pending gives two
            // updates and leaves 4 ms.
            while (accumulatedTime >= frameMillis) {
                Game.update();
                accumulatedTime -= frameMillis;
            }
            // Polling here lets a swipe fire while the finger is still down, once the move passes
            // the threshold.
            if (midlet.myGesture != null) {
                midlet.myGesture.detectSwipe();
            }
            repaint();
            // serviceRepaints waits until the pending paint has finished, so the sleep below is
            // measured after drawing.
            serviceRepaints();
            // Sleeps for what is left of the step after updates and drawing, e.g. 12 ms of work at
            // 33 ms steps sleeps 21 ms. An overrun still sleeps 1 ms.
            int delay = frameMillis - (int) (System.currentTimeMillis() - lastUpdateTime);
            if (delay <= 0) {
                delay = 1;
            }
            try {
                Thread.sleep(delay);
            } catch (Exception ex) {
            }
        }
    }

    public final void startRenderThread() {
        // Set before the thread starts, so its first check of the flag doesn't end it at once.
        renderLoopActive = true;
        RenderThread r = new RenderThread(this);
        r.setPriority(Thread.MAX_PRIORITY);
        r.start();
    }

    public final void paint(Graphics g) {
        // The second argument is the leftover time in whole steps, rounded down by long division.
        Game.paint(g, accumulatedTime / frameMillis);

        //update FPS
        if (midlet.isShowFps) {
            long now = System.currentTimeMillis();
            // Averages the instant rate with the previous value, e.g. 40 ms between paints gives
            // 25, and (25+30)/2 = 27. A paint in the same millisecond as the last one gives no rate.
            // The shown value refreshes at most once per second.
            if (now != lastPaintTime) {
                // The first paint after startup sees lastPaintTime 0, so 1000 divided by the
                // current time adds 0.
                fpsAccumulator += (int) (1000 / (now - lastPaintTime));
                fpsAccumulator /= 2;
            }
            if (System.currentTimeMillis() - lastFpsUpdate > 1000) {
                displayedFps = fpsAccumulator;
                lastFpsUpdate = now;
            }
            // MIDP treats anchor 0 as TOP|LEFT, so the text sits in the top-left corner.
            g.drawString("Fps:" + displayedFps, 0, 0, 0);
            lastPaintTime = now;
        }
    }

    public final void keyPressed(int keyCode) {
        // Tests run in order and stop at the first match, so game actions such as UP take priority
        // over raw key codes. A key named in two tests gets the earlier code: '1' gives 102 and
        // '5' gives 101. Unmatched keys are ignored.
        int key = this.getGameAction(keyCode);
        if (key == Canvas.UP) {
            game.keyPressed(114);
        } else if (key == Canvas.DOWN) {
            game.keyPressed(115);
        } else if (key == Canvas.LEFT) {
            game.keyPressed(116);
        } else if (key == Canvas.RIGHT) {
            game.keyPressed(117);
        } else if (keyCode == '5') {
            game.keyPressed(101);
        } else if (keyCode == -6) {
            game.keyPressed(101);
        } else if (keyCode == -10) {
            game.keyPressed(101);
        } else if (keyCode == -5) {
            game.keyPressed(103);
        } else if (keyCode == -7 || keyCode == '1') {
            game.keyPressed(102);
        } else if (keyCode == '1' || keyCode == 'r') {
            game.keyPressed(104);
        } else if (keyCode == '2' || keyCode == 't') {
            game.keyPressed(105);
        } else if (keyCode == '3' || keyCode == 'y') {
            game.keyPressed(106);
        } else if (keyCode == '4' || keyCode == 'f') {
            game.keyPressed(107);
        } else if (keyCode == '5' || keyCode == 'g') {
            game.keyPressed(108);
        } else if (keyCode == '6' || keyCode == 'h') {
            game.keyPressed(109);
        } else if (keyCode == '7' || keyCode == 'v') {
            game.keyPressed(110);
        } else if (keyCode == '8' || keyCode == 'b') {
            game.keyPressed(111);
        } else if (keyCode == '9' || keyCode == 'n') {
            game.keyPressed(112);
        } else if (keyCode == '0' || keyCode == 'm') {
            game.keyPressed(113);
        }
    }

    public final void keyReleased(int keyCode) {
        // Uses the same table as keyPressed, so a release reports the same code as its press; the
        // two tables must change together.
        int key = this.getGameAction(keyCode);
        if (key == Canvas.UP) {
            Game.keyReleased(114);
        } else if (key == Canvas.DOWN) {
            Game.keyReleased(115);
        } else if (key == Canvas.LEFT) {
            Game.keyReleased(116);
        } else if (key == Canvas.RIGHT) {
            Game.keyReleased(117);
        } else if (keyCode == '5') {
            Game.keyReleased(101);
        } else if (keyCode == -6) {
            Game.keyReleased(101);
        } else if (keyCode == -10) {
            Game.keyReleased(101);
        } else if (keyCode == -5) {
            Game.keyReleased(103);
        } else if (keyCode == -7 || keyCode == '1') {
            Game.keyReleased(102);
        } else if (keyCode == '1' || keyCode == 'r') {
            Game.keyReleased(104);
        } else if (keyCode == '2' || keyCode == 't') {
            Game.keyReleased(105);
        } else if (keyCode == '3' || keyCode == 'y') {
            Game.keyReleased(106);
        } else if (keyCode == '4' || keyCode == 'f') {
            Game.keyReleased(107);
        } else if (keyCode == '5' || keyCode == 'g') {
            Game.keyReleased(108);
        } else if (keyCode == '6' || keyCode == 'h') {
            Game.keyReleased(109);
        } else if (keyCode == '7' || keyCode == 'v') {
            Game.keyReleased(110);
        } else if (keyCode == '8' || keyCode == 'b') {
            Game.keyReleased(111);
        } else if (keyCode == '9' || keyCode == 'n') {
            Game.keyReleased(112);
        } else if (keyCode == '0' || keyCode == 'm') {
            Game.keyReleased(113);
        }
    }

    public final void keyRepeated(int keyCode) {
        // Same table as keyPressed and keyReleased, so a held key repeats the code it was pressed
        // with.
        int key = this.getGameAction(keyCode);
        if (key == Canvas.UP) {
            Game.keyRepeated(114);
        } else if (key == Canvas.DOWN) {
            Game.keyRepeated(115);
        } else if (key == Canvas.LEFT) {
            Game.keyRepeated(116);
        } else if (key == Canvas.RIGHT) {
            Game.keyRepeated(117);
        } else if (keyCode == '5') {
            Game.keyRepeated(101);
        } else if (keyCode == -6) {
            Game.keyRepeated(101);
        } else if (keyCode == -10) {
            Game.keyRepeated(101);
        } else if (keyCode == -5) {
            Game.keyRepeated(103);
        } else if (keyCode == -7 || keyCode == '1') {
            Game.keyRepeated(102);
        } else if (keyCode == '1' || keyCode == 'r') {
            Game.keyRepeated(104);
        } else if (keyCode == '2' || keyCode == 't') {
            Game.keyRepeated(105);
        } else if (keyCode == '3' || keyCode == 'y') {
            Game.keyRepeated(106);
        } else if (keyCode == '4' || keyCode == 'f') {
            Game.keyRepeated(107);
        } else if (keyCode == '5' || keyCode == 'g') {
            Game.keyRepeated(108);
        } else if (keyCode == '6' || keyCode == 'h') {
            Game.keyRepeated(109);
        } else if (keyCode == '7' || keyCode == 'v') {
            Game.keyRepeated(110);
        } else if (keyCode == '8' || keyCode == 'b') {
            Game.keyRepeated(111);
        } else if (keyCode == '9' || keyCode == 'n') {
            Game.keyRepeated(112);
        } else if (keyCode == '0' || keyCode == 'm') {
            Game.keyRepeated(113);
        }
    }

    public final void pointerPressed(int x, int y) {
        // When the host sets this system property, its value is taken as the index of the touching
        // pointer; otherwise every event uses pointer 0. A non-numeric value makes parseInt throw
        // out of the handler.
        String pointerNumber = System.getProperty("com.nokia.pointer.number");
        // With multitouch enabled, the canvas forwards nothing to Game here and only records
        // gesture samples.
        if (!midlet.isMultitouchEnabled) {
            if ((pointerNumber != null)) {
                midlet.isSecondaryMultitouchEnabled = true;
                game.pointerPressed(Integer.parseInt(pointerNumber), x, y);
            } else {
                game.pointerPressed(0, x, y);
            }
        }
        if (midlet.myGesture != null) {
            // A new press clears swipeFired so that this touch can fire one swipe.
            midlet.myGesture.swipeFired = false;
            midlet.myGesture.addPoint(x, y);
        }
    }

    public final void pointerReleased(int x, int y) {
        String pointerNumber = System.getProperty("com.nokia.pointer.number");
        if (!midlet.isMultitouchEnabled) {
            if ((pointerNumber != null)) {
                midlet.isSecondaryMultitouchEnabled = true;
                Game.pointerReleased(Integer.parseInt(pointerNumber), x, y);
            } else {
                Game.pointerReleased(0, x, y);
            }
        }
        if (midlet.myGesture != null) {
            // The last point is added before reset, whose detectSwipe call gets one final look at
            // the whole stroke.
            midlet.myGesture.addPoint(x, y);
            midlet.myGesture.reset();
        }
    }

    public final void pointerDragged(int x, int y) {
        String pointerNumber = System.getProperty("com.nokia.pointer.number");
        if (!midlet.isMultitouchEnabled) {
            if ((pointerNumber != null)) {
                midlet.isSecondaryMultitouchEnabled = true;
                Game.pointerDragged(Integer.parseInt(pointerNumber), x, y);
            } else {
                Game.pointerDragged(0, x, y);
            }
        }
        if (midlet.myGesture != null) {
            midlet.myGesture.addPoint(x, y);
        }
    }

    public final void hideNotify() {
        Game.pause();
        // Because hiddenFps is 30, the step while hidden is 1000/30 = 33 ms.
        frameMillis = 1000 / hiddenFps;
    }

    public final void showNotify() {
        Game.resume();
        // Recomputed from targetFps, so a targetFps set while the canvas is hidden takes effect on
        // return.
        frameMillis = 1000 / targetFps;
    }

    protected final void sizeChanged(int w, int h) {
    }

    /**
     * MIDP ignores a null command here, but MicroEmulator throws, and SplashScreen removes commands
     * that were never made.
     */
    public final void removeCommand(Command c) {
        if (c != null) {
            super.removeCommand(c);
        }
    }

    public final void commandAction(Command c, Displayable disp) {
        // Compared by identity, so only this canvas's own Back command reaches handleBackKey;
        // every other command goes to Game.commandAction.
        if (c == backCommand) {
            Game.handleBackKey();
        } else {
            System.out.println("pass");
            Game.commandAction(c);
        }
    }
}
