/*
 * A plate that is thrown away from a touch and breaks when it crosses the hall edge. applyThrow
 * sets the launch velocity. update moves the plate, switches to the broken frame, shocks the pet
 * once, sends the plate downward, and sets GameController.transitioning near the bottom of the
 * screen. render draws only the whole frame and renderOverlay only the broken one, so a broken
 * plate moves to the overlay pass.
 */
package game;

import javax.microedition.lcdui.Graphics;

import com.taltavik.platform2.GameBitmap;

public final class Plate extends GameEntity
{
	private GameBitmap plateImages[];
	private GameBitmap brokenImage;
	private GameBitmap wholeImage;
	private float fallSpeed;
	private final float bounceFactor;
	private boolean hasLanded;

	public Plate(int x, int y)
	{
		layer = 415;
		position = new Point();
		position.x = x;
		position.y = y;
		brokenImage = new GameBitmap("images/kitchen/brokenplate");
		wholeImage = new GameBitmap("images/kitchen/singlePlate.png");
		plateImages = (new GameBitmap[]
				{ wholeImage, brokenImage });
		animation = new AnimationPlayer(this);
		animation.addFrames(plateImages, 1000);
		// Both speeds scale with screen height: at 320 pixels fallSpeed is 19.2 and bounceFactor
		// is 9.6, which the int casts turn into 19 and 9.
		fallSpeed = (float) (Screen.screenHeight * 0.059999999999999998D);
		bounceFactor = (float) (Screen.screenHeight * 0.029999999999999999D);
		velocity = new Point(0, 0);
	}

	public void update()
	{
		position.x += velocity.x;
		position.y += velocity.y;
		// True while y is less than the larger of the two edge y values.
		if (position.y < GameState.posHallEdge.y || position.y < GameState.posHallLeftEdge.y)
		{
			// The shock and the horizontal stop happen once. The sound and downward velocity
			// repeat every frame the plate is above the edge.
			if (!hasLanded)
			{
				hasLanded = true;
				Pet.instance.playShock();
				velocity.x = 0;
			}
			animation.currentFrame = 1;
			SoundManager.playSound(IdConstants.soundBrokenPlate);
			velocity.y = (int) bounceFactor;
		}
		// velocity.y stays at bounceFactor after the plate leaves the edge zone, so it keeps
		// falling until it reaches 87% of the screen height.
		if (position.y >= Screen.screenHeight * 0.87D)
		{
			GameController.transitioning = true;
		}
	}

	public void reset()
	{
	}

	public void renderOverlay(Graphics graphics)
	{
		if (animation.currentFrame == 1)
		{
			GameBitmap.drawBitmap(graphics,
					animation.frames[animation.currentSequence][animation.currentFrame],
					position.x - (animation.getFrameWidth() / 2),
					position.y - (animation.getFrameHeight() / 2));
		}
	}

	public void renderTop(Graphics graphics)
	{
	}

	public void checkHover(int i, int j)
	{
	}

	public void onPointerReleased()
	{
	}

	public void dragTo(int i, int j)
	{
	}

	public void applyThrow(final Point touchPoint)
	{
		// Velocity points away from the touch: a touch straight below the plate gives direction
		// (0, -1) and an upward velocity of -fallSpeed.
		final Vector2 delta = Vector2.subtract(position, touchPoint);
		final Vector2 dir = Vector2.normalize(delta);
		velocity = new Point((int) (dir.x * fallSpeed), (int) (dir.y * fallSpeed));
		GameState.isCycleActive = false;
	}

	public void render(final Graphics g)
	{
		if (animation.currentFrame == 0)
		{
			GameBitmap.drawBitmap(g,
					animation.frames[animation.currentSequence][animation.currentFrame],
					position.x - animation.getFrameWidth() / 2,
					position.y - animation.getFrameHeight() / 2);
		}
	}
}
