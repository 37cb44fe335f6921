/*
 * Shows a tapping finger that either follows a pull-up or cycling target or blinks in place, and
 * asks GameController for a transition on a timer. The static flags are shared with other code.
 * tutorialActive and cyclingActive choose the mode from outside. tapTutsEnabled and
 * pullUpTutsEnabled are derived in the constructor from stored keys. Completion of the pull-up and
 * cycling lessons is saved to persistent storage at most once per instance.
 */
package game;

import com.taltavik.platform2.GameBitmap;
import com.taltavik.platform2.PersistentStore;

import javax.microedition.lcdui.Graphics;

public final class TapTutorial extends GameEntity {
    private GameBitmap fingerSprite = new GameBitmap("finger");
    private GameBitmap pressedFingerSprite = new GameBitmap("pressedFinger");
    private GameBitmap[] fingerSprites = {this.fingerSprite, this.pressedFingerSprite};
    private int idleTimer;
    public static boolean tutorialActive = false;
    private int stepTimer;
    public static boolean tapTutsEnabled;
    public static boolean cyclingActive = false;
    public static boolean pullUpTutsEnabled;
    private boolean pullupsDone = false;
    private boolean cyclingDone = false;

    public TapTutorial(int x, int y) {
        this.position = new Point(x, y);
        this.animation = new AnimationPlayer(this);
        this.animation.addFrames(this.fingerSprites, 1000);
        this.idleTimer = 0;
        // A missing key enables the tutorial, and any stored value disables it. Each new instance
        // overwrites these static flags.
        if (PersistentStore.readData("TAPTUTSSKIPPING") == null) {
            tapTutsEnabled = true;
        } else {
            tapTutsEnabled = false;
        }
        if (PersistentStore.readData("TAPTUTSPULLUPS") == null) {
            pullUpTutsEnabled = true;
        } else {
            pullUpTutsEnabled = false;
        }
        PersistentStore.readData("TAPTUTSCYCLING");
    }

    public final void render(Graphics graphics) {
    }

    public final void checkHover(int i, int i2) {
    }

    public final void reset() {
    }

    public final void onPointerReleased() {
    }

    public final void renderOverlay(Graphics graphics) {
    }

    public final void dragTo(int i, int i2) {
    }

    public final void renderTop(Graphics graphics) {
        GameBitmap.drawBitmap(graphics, this.animation.frames[this.animation.currentSequence][this.animation.currentFrame], this.position.x - (this.animation.getFrameWidth() / 2), this.position.y - (this.animation.getFrameHeight() / 2));
    }

    /**
     * Three exclusive modes are checked in order: pullups, then cycling, then idle. Pullups runs
     * only while tutorialActive and pullUpTutsEnabled are both true, so it wins when
     * cyclingActive is also set.
     */
    public final void update() {
        if (tutorialActive && pullUpTutsEnabled) {
            // Follows the pull-up target on every tick, 30 pixels to its left.
            this.position.x = GameController.pullUpTarget.position.x - 30;
            this.position.y = GameController.pullUpTarget.position.y;
            this.animation.advance();
            this.stepTimer++;
            // Requests a transition every 401 ticks. The first time, it also clears
            // pullUpTutsEnabled, so the next update falls through to cycling or idle mode.
            if (this.stepTimer > 400) {
                GameController.transitioning = true;
                if (!this.pullupsDone) {
                    pullUpTutsEnabled = false;
                    PersistentStore.saveData("TAPTUTSPULLUPS", "true");
                    this.pullupsDone = true;
                }
                this.stepTimer = 0;
            }
        } else if (cyclingActive) {
            // Follows the cycling target 5 pixels above it. cyclingActive is not cleared here, so
            // while it stays set a transition is requested every 401 ticks.
            this.position.x = GameController.cyclingTarget.position.x;
            this.position.y = GameController.cyclingTarget.position.y - 5;
            this.animation.advance();
            this.stepTimer++;
            if (this.stepTimer > 400) {
                GameController.transitioning = true;
                if (!this.cyclingDone) {
                    PersistentStore.saveData("TAPTUTSCYCLING", "true");
                    this.cyclingDone = true;
                }
                this.stepTimer = 0;
            }
        } else {
            // The idle cycle lasts 151 ticks. Ticks 1 to 100 show frame 1 and ticks 101 to 150
            // show frame 0. At tick 151 the counter resets and a transition is requested.
            this.idleTimer++;
            if (this.idleTimer <= 100) {
                this.animation.currentFrame = 1;
            }
            if (this.idleTimer <= 150 && this.idleTimer > 100) {
                this.animation.currentFrame = 0;
            }
            if (this.idleTimer > 150) {
                this.idleTimer = 0;
                GameController.transitioning = true;
            }
        }
    }
}
