/*
 * A decorative entity that walks back and forth near the bottom of the screen. The constructor
 * places it at 10% of the screen width and 90% of the height, with a speed of 2% of the width per
 * update. update bounces it between the screen edges and advances its animation, and render draws
 * the current frame centred on position, mirrored according to facingRight. The pointer and
 * overlay hooks do nothing.
 */
package game;

import com.taltavik.platform2.GameBitmap;
import com.taltavik.platform2.SpriteFrame;
import javax.microedition.lcdui.Graphics;

public final class Duck extends GameEntity
{
    private SpriteFrame[] frames;
    /**
     * Static, so every Duck instance shares one facing direction.
     */
    private static boolean facingRight;
    
    public Duck() {
        this.layer = 414;
        this.position = new Point();
        this.velocity = new Point();
        this.frames = SpriteFrame.loadFrames("images/Duck/duck");
        this.position.x = (int)(Screen.screenWidth * 0.1);
        this.position.y = (int)(Screen.screenHeight * 0.9);
        this.animation = new AnimationPlayer(this);
        this.animation.addFrameSet(this.frames, 600);
        this.animation.setSequence(0, false, 1);
        // On a 240-pixel-wide screen, 240 × 0.02 = 4.8 truncates to 4 pixels per update.
        this.velocity.x = (int)(Screen.screenWidth * 0.02);
        Duck.facingRight = true;
    }
    
    public final void checkHover(final int n, final int n2) {
    }
    
    public final void dragTo(final int n, final int n2) {
    }
    
    public final void reset() {
    }
    
    /**
     * leftEdge and rightEdge hold the left and right edges of the current frame. Because position
     * moves by minus velocity.x, the duck first heads left. It reverses when either edge reaches
     * the screen bounds.
     */
    public final void update() {
        if (animation != null) {
            // Half the frame width on each side of the centre. For example, x = 220 with a
            // 40-pixel frame gives edges 200 and 240.
            leftEdge = position.x - animation.getFrameWidth() / 2;
            rightEdge = position.x + animation.getFrameWidth() / 2;
        }
        // The right edge is tested first, so it wins if a frame is wide enough to touch both edges
        // at once.
        if (rightEdge >= Screen.screenWidth) {
            Duck.facingRight = true;
            // Negating keeps the speed's size and changes only its direction.
            velocity.x = -velocity.x;
        }
        else if (leftEdge <= 0.0f) {
            Duck.facingRight = false;
            velocity.x = -velocity.x;
        }
        position.x -= velocity.x;
        animation.advance();
    }
    
    public final void renderOverlay(final Graphics graphics) {
    }
    
    public final void render(final Graphics graphics) {
        // Offsetting by half the frame size makes position the centre of the drawn frame, and
        // facingRight is passed as the flip flag.
        GameBitmap.drawFrameFlipped(graphics, this.animation.frames[this.animation.currentSequence][this.animation.currentFrame], this.position.x - this.animation.getFrameWidth() / 2, this.position.y - this.animation.getFrameHeight() / 2, Duck.facingRight);
    }
    
    public final void onPointerReleased() {
    }
    
    public final void renderTop(final Graphics graphics) {
    }
}
