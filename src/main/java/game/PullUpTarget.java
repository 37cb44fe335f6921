/*
 * An entity that draws one still image, GameImages.pullUpTargetImage, centred on a point near the
 * lower right of the screen during the renderTop pass. It also keeps a clip band from clipTop to
 * clipBottom. The band starts at position.y and is as tall as the pull-up band image, and update()
 * refreshes it before advancing the animation.
 */
package game;

import com.taltavik.platform2.GameBitmap;

import javax.microedition.lcdui.Graphics;

public final class PullUpTarget extends GameEntity {
    
    private GameBitmap[] frameImages;
    private int barHeight;
    
    public int clipTop;
    public int clipBottom;
    
    public PullUpTarget() {
        
        layer = 430;
        position = new Point();
        position.x = (int) (Screen.screenWidth * 0.785);
        position.y = (int) (Screen.screenHeight * 0.9F);
        
        frameImages = new GameBitmap[] { GameImages.pullUpTargetImage };
        
        velocity = new Point();
        animation = new AnimationPlayer(this);
        // One frame with 1000 ms. addFrames divides the duration by the frame count, so this frame
        // lasts the full second before wrapping back to itself.
        animation.addFrames(frameImages, 1000);
        barHeight = GameImages.pullUpBarImage.getImageHeight();
        // The clip band runs from position.y down by pullUpBandImage's height. update() recomputes
        // it so it follows the entity.
        clipTop = position.y;
        clipBottom = position.y + GameImages.pullUpBandImage.getImageHeight();
        
    }
    
    public final void renderOverlay(Graphics g) {
    }
    
    public final void reset() {
    }
    
    public final void onPointerReleased() {
    }
    
    public final void update() {
        clipTop = position.y;
        // If pullUpBandImage is null, the previous clipBottom is kept.
        if (GameImages.pullUpBandImage != null) {
            clipBottom = position.y + GameImages.pullUpBandImage.getImageHeight();
        }
        
        animation.advance();
    }
    
    public final void render(Graphics g) {
    }
    
    public final void renderTop(Graphics g) {
        // The frame is centred on position: a 40x30 frame at (250, 288) is drawn with its top-left
        // corner at (230, 273).
        GameBitmap.drawFrame(g, animation.frames[animation.currentSequence][animation.currentFrame], 
            position.x - (animation.getFrameWidth() / 2), position.y - (animation.getFrameHeight() / 2));
    }
    
    public final void checkHover(int x, int y) {
    }
    
    public final void dragTo(int x, int y) {
    }
}
