/*
 * Draws a single-frame treadmill image on layer 420 and otherwise stays still. update only
 * advances its animation, and all input callbacks and the other draw callbacks are empty.
 */
package game;

import com.taltavik.platform2.GameBitmap;

import javax.microedition.lcdui.Graphics;

/**
 * The treadmill machine, anchored at its bottom centre, which sits at half the screen width and
 * 90% of the screen height.
 */
public final class TreadmillMachine extends GameEntity {
    private GameBitmap[] sprites;

    public final void render(Graphics graphics) {
        // Subtracting the full frame height puts position.y at the image's bottom edge: a frame
        // 120 tall at y 288 is drawn from y 168.
        GameBitmap.drawBitmap(graphics, this.animation.frames[this.animation.currentSequence][this.animation.currentFrame], this.position.x - (this.animation.getFrameWidth() / 2), this.position.y - this.animation.getFrameHeight());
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
    }

    public TreadmillMachine() {
        this.layer = 420;
        this.position = new Point();
        this.position.x = (int) (0.5f * ((float) Screen.screenWidth));
        this.position.y = (int) (0.9f * ((float) Screen.screenHeight));
        this.sprites = new GameBitmap[]{GameImages.treadmillMachineImage};
        this.animation = new AnimationPlayer(this);
        this.animation.addFrames(this.sprites, 1000);
    }

    public final void update() {
        this.animation.advance();
    }
}
