/*
 * Tutorial finger sprite drawn only in the top render pass. moveFingerTo takes over the given
 * current Point as its position and moves it toward a target with MathUtils.lerp at factor 0.1 on
 * each call. update removes the entity from GameController.gameObjects once
 * TreadmillMarker.tutsActive is false. renderTop passes the static tutorialVisible flag to
 * drawFrameFlipped.
 */
package game;

import com.taltavik.platform2.GameBitmap;
import com.taltavik.platform2.PersistentStore;

import javax.microedition.lcdui.Graphics;

public final class SwipeGesture extends GameEntity {

    public SwipeGesture() {
        this.layer = 432;
        this.position = new Point();
        this.animation = new AnimationPlayer(this);
        this.animation.addFrames(this.fingerFrames, 1000);
        PersistentStore.readData("TREADMILL_TUTS");
    }

    public final void moveFingerTo(Point targetPos, Point currentPosition) {
        // Position now aliases the caller's Point, so the moves below also change that object.
        this.position = currentPosition;
        this.distance = MathUtils.distanceSquared(this.position.x, this.position.y, targetPos.x, targetPos.y);
        this.threshold = (float) (MathUtils.distanceSquared(currentPosition.x, currentPosition.y, targetPos.x, targetPos.y) * 0.003);
        if (this.distance < this.threshold) {
            this.position.x = targetPos.x;
            this.position.y = targetPos.y;
            return;
        }
        this.position.y = (int) MathUtils.lerp(this.position.y, targetPos.y, 0.1F);
        this.position.x = (int) MathUtils.lerp(this.position.x, targetPos.x, 0.1F);
    }

    public final void update() {
        // Removal from the list does not end this call, so the animation still advances once more.
        if (!TreadmillMarker.tutsActive)
            GameController.gameObjects.remove(this);
        this.animation.advance();
    }

    public final void render(Graphics g) {

    }

    public final void renderTop(Graphics g) {
        GameBitmap.drawFrameFlipped(g, this.animation.frames[this.animation.currentSequence][this.animation.currentFrame], this.position.x - this.animation.getFrameWidth() / 2, this.position.y - this.animation.getFrameHeight() / 2, tutorialVisible);
    }

    public final void reset() {

    }

    public final void checkHover(int x, int y) {

    }

    public final void onPointerReleased() {

    }

    public final void dragTo(int x, int y) {

    }

    public final void renderOverlay(Graphics g) {
    }
    /**
     * Field initializers run before the constructor body, so fingerFrames already holds the sprite
     * when the constructor passes it to addFrames.
     */
    private GameBitmap fingerSprite = new GameBitmap("swipeFinger");
    private GameBitmap[] fingerFrames = {
        this.fingerSprite
    };
    private float distance;
    private float threshold;
    public static boolean tutorialVisible;

}
