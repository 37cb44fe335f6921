package game;

import javax.microedition.lcdui.Graphics;

import com.taltavik.platform2.GameBitmap;

public final class CenterMenuButton extends GameEntity {
	
	private GameBitmap[] frameImages;
	
	public CenterMenuButton() {
		layer = 418;
		position = new Point();
		velocity = new Point();
		frameImages = new GameBitmap[] {
			GameImages.centerMenuImageA, GameImages.centerMenuImageB
		};
		position.y = (int) (0.5 * Screen.screenWidth);
		position.x = (int) (0.5 * Screen.screenHeight);
		
		animation = new Animator(this);
		animation.addFrames(frameImages, 1000);
		animation.setSequence(0, false, 1);
	}
	
	public void update() {
		animation.advance();
	}
	public void paintSprite(Graphics g) {
			GameBitmap.drawFrame(g, animation.frames[animation.currentSequence][animation.currentFrame], position.x - animation.getFrameWidth()/2, position.y - animation.getFrameHeight()/2);
	}

	public void paintBackdrop(Graphics g) {
		
	}

	public void paintOverlay(Graphics g) {
	
	}

	public void onEnter() {
	}

	public void onExit() {
	}

	public void onPointerDragged(int x, int y) {
		
	}

	public void onPointerPressed(int x, int y) {
		
	}
}
