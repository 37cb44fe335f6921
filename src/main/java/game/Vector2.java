/*
 * A mutable two-dimensional float vector, with helpers that take the difference of two Points and
 * scale a vector to unit length. Both helpers return new objects and leave their arguments
 * unchanged.
 */
package game;

public final class Vector2
{
    float x;
    float y;
    
    public Vector2() {
    }
    
    public Vector2(final float x, final float y) {
        this.x = x;
        this.y = y;
    }
    
    /**
     * Returns to minus from, the vector from the first point toward the second.
     */
    public static Vector2 subtract(final Point from, final Point to) {
        final Vector2 difference = new Vector2();
        difference.x = to.x - from.x;
        difference.y = to.y - from.y;
        return difference;
    }
    
    public static Vector2 normalize(final Vector2 vector) {
        final double length = Math.sqrt(vector.x * vector.x + vector.y * vector.y);
        final Vector2 unit = new Vector2();
        // Dividing each component by the length gives length 1, so (3, 4) becomes (0.6, 0.8). A
        // zero vector yields NaN components.
        unit.x = (float)(vector.x / length);
        unit.y = (float)(vector.y / length);
        return unit;
    }
}
