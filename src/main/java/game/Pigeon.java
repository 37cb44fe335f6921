/*
 * A stationary two-frame animated entity placed at 10% of the screen width and 54% of the height.
 * Its frames come from GameImages.pigeonFrameA and pigeonFrameB at construction. update only
 * advances the animation, render draws the current frame centred on position, and the input and
 * overlay hooks do nothing.
 */
package game;

import com.taltavik.platform2.GameBitmap;
import javax.microedition.lcdui.Graphics;

public final class Pigeon extends GameEntity
{
    private GameBitmap[] frames;
    
    public Pigeon() {
        this.layer = IdConstants.pigeonId;
        this.position = new Point();
        this.velocity = new Point();
        // The array captures the GameImages fields as they are at this moment, so a later reload
        // of those fields does not reach an existing Pigeon.
        this.frames = new GameBitmap[] { GameImages.pigeonFrameA, GameImages.pigeonFrameB };
        this.position.y = (int)(Screen.screenHeight * 0.54);
        this.position.x = (int)(Screen.screenWidth * 0.1);
        this.animation = new AnimationPlayer(this);
        this.animation.addFrames(this.frames, 1000);
        this.animation.setSequence(0, false, 1);
    }
    
    public final void checkHover(final int n, final int n2) {
    }
    
    public final void dragTo(final int n, final int n2) {
    }
    
    public final void reset() {
    }
    
    public final void update() {
        // Only the animation advances; position never changes.
        this.animation.advance();
    }
    
    public final void renderOverlay(final Graphics graphics) {
    }
    
    public final void render(final Graphics graphics) {
        // Offsetting by half the frame size makes position the frame's centre. Unlike Duck, the
        // frame is never flipped.
        GameBitmap.drawFrame(graphics, this.animation.frames[this.animation.currentSequence][this.animation.currentFrame], this.position.x - this.animation.getFrameWidth() / 2, this.position.y - this.animation.getFrameHeight() / 2);
    }
    
    public final void onPointerReleased() {
    }
    
    public final void renderTop(final Graphics graphics) {
    }
}
