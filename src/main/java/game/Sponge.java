/*
 * A sponge dragged over the pet's body that records a trail of foam points. dragTo samples points
 * into fixed arrays, render draws them, and a release passes control on by setting
 * GameState.selectedItem once enough points exist. While TrailEffect is active, sampling stops,
 * the sponge is hidden and update shrinks the trail until it sets Shampoo.fadingOut.
 */
package game;

import javax.microedition.lcdui.Graphics;

import com.taltavik.platform2.GameBitmap;
import com.taltavik.platform2.GameMIDlet;

public final class Sponge extends GameEntity
{
	private int sampleCounter;
	private boolean touchActive;
	private int trailX[];
	private int trailY[];
	private int maxTrail = 50;
	private int trailLength;
	private int fadeTimer;
	private boolean finished;

	public void update()
	{
		if (TrailEffect.active)
		{
			fadeTimer++;
			if (fadeTimer == 15)
			{
				// Every 15 updates the trail loses 4 points; from the full 50 it takes 12 steps,
				// or 180 updates, to drop to 2 and start the fade.
				trailLength -= 4;
				fadeTimer = 0;
				if (trailLength < 3)
				{
					Shampoo.fadingOut = true;
				}
			}
		}
		context.updateFromEntity(this, 0, 0);
	}

	public void render(Graphics g)
	{
		if (!TrailEffect.active)
		{
			GameBitmap.drawBitmap(g,
					animation.frames[animation.currentSequence][animation.currentFrame],
					position.x - animation.getFrameWidth() / 2,
					position.y - animation.getFrameHeight() / 2);
		}
		for (int i = 0; i < trailLength - 1; i++)
		{
			GameBitmap.drawBitmap(g, GameImages.trailImage, trailX[i], trailY[i]);
		}
	}

	public void reset()
	{
	}

	public void renderTop(Graphics g)
	{
	}

	public void renderOverlay(Graphics g)
	{
	}

	public void checkHover(int i, int  j)
	{
		// The context bounds are refreshed from the entity on each update, so the hit box follows
		// the dragged sponge.
		if (i > context.left && i < context.right && j > context.top && j < context.bottom)
		{
			touchActive = true;
		}
		else
		{
			touchActive = false;
		}
	}

	public void onPointerReleased()
	{
		int minLength;
		if (GameMIDlet.instance.isTouchSupported())
			minLength = 2;
		else
			minLength = 0;
		if (trailLength > minLength && !finished)
		{
			finished = true;
			GameState.selectedItem = 1004;
		}
	}

	public void dragTo(int i, int j)
	{
		if (touchActive)
		{
			position.x = i;
			position.y = j;
			if (Pet.instance.isTouchingBody(i, j) && trailLength < maxTrail)
			{
				if (TrailEffect.active)
					return;
				// One point is stored per four qualifying drag events: the counter climbs from 0
				// to 3, then a point is recorded and the counter resets.
				if (sampleCounter > 2)
				{
					trailX[trailLength] = i;
					trailY[trailLength] = j;
					trailLength++;
					sampleCounter = 0;
				}
				else
				{
					sampleCounter++;
				}
			}
		}
	}

	public Sponge()
	{
		layer = 431;
		position = new Point((int) (Screen.screenWidth * 0.5F), (int) (Screen.screenHeight * 0.2F));
		animation = new AnimationPlayer(this);
		animation.addFrames(GameImages.spongeImages, 500);
		context = new ScreenRect(this, 0, 0);
		trailX = new int[maxTrail];
		trailY = new int[maxTrail];
		GameImages.trailImage.getWidth();
		finished = false;
		trailLength = 0;
		GameController.hud.showTrail = false;
		if (SwipeHint.tutsEnabled || MainMenuScreen.tutorialOn)
		{
			GameController.hud.startSwipe(position, new Point(Pet.instance.position.x
					+ Pet.instance.animation.getFrameWidth() / 4, Pet.instance.position.y), 2, true);
		}
	}
}
