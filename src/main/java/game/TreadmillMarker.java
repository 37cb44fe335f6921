/*
 * Moves a marker along the treadmill bar by the static speed, reversing at either bound, and sets
 * Pet.instance standing or running each tick from where the marker sits. A hover forces the marker
 * leftward, while a treadmill high-score gain over 25 pushes it right and faster, so speed is
 * shared state that keeps changing. On a first run, with no TREADMILL_TUTS key stored, the
 * constructor adds a SwipeGesture. update steers that gesture, and after 400 ticks removes it and
 * saves the key.
 */
package game;

import com.taltavik.platform2.GameBitmap;
import com.taltavik.platform2.PersistentStore;

import javax.microedition.lcdui.Graphics;

/**
 * Treadmill gauge whose marker bounces between leftBound and rightBound. The player stands while
 * the marker is in the outer 20% at either end and runs in the middle.
 */
public final class TreadmillMarker extends GameEntity {
    private GameBitmap[] sprites;
    private GameBitmap treadmillSprite;
    private float trackWidth;
    private final float leftBound;
    private final float rightBound;
    /**
     * Static, and reset to 1 by each constructor. The sign gives the direction; positive moves
     * right.
     */
    public static float speed;
    private final double slowZoneEnd;
    private final double fastZoneStart;
    private boolean speedUp;
    private int tutTimer;
    private Point centerPoint;
    private Point rightPoint;
    private Point leftPoint;
    private static SwipeGesture swipeGesture;
    private String treadmillTutsFlag;
    public static boolean tutsActive = false;
    private boolean swipeTutsDone;
    private boolean movingRight;

    public final void render(Graphics graphics) {
    }

    public final void renderTop(Graphics graphics) {
    }

    public final void checkHover(int i, int i2) {
        // Any hover turns the marker left and keeps its magnitude: 3 becomes -3, and -3 stays -3.
        speed = -Math.abs(speed);
    }

    public final void reset() {
    }

    public final void onPointerReleased() {
    }

    public final void renderOverlay(Graphics graphics) {
        GameBitmap.drawBitmap(graphics, this.animation.frames[this.animation.currentSequence][this.animation.currentFrame], this.position.x - (this.animation.getFrameWidth() / 2), this.position.y - (this.animation.getFrameHeight() / 2));
    }

    public final void dragTo(int i, int i2) {
    }

    public final void update() {
        if (tutsActive) {
            this.tutTimer++;
            if (this.tutTimer > 400) {
                // Past tick 400 the gesture is removed on every update. The first pass also saves
                // the key and resets tutTimer. After that the counter climbs past 400 again and
                // the removal repeats on each update.
                GameController.gameObjects.remove(swipeGesture);
                if (!this.swipeTutsDone) {
                    PersistentStore.saveData("TREADMILL_TUTS", "true");
                    this.tutTimer = 0;
                    this.swipeTutsDone = true;
                }
            }
        }
        // swipeGesture stays assigned after its removal, so it is still steered here: toward
        // rightPoint while movingRight, otherwise toward leftPoint, with centerPoint as the other
        // end.
        if (swipeGesture != null && this.movingRight) {
            swipeGesture.moveFingerTo(this.rightPoint, this.centerPoint);
        } else if (swipeGesture != null) {
            swipeGesture.moveFingerTo(this.leftPoint, this.centerPoint);
        }
        // The left half of the bar sets movingRight and shows the swipe hint; the right half
        // clears both. With leftBound 100 and width 200, x 150 is in the left half and x 250 in
        // the right. At exactly x 100, 200 or 300 neither flag changes.
        if (((float) this.position.x) > this.leftBound && ((float) this.position.x) < this.leftBound + (this.trackWidth / 2.0f)) {
            this.movingRight = true;
            SwipeGesture.tutorialVisible = true;
        }
        if (((float) this.position.x) > this.leftBound + (this.trackWidth / 2.0f) && ((float) this.position.x) < this.rightBound) {
            this.movingRight = false;
            SwipeGesture.tutorialVisible = false;
        }
        // Position is an int, so a fractional speed is lost each step: x 100 with speed 1.5
        // becomes 101.
        this.position.x = (int) (((float) this.position.x) + speed);
        // An overshoot is clamped to the bound and the speed is negated, so the marker bounces.
        // With leftBound 100, x 101 and speed -3, x reaches 98, is set back to 100, and the speed
        // becomes 3.
        if (((float) this.position.x) < ((float) this.leftBound)) {
            this.position.x = (int) this.leftBound;
            speed = -speed;
        } else if (((float) this.position.x) > ((float) this.rightBound)) {
            this.position.x = (int) this.rightBound;
            speed = -speed;
        }
        // With a bar at x 100 and a width of 200, slowZoneEnd is 140 and fastZoneStart is 260.
        // Only 140 to 260 makes the player run.
        if (((double) this.position.x) < this.slowZoneEnd || ((double) this.position.x) > this.fastZoneStart) {
            Pet.instance.startStanding();
        } else {
            Pet.instance.startRunning();
        }
        // Read on every update, so the speed-up lasts only while gainedOver25 returns true.
        this.speedUp = RoomScene.treadmillHighScore.gainedOver25();
        // Each speed-up update sends the marker right, grows the speed by 1 and advances the
        // animation twice.
        if (this.speedUp) {
            speed = Math.abs(speed) + 1.0f;
            this.animation.advance();
        }
        this.animation.advance();
    }

    public TreadmillMarker() {
        this.layer = 421;
        this.position = new Point();
        this.position.x = (int) (0.5f * ((float) Screen.screenWidth));
        this.position.y = (int) (0.94f * ((float) Screen.screenHeight));
        this.treadmillSprite = new GameBitmap("images/gym/treadmill/gui");
        this.sprites = new GameBitmap[]{this.treadmillSprite};
        this.animation = new AnimationPlayer(this);
        this.animation.addFrames(this.sprites, 1000);
        this.trackWidth = (float) GameImages.treadmillBarImage.getWidth();
        this.leftBound = (float) RoomScene.posGymBarLow.x;
        this.rightBound = ((float) RoomScene.posGymBarLow.x) + this.trackWidth;
        // Resets the shared static speed, so building a new marker discards any speed gained
        // before.
        speed = 1.0f;
        this.slowZoneEnd = ((double) RoomScene.posGymBarLow.x) + (((double) GameImages.treadmillBarImage.getWidth()) * 0.2d);
        this.fastZoneStart = ((double) RoomScene.posGymBarLow.x) + ((double) GameImages.treadmillBarImage.getWidth()) - (((double) GameImages.treadmillBarImage.getWidth()) * 0.2d);
        new HighScore("treadmillHighScore");
        // Gesture endpoints: the centre at half the screen width and the sides at 20% and 80%
        // across, all at 80% of the screen height.
        this.centerPoint = new Point((int) (0.5f * ((float) Screen.screenWidth)), (int) (0.8f * ((float) Screen.screenHeight)));
        this.rightPoint = new Point((int) (0.8f * ((float) Screen.screenWidth)), (int) (0.8f * ((float) Screen.screenHeight)));
        this.leftPoint = new Point((int) (0.2f * ((float) Screen.screenWidth)), (int) (0.8f * ((float) Screen.screenHeight)));
        this.treadmillTutsFlag = PersistentStore.readData("TREADMILL_TUTS");
        // A missing key adds the gesture to the scene, and update then starts counting toward its
        // removal.
        if (this.treadmillTutsFlag == null) {
            swipeGesture = new SwipeGesture();
            GameController.gameObjects.add(swipeGesture);
            tutsActive = true;
        }
    }
}
