package game;

import com.taltavik.platform2.GameBitmap;

import javax.microedition.lcdui.Graphics;

/**
 * Single-image hint anchored at its bottom centre. The anchor sits at half the screen width and
 * 90% of the screen height.
 */
public final class HintSprite extends GameEntity {
    private GameBitmap[] sprites;

    public final void paintOverlay(Graphics graphics) {
        // Subtracting the full frame height makes the image rest above the anchor instead of
        // centring on it.
        GameBitmap.drawBitmap(graphics, this.animation.frames[this.animation.currentSequence][this.animation.currentFrame], this.position.x - (this.animation.getFrameWidth() / 2), this.position.y - this.animation.getFrameHeight());
    }

    public final void onPointerPressed(int i, int i2) {
    }

    public final void onExit() {
    }

    public final void onEnter() {
    }

    public final void paintBackground(Graphics graphics) {
    }

    public final void onPointerReleased(int i, int i2) {
    }

    public final void paintForeground(Graphics graphics) {
    }

    public HintSprite() {
        this.layer = 420;
        this.position = new Point();
        this.position.x = (int) (0.5f * ((float) Screen.screenWidth));
        this.position.y = (int) (0.9f * ((float) Screen.screenHeight));
        this.sprites = new GameBitmap[]{GameImages.kitchenGroupC};
        this.animation = new AnimationPlayer(this);
        this.animation.addFrames(this.sprites, 1000);
    }

    public final void update() {
        this.animation.advance();
    }
}
