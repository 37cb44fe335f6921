/*
 * Animates a finger sprite that demonstrates a swipe from a start point to a target point, driven
 * only by a tick counter that update advances. Early ticks show the plain finger, then the pressed
 * finger, then the swipe frame while the position eases toward the target. Past tick 200 it
 * requests a transition through GameController.transitioning and stores "ReadyFoodTuts" once. Only
 * renderTop draws; the other callbacks do nothing.
 */
package game;

import com.taltavik.platform2.GameBitmap;
import com.taltavik.platform2.PersistentStore;

import javax.microedition.lcdui.Graphics;

public final class SwipeTutorial extends GameEntity {
    private GameBitmap fingerSprite;
    private GameBitmap pressedFingerSprite;
    private GameBitmap swipeFingerSprite;
    private GameBitmap[] fingerSprites;
    private Point startPoint;
    private Point targetPoint;
    private int timer;
    private boolean finished;
    private float distance;
    private int phase;
    private float threshold;

    public final void render(Graphics graphics) {
    }

    public final void renderTop(Graphics graphics) {
        GameBitmap.drawFrameFlipped(graphics, this.animation.frames[this.animation.currentSequence][this.animation.currentFrame],
                this.position.x - (this.animation.getFrameWidth() / 2), this.position.y - (this.animation.getFrameHeight() / 2), false);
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

    public final void update() {
        this.timer++;
        // Runs for ticks 151 to 199 only.
        if (timer > 150 && timer < 200) {
            // Swipe phase: slide the finger toward the target point
            this.distance = MathUtils.distanceSquared(position.x, position.y, this.targetPoint.x, this.targetPoint.y);
            // The snap radius is a tenth of the two axis gaps added together: gaps of 40 and 30
            // give 7.0.
            this.threshold = (float) ((Math.abs(position.x - this.targetPoint.x) + Math.abs(position.y - this.targetPoint.y)) * 0.1);
            if (this.distance < this.threshold) {
                position.x = this.targetPoint.x;
                position.y = this.targetPoint.y;
            } else {
                // Otherwise both axes step toward the target through MathUtils.lerp with factor
                // 0.3, and each result is cut to int.
                position.y = (int) MathUtils.lerp((float) position.y, (float) targetPoint.y, 0.3f);
                position.x = (int) MathUtils.lerp((float) position.x, (float) targetPoint.x, 0.3f);
            }
            this.animation.currentFrame = 2;
        }
        // Ticks of exactly 80, 150 and 200 match no range, so the frame from the previous tick
        // stays.
        if (this.timer < 150 && this.timer > 80) {
            this.animation.currentFrame = 1;
        }
        if (this.timer < 80) {
            this.animation.currentFrame = 0;
        }
        // After the first run the counter restarts from 0 and the frame sequence repeats. The
        // position is not moved back to startPoint, and the save is not repeated.
        if (this.timer > 200 && !this.finished) {
            this.finished = true;
            this.timer = 0;
            GameController.transitioning = true;
            PersistentStore.saveData("ReadyFoodTuts", "true");
        }
    }

    public SwipeTutorial(int startX, int startY, int targetX, int targetY, int unused) {
        this.layer = 431;
        this.startPoint = new Point(startX, startY);
        this.targetPoint = new Point(targetX, targetY);
        // Starts at the start point; update moves it toward targetPoint.
        this.position = new Point(this.startPoint.x, this.startPoint.y);
        this.fingerSprite = new GameBitmap("finger");
        this.swipeFingerSprite = new GameBitmap("swipeFinger");
        this.pressedFingerSprite = new GameBitmap("pressedFinger");
        // This order fixes the frame indices used in update: 0 is the plain finger, 1 pressed, 2
        // swipe.
        this.fingerSprites = new GameBitmap[]{this.fingerSprite, this.pressedFingerSprite, this.swipeFingerSprite};
        this.animation = new AnimationPlayer(this);
        this.animation.addFrames(this.fingerSprites, 1000);
        this.phase = 1;
        PersistentStore.readData("ReadyFoodTuts");
    }
}
