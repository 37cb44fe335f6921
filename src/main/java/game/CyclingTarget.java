package game;

import com.taltavik.platform2.GameBitmap;

import javax.microedition.lcdui.Graphics;

/**
 * Cycling target drawn centred on position. It exposes itemX and itemRightX for other code to read.
 */
public final class CyclingTarget extends GameEntity {
    private GameBitmap[] sprites;
    private int itemWidth;
    public int itemX;
    public int itemRightX;

    public CyclingTarget() {
        this.layer = 429;
        this.position = new Point();
        // Starts at 60% of the width and 92.5% of the height.
        this.position.x = (int) (0.6f * ((float) Screen.screenWidth));
        this.position.y = (int) (0.925f * ((float) Screen.screenHeight));
        this.sprites = new GameBitmap[]{GameImages.cyclingTargetImage};
        this.velocity = new Point();
        this.animation = new AnimationPlayer(this);
        this.animation.addFrames(this.sprites, 1000);
        this.itemWidth = GameImages.cyclingBarImage.getWidth();
        // itemX is the target's centre, not its left edge. At x=200 with a 40-pixel hit image, the
        // span is 200 to 220.
        this.itemX = this.position.x;
        // itemRightX is measured with cyclingHitImage's width, not with the drawn target
        // image.
        this.itemRightX = this.position.x + (GameImages.cyclingHitImage.getWidth() / 2);
    }

    public final void update() {
        // Refreshed every update so readers see the current position. When cyclingHitImage is null,
        // itemRightX keeps its last value.
        this.itemX = this.position.x;
        if (GameImages.cyclingHitImage != null) {
            this.itemRightX = this.position.x + (GameImages.cyclingHitImage.getWidth() / 2);
        }
        this.animation.advance();
    }

    public final void renderTop(Graphics graphics) {
        // Drawn centred on position, using the size of the current frame.
        GameBitmap.drawBitmap(graphics, this.animation.frames[this.animation.currentSequence][this.animation.currentFrame], this.position.x - (this.animation.getFrameWidth() / 2), this.position.y - (this.animation.getFrameHeight() / 2));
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

    public final void render(Graphics graphics) {
    }
}
