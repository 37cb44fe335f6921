/*
 * Draggable kitchen item that the player carries onto the mascot's mouth region to feed it. On
 * touch devices, pointerPressed, pointerDragged and pointerReleased drive it. On other devices, a
 * press toggles dragging, and each update then moves the item to
 * SelectorController.selectorPosition. While the item moves, handleDrop tests it against a centre
 * region: onReachTarget opens the mascot's mouth, and notifyDropped closes it. resetPosition then
 * either marks the item consumed or snaps it back to origin. Mascot reads the static consumed flag
 * and the sibling items clear it; once it is set, update asks SceneManager to remove this item.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameMIDlet;

import javax.microedition.lcdui.Graphics;

public final class DrinkItem extends GameView {
	/**
	 * Start position, captured once in the constructor; resetPosition moves the item back here
	 * when a drag ends outside the target.
	 */
	private Point origin;
	private boolean dragging;
	/**
	 * True while the latest drag position lay inside the target region; resetPosition uses it to
	 * decide whether the drop counts as eating.
	 */
	private boolean atTarget;
	/**
	 * Static, so it is shared and readable by Mascot and the other items; once true, update
	 * requests this item's removal.
	 */
	public static boolean consumed;

	public DrinkItem() {
		cameraView = new Point();
		// Starts at 20% across and 67% down the screen, e.g. (48, 214) on a 240x320 screen.
		cameraView.x = (int) (0.2f * Game.screenWidth);
		cameraView.y = (int) (0.67f * Game.screenHeight);
		origin = new Point();
		origin.x = cameraView.x;
		origin.y = cameraView.y;
	}

	public final void update() {
		if (consumed) {
			// SceneManager.update clears this flag before each item's update and removes the item
			// when the flag comes back set.
			SceneManager.removeRequested = true;
		}
		// Without touch, the carried item follows the on-screen selector every frame instead of
		// pointer drags.
		if (!GameMIDlet.instance.isTouchSupported() && dragging) {
			cameraView.x = SelectorController.selectorPosition.x;
			cameraView.y = SelectorController.selectorPosition.y;
			handleDrop(cameraView.x, cameraView.y);
		}
	}

	public final void render(Graphics g) {
		// Only drawn in the kitchen state; foodSet picks one of three images, each centred on
		// cameraView with its own small vertical offset.
		if (RoomScreen.state == GameConstants.stateKitchen) {
			if (ImageRegistry.foodSet == 0) {
				Bitmap.draw(g, ImageRegistry.breadImage, cameraView.x - ImageRegistry.breadImage.getWidth() / 2, cameraView.y - ImageRegistry.breadImage.getHeight() / 2 + 3);
			}
			if (ImageRegistry.foodSet == 1) {
				Bitmap.draw(g, ImageRegistry.biscuitsImage, cameraView.x - ImageRegistry.biscuitsImage.getWidth() / 2, cameraView.y - ImageRegistry.biscuitsImage.getHeight() / 2);
			}
			if (ImageRegistry.foodSet == 2) {
				Bitmap.draw(g, ImageRegistry.frenchFriesImage, cameraView.x - ImageRegistry.frenchFriesImage.getWidth() / 2, cameraView.y - ImageRegistry.frenchFriesImage.getHeight() / 2 - 7);
			}
		}
	}

	public final void onAnimationEnd(int animation) {
		
	}

	public final void pointerPressed(int x, int y) {
		if (GameMIDlet.instance.isTouchSupported()) {
			// The hit box is the union of all three images' bounds centred on cameraView, with
			// strict comparisons so points on an edge miss.
			if ((x > cameraView.x - ImageRegistry.breadImage.getWidth() / 2 && x < cameraView.x + ImageRegistry.breadImage.getWidth() / 2 && y > cameraView.y - ImageRegistry.breadImage.getHeight() / 2 && y < cameraView.y + ImageRegistry.breadImage.getHeight() / 2)
					|| (x > cameraView.x - ImageRegistry.biscuitsImage.getWidth() / 2 && x < cameraView.x + ImageRegistry.biscuitsImage.getWidth() / 2 && y > cameraView.y - ImageRegistry.biscuitsImage.getHeight() / 2 && y < cameraView.y + ImageRegistry.biscuitsImage.getHeight() / 2)
					|| (x > cameraView.x - ImageRegistry.frenchFriesImage.getWidth() / 2 && x < cameraView.x + ImageRegistry.frenchFriesImage.getWidth() / 2 && y > cameraView.y - ImageRegistry.frenchFriesImage.getHeight() / 2 && y < cameraView.y + ImageRegistry.frenchFriesImage.getHeight() / 2)) {
				dragging = true;
				RoomScreen.punchCount = 0;
			}
		} else if (dragging) {
			if ((x > cameraView.x - ImageRegistry.breadImage.getWidth() / 2 && x < cameraView.x + ImageRegistry.breadImage.getWidth() / 2 && y > cameraView.y - ImageRegistry.breadImage.getHeight() / 2 && y < cameraView.y + ImageRegistry.breadImage.getHeight() / 2)
					|| (x > cameraView.x - ImageRegistry.biscuitsImage.getWidth() / 2 && x < cameraView.x + ImageRegistry.biscuitsImage.getWidth() / 2 && y > cameraView.y - ImageRegistry.biscuitsImage.getHeight() / 2 && y < cameraView.y + ImageRegistry.biscuitsImage.getHeight() / 2)
					|| (x > cameraView.x - ImageRegistry.frenchFriesImage.getWidth() / 2 && x < cameraView.x + ImageRegistry.frenchFriesImage.getWidth() / 2 && y > cameraView.y - ImageRegistry.frenchFriesImage.getHeight() / 2 && y < cameraView.y + ImageRegistry.frenchFriesImage.getHeight() / 2)) {
				dragging = false;
				resetPosition();
				RoomScreen.punchCount = 0;
			}
		} else {
			if ((x > cameraView.x - ImageRegistry.breadImage.getWidth() / 2 && x < cameraView.x + ImageRegistry.breadImage.getWidth() / 2 && y > cameraView.y - ImageRegistry.breadImage.getHeight() / 2 && y < cameraView.y + ImageRegistry.breadImage.getHeight() / 2)
					|| (x > cameraView.x - ImageRegistry.biscuitsImage.getWidth() / 2 && x < cameraView.x + ImageRegistry.biscuitsImage.getWidth() / 2 && y > cameraView.y - ImageRegistry.biscuitsImage.getHeight() / 2 && y < cameraView.y + ImageRegistry.biscuitsImage.getHeight() / 2)
					|| (x > cameraView.x - ImageRegistry.frenchFriesImage.getWidth() / 2 && x < cameraView.x + ImageRegistry.frenchFriesImage.getWidth() / 2 && y > cameraView.y - ImageRegistry.frenchFriesImage.getHeight() / 2 && y < cameraView.y + ImageRegistry.frenchFriesImage.getHeight() / 2)) {
				dragging = true;
				RoomScreen.punchCount = 0;
			}
		}
	}

	public final void pointerReleased(int x, int y) {
		if (GameMIDlet.instance.isTouchSupported()) {
			// Runs on every touch release; resetPosition clears dragging and either consumes the
			// item or returns it to origin.
			resetPosition();
		}
	}

	private void resetPosition() {
		dragging = false;
		// A drop inside the target counts as one eaten item, and the item stays where it was
		// dropped until update removes it.
		if (atTarget) {
			consumed = true;
			RoomScreen.eatenCount++;
		} else {
			cameraView.x = origin.x;
			cameraView.y = origin.y;
		}
	}

	public final void pointerDragged(int x, int y) {
		if (GameMIDlet.instance.isTouchSupported()) {
			if (dragging) {
				cameraView.x = x;
				cameraView.y = y;
				handleDrop(x, y);
			}
		}
	}

	/**
	 * Target regions differ by input. Touch uses the middle 30% of width and height, e.g. x in
	 * (84, 156) and y in (112, 208) on 240x320. The selector uses x in (96, 144) and y in (112,
	 * 182).
	 */
	private void handleDrop(int x, int y) {
		if (GameMIDlet.instance.isTouchSupported()) {
			if (x > (int) (0.35f * Game.screenWidth) && x < (int) (0.65f * Game.screenWidth) && y > (int) (0.35f * Game.screenHeight) && y < (int) (0.65f * Game.screenHeight)) {
				onReachTarget();
			} else {
				notifyDropped(x, y);
				// Cleared only after notifyDropped, so that a drag that has just left the target
				// still closes the mouth through its atTarget test.
				atTarget = false;
			}
		} else {
			if (x > (int) (0.4f * Game.screenWidth) && x < (int) (0.6f * Game.screenWidth) && y > (int) (0.35f * Game.screenHeight) && y < (int) (0.57f * Game.screenHeight)) {
				onReachTarget();
			} else {
				notifyDropped(x, y);
				atTarget = false;
			}
		}
	}

	private void notifyDropped(int x, int y) {
		// Closes the mouth only while mouth opening is the current animation, and only if the item
		// has just left the target or lies within the screen width and above 25% or below 70% of
		// its height.
		if ((x > 0 && x < Game.screenWidth && (y < (int) (0.25f * Game.screenHeight) || y > (int) (0.7f * Game.screenHeight)) || atTarget) && Mascot.instance.scene.currentIndex == GameConstants.animMouthOpening) {
			Mascot.instance.scene.setState(GameConstants.animMouthClosing, false, 1);
		}
	}

	private void onReachTarget() {
		// Runs on every drag step inside the target. It also clears the other two items' consumed
		// flags before this item can set its own on release.
		Mascot.instance.scene.setState(GameConstants.animMouthOpening, false, 1);
		atTarget = true;
		if (FoodItem.consumed) {
			FoodItem.consumed = false;
		}
		if (FastFoodItem.consumed) {
			FastFoodItem.consumed = false;
		}
	}
}
