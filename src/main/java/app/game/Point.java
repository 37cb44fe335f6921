package app.game;

/**
 * A screen position in pixels.
 */
public final class Point {

    /**
     * Mutable, so objects move by writing x and y in place.
     */
    public int x, y;

    public Point() {
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
