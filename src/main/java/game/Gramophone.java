/*
 * Shows a two-frame gramophone animation on layer 419, placed at a fixed fraction of the screen.
 * The constructor loads both frames at 1000 each, starts sequence 0 and sets active to true.
 * update advances the animation, render draws the current frame centred on position, and the
 * remaining hooks do nothing.
 */
package game;

import javax.microedition.lcdui.Graphics;

import com.taltavik.platform2.GameBitmap;

public final class Gramophone extends GameEntity {
	
	private GameBitmap[] frameImages;
	public boolean active = false;
	
	public Gramophone() {
		layer = 419;
		position = new Point();
		velocity = new Point();
		frameImages = new GameBitmap[] {
			GameImages.gramophoneImageA, GameImages.gramophoneImageB
		};
		position.y = (int)(Screen.screenHeight * .45);
		position.x = (int)(Screen.screenWidth * .47);
		
		animation = new AnimationPlayer(this);
		animation.addFrames(frameImages, 1000);
		animation.setSequence(0, false, 1);
		
		active = true;
	}
	
	public void update() {
		animation.advance();
	}
	public void render(Graphics g) {
		// Half the frame size is subtracted so the frame is centred on position.
		GameBitmap.drawFrame(g, animation.frames[animation.currentSequence][animation.currentFrame], position.x - animation.getFrameWidth()/2, position.y - animation.getFrameHeight()/2);
	}

	public void renderOverlay(Graphics g) {
		
	}

	public void renderTop(Graphics g) {
	
	}

	public void reset() {
	}

	public void onPointerReleased() {
	}

	public void dragTo(int x, int y) {
		
	}

	public void checkHover(int x, int y) {
		
	}
}
