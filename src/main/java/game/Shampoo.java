/*
 * Once the bottle is dragged above and to the left of a target point, it advances its animation
 * once and shows a hint image that repeatedly falls from it. A pointer release over it while item
 * 1002 is active marks it selected, hides it and bumps the selected item. While the static
 * fadingOut flag is true, fade rises each update until it passes fadeTarget, which requests a
 * scene transition.
 */
package game;

import com.taltavik.platform2.GameBitmap;

/**
 * A draggable shampoo bottle that shows a falling hint once it is moved into the target area,
 * then fades out.
 */
public final class Shampoo extends GameEntity {
	static boolean fadingOut = false;

	private boolean hovered;
	private boolean selected;
	private boolean showHint;
	private boolean released;
	private int hintX;
	private int hintY;
	private Point target;
	/**
	 * startFade copies GameState.fadeOrigin.y at construction, and fade and fadeTarget start from
	 * it.
	 */
	private float fade, fadeTarget, startFade = GameState.fadeOrigin.y;
	private float fadeStep;

	public Shampoo() {
		fadingOut = false;
		this.fade = (this.fadeTarget = this.startFade);
		GameController.hud.showTrail = false;
		this.position = new Point();
		this.position.x = (int) (Screen.screenWidth * 0.75f);
		this.position.y = (int) (Screen.screenHeight * 0.40f);
		this.animation = new AnimationPlayer(this);
		this.animation.addFrames(GameImages.shampooImages, 500);
		// fadeStep is the hint's fall per update, and fade moves by a fifth of it. Example: 320
		// high gives 4, so fade moves 0.8.
		this.fadeStep = (int) (Screen.screenHeight * 0.0125);
		resetHint();
		this.context = new ScreenRect(this, 0, 0);
		target = new Point();
		target.x = (int) (Screen.screenWidth * 0.60f);
		target.y = (int) (Screen.screenHeight * 0.3f);
		// With tutorials on, a finger swipe hint runs from the bottle to just above the target.
		if (SwipeHint.tutsEnabled || MainMenuScreen.tutorialOn)
		{
			GameController.hud.startSwipe(position, new Point(target.x, target.y - GameImages.fingerImage.getHeight()), 3, false);
		}
	}

	public final void update() {

		// released makes this trigger only once. The x limit is widened by half the pet's image
		// width.
		if (position.y < target.y && position.x < target.x
				+ Pet.instance.animation.getImageWidth() / 2
				&& (!released)) {
			this.animation.advance();

			this.showHint = true;
			released = true;
		}
		// The hint falls until it passes 45% of the height, then restarts at the bottle. On a
		// 320-high screen it wraps once hintY exceeds 144.
		if (this.hintY > (Screen.screenHeight * 0.45f)) {
			resetHint();
		} else {
			this.hintY += this.fadeStep;
		}

		// fade is lowered only while selected, at or above startFade, and while no TrailEffect is
		// active.
		if (fade >= startFade && selected && !TrailEffect.active) {

			fade -= fadeStep / 5;
		}

		if (fadingOut) {

			fade += fadeStep / 5;
			if (fade > fadeTarget) {

				GameController.transitioning = true;
			}
		}

		this.context.updateFromEntity(this, 0, 0);
	}

	public final void render(javax.microedition.lcdui.Graphics g) {

		// Once selected, neither the bottle nor the hint is drawn.
		if (!selected) {
			GameBitmap
					.drawBitmap(
							g,
							this.animation.frames[animation.currentSequence][animation.currentFrame],
							this.position.x - this.animation.getFrameWidth()
									/ 2, this.position.y
									- this.animation.getFrameHeight() / 2);

			if (this.showHint) {
				GameBitmap.drawBitmap(g, GameImages.hintImage, this.hintX,
						this.hintY);
			}
		}
	}

	public final void renderOverlay(javax.microedition.lcdui.Graphics g) {
	}

	public final void reset() {
	}

	public final void checkHover(int x, int y) {
		// Bounds are strict and come from context, which update refreshes each frame.
		if (x > this.context.left && x < this.context.right) {
			if (y > this.context.top && y < this.context.bottom) {
				hovered = true;
				return;
			}
		}
		hovered = false;
	}

	public final void onPointerReleased() {
		// Acts only while item 1002 is current. The increment makes later releases return early.
		if (GameState.selectedItem != 1002)
			return;
		if (this.hovered && this.showHint) {

			selected = true;
			GameState.selectedItem++;
		}
	}

	public final void dragTo(int x, int y) {
		// Moves only if the last hover check was inside. The position is the bottle's centre,
		// since render subtracts half a frame.
		if (this.hovered) {
			this.position.x = x;
			this.position.y = y;
		}
	}

	public final void renderTop(javax.microedition.lcdui.Graphics g) {
	}

	private void resetHint() {
		// The hint starts level with the bottle frame's left edge, at the bottle's centre height.
		this.hintX = this.position.x - this.animation.getFrameWidth() / 2;
		this.hintY = this.position.y;
	}
}
