package game;

import com.taltavik.platform2.GameBitmap;
import com.taltavik.platform2.PersistentStore;

import javax.microedition.lcdui.Graphics;

/**
 * The bath's finger hint (GameController.hud). startSwipe shows a dotted path and a finger that
 * moves along it, one pass every given number of seconds, or there and back again for a rubbing
 * hint. It repeats until showTrail is cleared.
 */
public final class SwipeHint extends GameEntity {
    /**
     * On until the first bath is finished ("swipeTuts" stored).
     */
    public static boolean tutsEnabled;
    public boolean showTrail;
    private Point from;
    private Point to;
    private int passTicks;
    private int tick;
    private boolean backAndForth;
    private GameBitmap pathDot = new GameBitmap("images/pathDot");

    public SwipeHint() {
        this.position = new Point();
        // The finger image is shared and is loaded only if nothing has loaded it yet.
        if (GameImages.fingerImage == null) {
            GameImages.fingerImage = new GameBitmap("finger");
        }
        // This is read on every construction. Any stored swipeTuts record turns the hints off.
        tutsEnabled = PersistentStore.readData("swipeTuts") == null;
    }

    /**
     * The points are copied, so the hint stays put while the item is dragged.
     */
    public final void startSwipe(Point start, Point end, int seconds, boolean backAndForth) {
        this.from = new Point(start.x, start.y);
        this.to = new Point(end.x, end.y);
        // There are 30 ticks per second, so 3 seconds gives a 90-tick pass.
        this.passTicks = seconds * 30;
        this.backAndForth = backAndForth;
        this.tick = 0;
        this.position.x = start.x;
        this.position.y = start.y;
        this.showTrail = true;
    }

    public final void update() {
        if (!this.showTrail) {
            return;
        }
        // tick runs from 1 to passTicks and then wraps to 0, so t covers 0 to 1 inclusive.
        if (++this.tick > this.passTicks) {
            this.tick = 0;
        }
        float t = (float) this.tick / this.passTicks;
        if (this.backAndForth) {
            // This folds the pass. A t of 0.25 and a t of 0.75 both give 0.5, so the finger
            // reaches the end halfway through and comes back.
            t = t < 0.5f ? t * 2 : 2 - t * 2;
        }
        this.position.x = (int) MathUtils.lerp(this.from.x, this.to.x, t);
        this.position.y = (int) MathUtils.lerp(this.from.y, this.to.y, t);
    }

    /**
     * Dots every 12 px along the path, then the finger with its tip on position.
     */
    public final void renderTop(Graphics g) {
        if (!this.showTrail) {
            return;
        }
        // This is the Manhattan length over 12. A path 60 across and 36 down gives 8 steps and 9
        // dots. Math.max keeps a path under 12 px from dividing by zero, and such a path gets one
        // dot at its start.
        int steps = (Math.abs(this.to.x - this.from.x) + Math.abs(this.to.y - this.from.y)) / 12;
        for (int i = 0; i <= steps; i++) {
            GameBitmap.drawBitmap(g, this.pathDot, this.from.x + (this.to.x - this.from.x) * i / Math.max(steps, 1) - this.pathDot.getWidth() / 2,
                    this.from.y + (this.to.y - this.from.y) * i / Math.max(steps, 1) - this.pathDot.getHeight() / 2);
        }
        GameBitmap.drawBitmap(g, GameImages.fingerImage, this.position.x - GameImages.fingerImage.getWidth() / 2, this.position.y);
    }

    public final void render(Graphics g) {
    }

    public final void renderOverlay(Graphics g) {
    }

    public final void reset() {
    }

    public final void checkHover(int x, int y) {
    }

    public final void onPointerReleased() {
    }

    public final void dragTo(int x, int y) {
    }
}
