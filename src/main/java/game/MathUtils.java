/*
 * Numeric helpers for angle lookup, clamping, interpolation, squared distances and growing
 * two-dimensional arrays. A static initialiser fills sine, cosine and tangent tables for whole
 * degrees 0 to 90. angleBetween searches the tangent table for the nearest whole-degree reference
 * angle, then maps it into the right quadrant.
 */
package game;

import com.taltavik.platform2.SpriteFrame;

public final class MathUtils
{
    private static float[] sinTable;
    private static float[] cosTable;
    /**
     * Indexed by degree. In floating point, tan of 90° comes out as a very large finite value
     * rather than infinity, so the table rises strictly and the binary search can rely on that
     * order.
     */
    private static float[] tanTable;
    
    static {
        MathUtils.sinTable = new float[91];
        MathUtils.cosTable = new float[91];
        MathUtils.tanTable = new float[91];
        for (int i = 0; i <= 90; ++i) {
            MathUtils.sinTable[i] = (float)Math.sin(Math.toRadians(i));
            MathUtils.cosTable[i] = (float)Math.cos(Math.toRadians(i));
            MathUtils.tanTable[i] = (float)Math.tan(Math.toRadians(i));
        }
    }
    
    /**
     * Returns a new outer array one slot longer. Existing rows are shared rather than copied, and
     * the new last row is null until a caller fills it.
     */
    public static int[][] expandIntArray(final int[][] array, final int n) {
        final int[][] array2 = new int[array.length + 1][];
        System.arraycopy(array, 0, array2, 0, array.length);
        return array2;
    }
    
    /**
     * Same growth as expandIntArray, for frame arrays. The new last slot is null.
     */
    public static SpriteFrame[][] expandMediaArray(final SpriteFrame[][] array, final int n) {
        final SpriteFrame[][] array2 = new SpriteFrame[array.length + 1][];
        System.arraycopy(array, 0, array2, 0, array.length);
        return array2;
    }
    
    // The lower bound is always 0; the second argument is not used
    public static float clamp(final float value, final float min, final float max) {
        // Examples: clamp(-5, 10, 100) returns 0, and clamp(150, 0, 100) returns 100.
        if (value <= 0.0f) {
            return 0.0f;
        }
        if (value >= max) {
            return max;
        }
        return value;
    }
    
    /**
     * t = 0 gives from and t = 1 gives to. Example: lerp(10, 20, 0.25) = 12.5. t is not clamped, so
     * values outside 0 to 1 extrapolate.
     */
    public static float lerp(final float from, final float to, final float t) {
        return from + t * (to - from);
    }
    
    /**
     * Angle of the direction from point2 to point, in whole degrees 0 to 359, measured from +x
     * toward +y. A zero x gives 90, or 270 when y is negative; two equal points give 90.
     */
    public static double angleBetween(final Point point, final Point point2) {
        // Unit direction from point2 to point. Equal points make invLength infinite and both
        // components NaN, and a NaN fails every later comparison, which is how the result comes
        // out as 90.
        final Vector2 direction = new Vector2(point.x - point2.x, point.y - point2.y);
        final float invLength = 1.0f / (float)Math.sqrt(direction.x * direction.x + direction.y * direction.y);
        direction.x *= invLength;
        direction.y *= invLength;
        int tableAngle;
        if (Math.abs(direction.x) > 0.0f) {
            // |y/x| is the tangent of the first-quadrant reference angle. For example, (1, 1)
            // gives 1.0, which matches tanTable[45] on the very first probe, since (0 + 90) / 2 =
            // 45.
            final float ratio = Math.abs(direction.y / direction.x);
            final float[] array = MathUtils.tanTable;
            // Binary search for the table entry closest to the tangent
            int low = 0;
            int high = array.length - 1;
            while (true) {
                if (low > high) {
                    tableAngle = -1;
                    break;
                }
                final int mid = (low + high) / 2;
                if (ratio == array[mid]) {
                    tableAngle = mid;
                    break;
                }
                if (ratio > array[mid]) {
                    low = mid + 1;
                    // Once ratio falls between two neighbouring entries, the closer one is chosen.
                    // For example, ratio 0.5 lies between tan 26° ≈ 0.488 and tan 27° ≈ 0.510, so
                    // 27 is picked.
                    if (ratio < array[low]) {
                        tableAngle = (array[low] - ratio < ratio - array[mid] ? low : mid);
                        break;
                    }
                }
                else if (ratio < array[mid]) {
                    high = mid - 1;
                    if (ratio > array[high]) {
                        tableAngle = (ratio - array[high] < array[mid] - ratio ? high : mid);
                        break;
                    }
                }
            }
        }
        else {
            tableAngle = 90;
        }
        int angle = tableAngle;
        // Maps the reference angle into its quadrant. With a reference of 45: (-1, 1) gives 135,
        // (-1, -1) gives 225, and (1, -1) gives 315.
        if (direction.x < 0.0f && direction.y >= 0.0f) {
            angle = 180 - angle;
        }
        else if (direction.x < 0.0f && direction.y < 0.0f) {
            angle += 180;
        }
        else if (direction.x >= 0.0f && direction.y < 0.0f) {
            angle = 360 - angle;
        }
        return angle;
    }
    
    /**
     * Squared Euclidean distance, which avoids a square root when only comparing distances. For
     * example, (0, 0) to (3, 4) gives 25.
     */
    public static float distanceSquared(final float x1, final float y1, final float x2, final float y2) {
        return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
    }
    
    /**
     * A single squared axis difference. For example, squared(3, 7) = 16.
     */
    public static float squared(final float a, final float b) {
        return (a - b) * (a - b);
    }
}
