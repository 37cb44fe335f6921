package game;

import com.taltavik.platform2.GameBitmap;
import com.taltavik.platform2.PersistentStore;
import com.taltavik.platform2.PlatformService;

import javax.microedition.lcdui.Graphics;

/**
 * The pull-ups game. A marker runs up and down a vertical gauge (pullUpBarImage); a tap while it
 * overlaps the target band of GameController.pullUpTarget scores a pull-up and moves the band,
 * any other tap is a miss and the pet falls off the bar. Works like CyclingMarker, turned upright.
 */
public final class PullUpMarker extends GameEntity {

    private GameBitmap[] frameImages;
    private int topBound;
    private int bottomBound;
    /**
     * speed is static and shared. Its sign gives the direction, with positive moving down the
     * gauge.
     */
    public static int speed;
    private int fallTicks;
    public static TapTutorial tutorialHint;

    public PullUpMarker() {
        layer = 422;
        position = new Point();
        position.x = (int) (Screen.screenWidth * 0.785);
        // For example, with a 320 px screen and a 200 px bar, the bottom is at 310 and the top at
        // 110.
        bottomBound = (int) (Screen.screenHeight * 0.97F);
        topBound = bottomBound - GameImages.pullUpBarImage.getHeight();
        position.y = topBound;
        frameImages = new GameBitmap[] { GameImages.pullUpMarkerImage };
        animation = new AnimationPlayer(this);
        animation.addFrames(frameImages, 1000);
        speed = 3;
        // The tap hint runs in its pull-ups mode until "TAPTUTSPULLUPS" is stored.
        TapTutorial.cyclingActive = false;
        TapTutorial.tutorialActive = true;
        if (PersistentStore.readData("TAPTUTSPULLUPS") == null) {
            // The hint is placed 30 px left of the marker, at the top of the gauge.
            tutorialHint = new TapTutorial(position.x - 30, position.y);
            GameController.gameObjects.add(tutorialHint);
        }
    }

    public final void update() {
        // An overshoot is clamped to the bound and the direction flips. Speed is unchanged.
        position.y += speed;
        if (position.y < topBound) {
            position.y = topBound;
            speed = -speed;
        } else if (position.y > bottomBound) {
            position.y = bottomBound;
            speed = -speed;
        }
        // After a fall the pet gets back on the bar by itself.
        if (Pet.instance.animation.currentSequence == Pet.FALL && ++fallTicks > 50) {
            fallTicks = 0;
            Pet.instance.resumeExercise();
        }
        if (GameState.pullupHighScore.gainedOver10()) {
            // Math.abs also turns the marker downward after each speed-up.
            speed = Math.abs(speed) + 1;
        }
        animation.advance();
    }

    /**
     * The gauge, under everything else.
     */
    public final void renderOverlay(Graphics g) {
        GameBitmap.drawBitmap(g, GameImages.pullUpBarImage, position.x - GameImages.pullUpBarImage.getWidth() / 2, topBound);
    }

    public final void render(Graphics g) {
    }

    public final void renderTop(Graphics g) {
        GameBitmap.drawFrame(g, animation.frames[animation.currentSequence][animation.currentFrame],
                position.x - animation.getFrameWidth() / 2, position.y - animation.getFrameHeight() / 2);
    }

    public final void checkHover(int x, int y) {
        PullUpTarget band = GameController.pullUpTarget;
        // The marker's full height must overlap the band. The comparisons are strict, so touching
        // edges count as a miss.
        if (position.y + animation.getFrameHeight() / 2 > band.clipTop && position.y - animation.getFrameHeight() / 2 < band.clipBottom) {
            // The new band top is drawn from topBound to bottomBound less the band's height.
            band.position.y = PlatformService.randomRange(topBound, bottomBound - GameImages.pullUpBandImage.getHeight());
            GameState.pullupHighScore.addScore();
            Pet.instance.resumeExercise();
        } else {
            Pet.instance.startFalling();
        }
    }

    public final void reset() {
    }

    public final void onPointerReleased() {
    }

    public final void dragTo(int x, int y) {
    }
}
