/*
 * Image with an offset in a container; drawPlacement mirrors it using containerWidth.
 */
package com.taltavik.platform;

public final class Placement {

    public Bitmap image;
    public int offsetX, offsetY;
    public int containerWidth;
    public int containerHeight;
}
