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
     * Returns point2 minus point, the vector from the first point toward the second.
     */
    public static Vector2 subtract(final Point point, final Point point2) {
        final Vector2 vector2;
        (vector2 = new Vector2()).x = point2.x - point.x;
        vector2.y = point2.y - point.y;
        return vector2;
    }
    
    /**
     * A zero-length input divides 0 by 0 and gives NaN in both parts.
     */
    public static Vector2 normalize(final Vector2 vector2) {
        final double sqrt2 = Math.sqrt(vector2.x * vector2.x + vector2.y * vector2.y);
        final Vector2 vector3;
        (vector3 = new Vector2()).x = (float)(vector2.x / sqrt2);
        vector3.y = (float)(vector2.y / sqrt2);
        return vector3;
    }
}
