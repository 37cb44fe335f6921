/*
 * Shows the company logo centred on a white screen, then switches to view 201 once more than 3000
 * ms have passed since the scene was built. The input and navigation handlers do nothing, so the
 * scene can't be skipped.
 */
package game;

import javax.microedition.lcdui.Graphics;

import com.taltavik.platform2.GameBitmap;

/**
 * Displays the company logo for three seconds.
 */
public final class SplashScreen extends Scene {
	
	private GameBitmap logoImage;
	private long startTime;
	
	public SplashScreen() {
		logoImage = new GameBitmap("company_logo.png");
		// Timing starts when the object is constructed, not on the first paint.
		startTime = System.currentTimeMillis();
	}
	
	public void update() {
		long currentTime = System.currentTimeMillis();
		// update is the only place where time is checked, so the view changes on the first update
		// after the 3000 ms have passed.
		if (currentTime - startTime > 3000) {
			ViewManager.changeView(201);
		}
	}
	
	public void paint(Graphics g, float viewAlpha) {
		// Clears the whole screen to white every frame before drawing the logo.
		GameBitmap.fillRect(g, 0, 0, Screen.screenWidth, Screen.screenHeight, 255, 255, 255);
		// Draw whatever image is loaded
		GameBitmap.drawFrame(g, logoImage, Screen.screenWidth / 2 - logoImage.getWidth() / 2, Screen.screenHeight / 2 - logoImage.getHeight() / 2);
	}
	
	public void onBack() {
		// Do nothing
	}
	
	public void onSwipe(int direction) {
		// Do nothing
	}

	public void onPause() {
		// Releases the logo image when the scene is paused.
		logoImage = null;
	}
	
	public void keyPressed(int keyCode) { }

	public void keyReleased(int keyCode) { }

	public void pointerPressed(int x, int y) { }

	public void pointerReleased(int x, int y) { }

	public void pointerEvent(int type, int x, int y) { }

}
