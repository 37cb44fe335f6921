/*
 * Plain holder for a bitmap and its integer x and y.
 */
package game;

import com.taltavik.platform2.GameBitmap;

final class ImagePosition
{
	/* Instance Fields */
	GameBitmap image;
	int x;
	int y;
}
