/*
 * Runs the cycling mini-game: a marker slides back and forth across the cycling bar, and the
 * player taps it when it lies over a target. update moves the marker by the static speed, bounces
 * it at the bar's ends and speeds it up when the score gain check fires. checkHover handles a tap:
 * it reverses direction and, once started, tests the overlap with GameController.cyclingTarget,
 * then either scores and moves the target or makes the Pet fall. speed and started are static, so
 * they are shared with other code and keep their values across instances.
 */
package game;

import javax.microedition.lcdui.Graphics;

import com.taltavik.platform2.GameBitmap;
import com.taltavik.platform2.PlatformService;
import com.taltavik.platform2.PersistentStore;

public final class CyclingMarker extends GameEntity {

	private GameBitmap[] frameImages;
	
	private float leftBound;
	private float rightBound;
	private int spawnWidth;
	public static int speed;
	private boolean speedUp;
	public static boolean started;
	private int idleTicks;
	
	public static TapTutorial tutorialHint;
	private final String tutorialSaved; // Allows tutorial to show up only once
	
	public CyclingMarker() {
		layer = 423;
		position = new Point();
		position.x = (int)(0.65f * Screen.screenWidth);
		position.y = (int)(0.93f * Screen.screenHeight);
		frameImages = new GameBitmap[] {
				GameImages.cyclingMarkerImage
		};
		
		animation = new AnimationPlayer(this);
		animation.addFrames(frameImages, 1000);
		
		// Set spawn range
		spawnWidth = GameImages.cyclingBarImage.getWidth();
		leftBound = GameState.posGymBarHigh.x;
		// The bounds span the bar image's width from the bar's x position; the marker's centre
		// moves between them.
		rightBound = GameState.posGymBarHigh.x + spawnWidth;
		
		speed = 3;
		
		// Activate the cycling tutorial
		TapTutorial.cyclingActive = true;
		tutorialSaved = PersistentStore.readData("TAPTUTSCYCLING");
		// cyclingActive was just set to true, so the hint is added only when nothing is stored
		// under "TAPTUTSCYCLING".
		if (TapTutorial.cyclingActive && tutorialSaved == null) {
			tutorialHint = new TapTutorial(GameController.cyclingTarget.position.x, position.y);
			GameController.gameObjects.add(tutorialHint);
		}
	}
	
	public void update() {
		position.x += speed;
		// check if reached left-most or right-most point
			if (position.x < leftBound) {
				position.x = (int) leftBound;
				speed = -speed;
			} else if (position.x > rightBound) {
				position.x = (int) rightBound;
				speed = -speed;
			}
		
		
		// On the first update, the Pet starts exercising and the marker frame resets if the Pet is
		// still idle.
		if(!started){
			Pet.instance.resumeExercise();
			if(Pet.instance.animation.currentSequence == Pet.IDLE)
				animation.currentFrame = 0;
			started = true;
		} else if(Pet.instance.animation.currentSequence == Pet.FALL){
			// While the Pet is in its FALL sequence, exercise resumes after more than 50 updates,
			// and the counter then restarts.
			idleTicks++;
			if(idleTicks > 50)
			{
				idleTicks = 0;
				Pet.instance.resumeExercise();
			}
		}
		speedUp = GameState.cycleHighScore.gainedOver10();
		if(speedUp)
		{
			// This always sets the direction to rightward and raises the speed by one; for
			// example, -3 becomes 4. The animation also advances twice on that tick.
			speed = Math.abs(speed)+1;
			animation.advance();
		}
		animation.advance();
	}
	public void renderOverlay(Graphics g) {
	}

	public void render(Graphics g) {
	}
	public void renderTop(Graphics g) {
		GameBitmap.drawFrame(g, animation.frames[animation.currentSequence][animation.currentFrame], position.x - animation.getFrameWidth()/2, position.y - animation.getFrameHeight()/2);	
	}
	public void checkHover(int x, int y) {
		// Every tap reverses direction, even before the game has started.
		speed = -speed;
		if(started)
		{
			// Hit test: the marker's span overlaps the target's itemX..itemRightX. For example, a
			// 20-wide marker at x=100 spans 90..110, which overlaps a target at 105..130.
			if(	position.x + GameImages.cyclingMarkerImage.getWidth() / 2 > GameController.cyclingTarget.itemX
				&& position.x - GameImages.cyclingMarkerImage.getWidth() / 2 < GameController.cyclingTarget.itemRightX)
			{
				// The new target position is kept one target width inside each bound.
				GameController.cyclingTarget.position.x = PlatformService.randomRange( (int)leftBound + GameImages.cyclingTargetImage.getWidth(), (int)rightBound - GameImages.cyclingTargetImage.getWidth());
				GameState.cycleHighScore.addScore();
				Pet.instance.resumeExercise();
			}else
				Pet.instance.startFalling();
		}
	}

	public void reset() {
	}

	public void onPointerReleased() {

	}
	
	public void dragTo(int x, int y) {

	}
}
