/*
 * Shows one of three kitchen foods, chosen by ImageRegistry.foodSet, centred on cameraView, and
 * lets the player carry it to the mascot's mouth. On touch phones, a press inside the image starts
 * a drag, drags move it, and release ends it; without touch, update makes it follow the selector,
 * and a second press puts it down. handleDrop tests the mouth zone on every move: entering it
 * opens the mouth and sets atTarget, and leaving may close it. On release, atTarget marks the food
 * eaten; otherwise it snaps back to origin.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameMIDlet;

import javax.microedition.lcdui.Graphics;

/**
 * The third food in the kitchen (hotdog, pizza or burger), dragged to the mouth like the others.
 */
public final class FastFoodItem extends GameView {
	/**
	 * The resting spot the food returns to after a drop outside the mouth zone.
	 */
	private Point origin;
	private boolean dragging;
	private boolean atTarget;
	/**
	 * Static, so it is shared by every instance; once set, each update asks SceneManager to remove
	 * this item.
	 */
	public static boolean consumed;

	public FastFoodItem() {
		cameraView = new Point();
		// On a 240x320 screen this places the food at (192, 211), which is also copied into
		// origin.
		cameraView.x = (int) (0.8f * Game.screenWidth);
		cameraView.y = (int) (0.66f * Game.screenHeight);
		origin = new Point();
		origin.x = cameraView.x;
		origin.y = cameraView.y;
	}

	public final void update() {
		if (consumed) {
			SceneManager.removeRequested = true;
		}
		// Without touch, the held food follows the selector, and each frame runs the same
		// mouth-zone test as a touch drag.
		if (!GameMIDlet.instance.isTouchSupported() && dragging) {
			cameraView.x = SelectorController.selectorPosition.x;
			cameraView.y = SelectorController.selectorPosition.y;
			handleDrop(cameraView.x, cameraView.y);
		}
	}

	public final void render(Graphics g) {
		if (RoomScreen.state == GameConstants.stateKitchen) {
			// Only the image for the current foodSet is drawn, and nothing is drawn outside the
			// kitchen state.
			if (ImageRegistry.foodSet == 0) {
				Bitmap.draw(g, ImageRegistry.hotdogImage, cameraView.x - ImageRegistry.hotdogImage.getWidth() / 2, cameraView.y - ImageRegistry.hotdogImage.getHeight() / 2);
			}
			if (ImageRegistry.foodSet == 1) {
				Bitmap.draw(g, ImageRegistry.pizzaImage, cameraView.x - ImageRegistry.pizzaImage.getWidth() / 2, cameraView.y - ImageRegistry.pizzaImage.getHeight() / 2);
			}
			if (ImageRegistry.foodSet == 2) {
				Bitmap.draw(g, ImageRegistry.burgerImage, cameraView.x - ImageRegistry.burgerImage.getWidth() / 2, cameraView.y - ImageRegistry.burgerImage.getHeight() / 2);
			}
		}
	}

	public final void onAnimationEnd(int animation) {
		
	}

	public final void pointerPressed(int x, int y) {
		if (GameMIDlet.instance.isTouchSupported()) {
			// The hit box is the union of all three images' bounds, whatever foodSet is, so a
			// press inside the largest image always counts.
			if ((x > cameraView.x - ImageRegistry.hotdogImage.getWidth() / 2 && x < cameraView.x + ImageRegistry.hotdogImage.getWidth() / 2 && y > cameraView.y - ImageRegistry.hotdogImage.getHeight() / 2 && y < cameraView.y + ImageRegistry.hotdogImage.getHeight() / 2)
					|| (x > cameraView.x - ImageRegistry.pizzaImage.getWidth() / 2 && x < cameraView.x + ImageRegistry.pizzaImage.getWidth() / 2 && y > cameraView.y - ImageRegistry.pizzaImage.getHeight() / 2 && y < cameraView.y + ImageRegistry.pizzaImage.getHeight() / 2)
					|| (x > cameraView.x - ImageRegistry.burgerImage.getWidth() / 2 && x < cameraView.x + ImageRegistry.burgerImage.getWidth() / 2 && y > cameraView.y - ImageRegistry.burgerImage.getHeight() / 2 && y < cameraView.y + ImageRegistry.burgerImage.getHeight() / 2)) {
				dragging = true;
				// Picking up food resets the mascot's punch count.
				RoomScreen.punchCount = 0;
			}
		} else if (dragging) {
			if ((x > cameraView.x - ImageRegistry.hotdogImage.getWidth() / 2 && x < cameraView.x + ImageRegistry.hotdogImage.getWidth() / 2 && y > cameraView.y - ImageRegistry.hotdogImage.getHeight() / 2 && y < cameraView.y + ImageRegistry.hotdogImage.getHeight() / 2)
					|| (x > cameraView.x - ImageRegistry.pizzaImage.getWidth() / 2 && x < cameraView.x + ImageRegistry.pizzaImage.getWidth() / 2 && y > cameraView.y - ImageRegistry.pizzaImage.getHeight() / 2 && y < cameraView.y + ImageRegistry.pizzaImage.getHeight() / 2)
					|| (x > cameraView.x - ImageRegistry.burgerImage.getWidth() / 2 && x < cameraView.x + ImageRegistry.burgerImage.getWidth() / 2 && y > cameraView.y - ImageRegistry.burgerImage.getHeight() / 2 && y < cameraView.y + ImageRegistry.burgerImage.getHeight() / 2)) {
				// Without touch, a second press on the held food drops it, and resetPosition then
				// decides eaten or returned.
				dragging = false;
				resetPosition();
				RoomScreen.punchCount = 0;
			}
		} else {
			if ((x > cameraView.x - ImageRegistry.hotdogImage.getWidth() / 2 && x < cameraView.x + ImageRegistry.hotdogImage.getWidth() / 2 && y > cameraView.y - ImageRegistry.hotdogImage.getHeight() / 2 && y < cameraView.y + ImageRegistry.hotdogImage.getHeight() / 2)
					|| (x > cameraView.x - ImageRegistry.pizzaImage.getWidth() / 2 && x < cameraView.x + ImageRegistry.pizzaImage.getWidth() / 2 && y > cameraView.y - ImageRegistry.pizzaImage.getHeight() / 2 && y < cameraView.y + ImageRegistry.pizzaImage.getHeight() / 2)
					|| (x > cameraView.x - ImageRegistry.burgerImage.getWidth() / 2 && x < cameraView.x + ImageRegistry.burgerImage.getWidth() / 2 && y > cameraView.y - ImageRegistry.burgerImage.getHeight() / 2 && y < cameraView.y + ImageRegistry.burgerImage.getHeight() / 2)) {
				dragging = true;
				RoomScreen.punchCount = 0;
			}
		}
	}

	public final void pointerReleased(int x, int y) {
		if (GameMIDlet.instance.isTouchSupported()) {
			resetPosition();
		}
	}

	/**
	 * Ending a drag at the mouth counts one eaten item; anywhere else, the food goes back to
	 * origin.
	 */
	private void resetPosition() {
		dragging = false;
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

	private void handleDrop(int x, int y) {
		if (GameMIDlet.instance.isTouchSupported()) {
			// On 240x320 the touch mouth zone is x 85..155 and y 113..207, exclusive bounds on 84,
			// 156, 112 and 208.
			if (x > (int) (0.35f * Game.screenWidth) && x < (int) (0.65f * Game.screenWidth) && y > (int) (0.35f * Game.screenHeight) && y < (int) (0.65f * Game.screenHeight)) {
				onReachTarget();
			} else {
				notifyDropped(x, y);
				atTarget = false;
			}
		} else {
			// The selector zone is narrower: x 97..143 and y 113..181 on 240x320.
			if (x > (int) (0.4f * Game.screenWidth) && x < (int) (0.6f * Game.screenWidth) && y > (int) (0.35f * Game.screenHeight) && y < (int) (0.57f * Game.screenHeight)) {
				onReachTarget();
			} else {
				notifyDropped(x, y);
				atTarget = false;
			}
		}
	}

	private void notifyDropped(int x, int y) {
		// notifyDropped runs before atTarget is cleared, so atTarget true here means the food has
		// just left the zone; that, or a point in the top quarter or below 70% of the height,
		// closes a mouth that is opening.
		if ((x > 0 && x < Game.screenWidth && (y < (int) (0.25f * Game.screenHeight) || y > (int) (0.7f * Game.screenHeight)) || atTarget) && Mascot.instance.scene.currentIndex == GameConstants.animMouthOpening) {
			Mascot.instance.scene.setState(GameConstants.animMouthClosing, false, 1);
		}
	}

	private void onReachTarget() {
		// Reaching the mouth clears the other foods' consumed flags.
		Mascot.instance.scene.setState(GameConstants.animMouthOpening, false, 1);
		atTarget = true;
		if (DrinkItem.consumed) {
			DrinkItem.consumed = false;
		}
		if (FoodItem.consumed) {
			FoodItem.consumed = false;
		}
	}
}
