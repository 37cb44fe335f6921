/*
 * Draws a kitchen table image centred horizontally, with its bottom just above the screen's bottom
 * edge. Every other entity callback is empty. The constructor loads the kitchen images and places
 * three points at fixed fractions of the screen size.
 */
package game;

import com.taltavik.platform2.GameBitmap;

import javax.microedition.lcdui.Graphics;

/**
 * The button points are static. Each new KitchenTable overwrites them for every instance.
 */
public final class KitchenTable extends GameEntity {

	private static boolean visible;
	private static boolean paused;
	private static Point buttonA;
	private static Point buttonB;
	private static Point buttonC;
	public static boolean ready;

	public KitchenTable() {
		GameImages.loadKitchenImages();
		this.buttonA = new Point();
		// Fractions are truncated toward zero: on a 240-wide screen, 240 * 0.09 = 21.6 becomes 21.
		buttonA.x = (int)(Screen.screenWidth * 0.09);
		buttonA.y = (int)(Screen.screenHeight * 0.53);

		this.buttonB = new Point();
		buttonB.x = (int)(Screen.screenWidth * 0.47);
		buttonB.y = (int)(Screen.screenHeight * 0.55);

		this.buttonC = new Point();
		buttonC.x = (int)(Screen.screenWidth * 0.70);
		buttonC.y = (int)(Screen.screenHeight * 0.53);

		// visible and paused are static, so building a new table also clears them for every
		// earlier one.
		visible = false;
		paused = false;

	}

	public final void update() {
	}

	public final void renderOverlay(Graphics g) {
	}

	public final void render(Graphics g) {
		
		// Example: on a 240x320 screen with a 100x50 image, x = 120 - 50 = 70 and y = (int)(318.4
		// - 50) = 268.
		GameBitmap.drawBitmap(g, GameImages.kitchenTableImage, Screen.screenWidth / 2 - GameImages.kitchenTableImage.getWidth() / 2, (int)(Screen.screenHeight * 0.995 - GameImages.kitchenTableImage.getHeight()));
	}

	public final void renderTop(Graphics g) {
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
