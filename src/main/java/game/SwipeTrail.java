/*
 * Moves a finger sprite in a straight line at constant speed and records up to 20 of its positions
 * as dots, which are drawn in the top pass. The speed is 3% of screen height per update, along the
 * unit vector from startPos, built from the end coordinates, to position. After 100 renderTop
 * calls it stops drawing dots and sets GameController.transitioning.
 */
package game;

import com.taltavik.platform2.GameBitmap;

import javax.microedition.lcdui.Graphics;

public final class SwipeTrail extends GameEntity {

    public SwipeTrail(int startX, int startY, int endX, int endY) {
        this.fingerSprite = new GameBitmap("swipeFinger");
        this.fingerFrames = new GameBitmap[]{
            this.fingerSprite
        };
        this.trail = new Point[20];
        this.speedScale = (float) (Screen.screenHeight * 0.03);
        this.startPos = new Point(endX, endY);
        this.position = new Point(startX, startY);
        this.animation = new AnimationPlayer(this);
        this.animation.addFrames(this.fingerFrames, 1000);
    }

    @Override
    public final void update() {
        Vector2 delta = Vector2.subtract(this.position, this.startPos);
        Vector2 normalized = Vector2.normalize(delta);
        // The int cast truncates toward zero. Example: on a 320-px screen speedScale is 9.6, so a
        // diagonal unit vector of about 0.707 gives 6 px per axis.
        this.velocity = new Point((int) (normalized.x * this.speedScale), (int) (normalized.y * this.speedScale));
        this.position.x += this.velocity.x;
        this.position.y += this.velocity.y;
        // Drop a trail dot at most once per interval, up to the trail's capacity
        if (System.currentTimeMillis() - this.lastTrailTime > 1500L) {
            this.lastTrailTime = System.currentTimeMillis();
            return;
        }
        // Example: lastTrailTime starts at 0, so the first update only stamps the time. Later
        // updates within 1500 ms of the last stamp each add a dot until trailCount reaches 20.
        if (this.trailCount > this.trail.length - 1)
            return;
        this.trail[this.trailCount] = new Point();
        this.trail[this.trailCount].x = this.position.x;
        this.trail[this.trailCount].y = this.position.y;
        this.lastTrailTime = System.currentTimeMillis();
        this.trailCount++;
    }

    public final void render(Graphics g) {
       
    }

    public final void renderTop(Graphics g) {
        this.frameCount++;
        if (this.frameCount < 100) {
            for (int i = 0; i < this.trailCount; i++)
                GameBitmap.drawBitmap(g, this.pathDot, this.trail[i].x, this.trail[i].y);
            return;
        }
        GameController.transitioning = true;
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
    private Point[] trail;
    private int trailCount;
    private long lastTrailTime;
    private Point startPos;
    private float speedScale;
    private GameBitmap fingerSprite;
    private GameBitmap[] fingerFrames;
    private GameBitmap pathDot = new GameBitmap("images/pathDot");
    private int frameCount;

}
