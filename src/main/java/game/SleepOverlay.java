/*
 * Draws an animation loaded from images/sleepingEffect/sleepZ at a fixed point, 68% across and 45%
 * down the screen, on layer 417. The constructor loads the frames into an AnimationPlayer and
 * selects sequence 0. update advances the animation and render draws the current frame centred on
 * position. Pointer handling, reset and the other draw passes do nothing.
 */
package game;

import com.taltavik.platform2.GameBitmap;
import com.taltavik.platform2.SpriteFrame;

import javax.microedition.lcdui.Graphics;

public final class SleepOverlay extends GameEntity {

    public SleepOverlay() {
        this.layer = 417;
        this.position = new Point();
        this.velocity = new Point();
        this.sleepFrames = SpriteFrame.loadFrames("images/sleepingEffect/sleepZ");
        this.position.y = (int) (0.45F * Screen.screenHeight);
        this.position.x = (int) (0.68F * Screen.screenWidth);
        this.animation = new AnimationPlayer(this);
        this.animation.addFrameSet(this.sleepFrames, 1000);
        this.animation.setSequence(0, false, 1);
    }

    public final void update() {
        this.animation.advance();
    }

    /**
     * Picks the bitmap by the player's current sequence and frame indices and centres it by
     * subtracting half the frame size.
     */
    public final void render(Graphics g) {
        GameBitmap.drawBitmap(g, this.animation.frames[this.animation.currentSequence][this.animation.currentFrame], this.position.x - this.animation.getFrameWidth() / 2, this.position.y - this.animation.getFrameHeight() / 2);
    }

    public final void renderTop(Graphics g) {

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
    private SpriteFrame[] sleepFrames;

}
