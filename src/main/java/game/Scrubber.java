/*
 * A brush the player drags onto the pet's head to scrub it. The constructor places it near the top
 * centre and adds a SwipeTrail hint running from the brush toward the head. checkHover arms
 * dragging, and dragTo moves the brush and sets the static cleaningDone flag on contact with the
 * head. A later release then marks the brush finished, returns the pet to idle and advances
 * GameState.selectedItem, and the next update sets GameController.transitioning.
 */
package game;

import javax.microedition.lcdui.Graphics;

import com.taltavik.platform2.GameBitmap;

public final class Scrubber extends GameEntity
{
	public static boolean cleaningDone = false;
	private boolean finished;
	private boolean touching;
	private SwipeTrail foam;

	public void update()
	{
		if (finished)
		{
			GameController.transitioning = true;
		}
	}

	public void render(Graphics graphics)
	{
		GameBitmap.drawBitmap(graphics,
				animation.frames[animation.currentSequence][animation.currentFrame],
				position.x - animation.getFrameWidth() / 2,
				position.y - animation.getFrameHeight() / 2);
	}

	public void reset()
	{
	}

	public void renderTop(Graphics graphics)
	{
	}

	public void renderOverlay(Graphics graphics)
	{
	}

	public void checkHover(int x, int y)
	{
		// Recomputed on every press, so a press outside the scrubButtonImage bounds disarms
		// dragging.
		touching = x > position.x - GameImages.scrubButtonImage.getWidth() / 2
				&& x < position.x + GameImages.scrubButtonImage.getWidth() / 2
				&& y > position.y - GameImages.scrubButtonImage.getHeight() / 2
				&& y < position.y + GameImages.scrubButtonImage.getHeight() / 2;
	}

	public void onPointerReleased()
	{
		if (cleaningDone)
		{
			finished = true;
			Pet.instance.animation.setSequence(Pet.IDLE, true, -1);
			Pet.instance.setIdleState();
			GameState.selectedItem++;
		}
	}

	public void dragTo(int x, int y)
	{
		if (!touching)
		{
			return;
		}
		position.x = x;
		position.y = y;
		if (Pet.instance.isTouchingHead(x, y))
		{
			System.out.println("inside.........................");

			Pet.instance.playScrub();
			cleaningDone = true;
		}
		else
		{
			System.out.println("done with brushing");
			// Moving off the head while still dragging drops the pet back to its looping idle.
			Pet.instance.setIdleStateLooping();
		}
	}

	public Scrubber()
	{
		layer = 433;
		position = new Point((int) (Screen.screenWidth * 0.5F), (int) (Screen.screenHeight * 0.3F));
		animation = new AnimationPlayer(this);
		animation.addFrames(GameImages.brushImages, 500);
		velocity = new Point((int) (Screen.screenWidth * 0.0084F), (int) (Screen.screenHeight * 0.01F));
		context = new ScreenRect(this, 0, 0);
		foam = new SwipeTrail(position.x, position.y,
				(int) (Pet.instance.position.x - (animation.getFrameWidth() * 0.26F)),
				Pet.instance.position.y - animation.getFrameHeight());
		GameController.gameObjects.add(foam);
	}
}
