/*
 * Represents an item that the player drags onto the pet. The constructor picks a kind at random
 * (edible food, a non-edible object or a chilli), loads its bitmap, and while the food tutorial is
 * unseen may add a swipe tutorial. checkHover arms dragging, dragTo makes the item follow the
 * pointer and handles contact with the pet's left arm, and onPointerReleased disarms it and snaps
 * it back to homePosition. Eating removes the item from GameController.gameObjects; a refusal
 * leaves it in play.
 */
package game;

import javax.microedition.lcdui.Graphics;

import com.taltavik.platform2.GameBitmap;
import com.taltavik.platform2.PersistentStore;
import com.taltavik.platform2.PlatformService;

public final class FoodItem extends GameEntity
{
	/**
	 * Set by checkHover and cleared only on release, so a later press that misses the item does
	 * not disarm it.
	 */
	private boolean dragging;
	private GameBitmap foodImage;
	private boolean edible;
	private int foodKind;
	public boolean isChilli;
	/**
	 * Spawn point that the item returns to on every release.
	 */
	private Point homePosition;
	/**
	 * Static, so it holds only the most recently created tutorial across all items.
	 */
	private static SwipeTutorial activeItem;
	private String tutorialKey;

	public void update()
	{
		animation.advance();
	}

	public void render(Graphics graphics)
	{
		GameBitmap.drawBitmap(graphics, animation.frames[animation.currentSequence][animation.currentFrame], position.x - (animation.getFrameWidth() / 2), position.y - (animation.getFrameHeight() / 2));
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

	public void checkHover(int i, int j)
	{
		// The hit box runs from half the width left of the centre to 0.9 of the width right of it,
		// and half the height above and below.
		if (i > position.x - (foodImage.getWidth() / 2) && i < position.x + (foodImage.getWidth() * 0.90000000000000002D) && j > position.y - (foodImage.getHeight() / 2) && j < position.y + (foodImage.getHeight() / 2))
		{
			dragging = true;
		}
	}

	public void onPointerReleased()
	{
		dragging = false;
		position.x = homePosition.x;
		position.y = homePosition.y;
	}

	public void dragTo(int i, int j)
	{
		if (!dragging)
		{
			return;
		}
		position.x = i;
		position.y = j;
		// Only contact with the left arm matters; anywhere else the item just follows the pointer.
		if (Pet.instance.isTouchingLeftArm(i, j))
		{
			if (edible)
			{
				// While the pet is in its shock or eat sequence the item is not eaten and keeps
				// following the pointer, so it can be fed once that sequence changes.
				if (Pet.instance.animation.currentSequence == Pet.SHOCK || Pet.instance.animation.currentSequence == Pet.EAT)
				{
					return;
				}
				String s = "caneat " + String.valueOf(edible);
				System.out.println(s);
				Pet.instance.eat(this);
				GameController.gameObjects.remove(this);
				// A chilli ends in the shock sequence instead of the usual after-eat step.
				if (isChilli)
				{
					Pet.instance.animation.setSequence(Pet.SHOCK, true, 1);
				}
				else
				{
					Pet.instance.afterEat();
				}
				return;
			}
			// A non-edible item triggers the refusal on each drag event over the arm but is never
			// removed, so releasing it sends it home.
			if (!edible)
			{
				String text = "canEat " + String.valueOf(edible);
				System.out.println(text);
				Pet.instance.animation.setSequence(Pet.REFUSE, false, 3);
				return;
			}
		}
	}

	public FoodItem(int x, int y)
	{
		layer = 302;
		position = new Point(x, y);
		homePosition = new Point(x, y);
		// The tutorial runs only while "ReadyFoodTuts" is unset, and only for the item at
		// posChairA. That item is forced to kind 0, so the demonstrated item is always edible.
		tutorialKey = PersistentStore.readData("ReadyFoodTuts");
		if (tutorialKey == null)
		{
			if (position.x == GameState.posChairA.x)
			{
				foodKind = 0;
				activeItem = new SwipeTutorial(position.x, position.y, Pet.instance.position.x, Pet.instance.position.y, 1);
				GameController.gameObjects.add(activeItem);
			}
			else
			{
				foodKind = PlatformService.randomInt(3);
			}
		}
		else
		{
			foodKind = PlatformService.randomInt(3);
		}
		// The kind sets both flags: 0 is edible food, 1 is inedible, and any other value is an
		// edible chilli.
		if (foodKind == 0)
		{
			edible = true;
			isChilli = false;
			int choice;
			// The bitmap is written to a shared GameImages field, so each new item overwrites
			// it. A value outside 0..8 leaves the previous image in place for foodImage.
			switch (choice = PlatformService.randomInt(9))
			{
			case 0:
				GameImages.readyFoodImage = new GameBitmap("images/kitchen/readyFood/readyBurger");
				break;

			case 1:
				GameImages.readyFoodImage = new GameBitmap("images/kitchen/readyFood/readyOmelleteBread");
				break;

			case 2:
				GameImages.readyFoodImage = new GameBitmap("images/kitchen/readyFood/readyPizza");
				break;

			case 3:
				GameImages.readyFoodImage = new GameBitmap("images/kitchen/readyFood/readyRoundOmellteBread");
				break;

			case 4:
				GameImages.readyFoodImage = new GameBitmap("images/kitchen/readyFood/readyBurgerLong");
				break;
			case 5:
				GameImages.readyFoodImage = new GameBitmap("images/kitchen/nonVeg/ready/meat");
				break;
			case 6:
				GameImages.readyFoodImage = new GameBitmap("images/kitchen/nonVeg/ready/frenchFries");
				break;
			case 7:
				GameImages.readyFoodImage = new GameBitmap("images/kitchen/nonVeg/ready/prawns");
				break;
			case 8:
				GameImages.readyFoodImage = new GameBitmap("images/kitchen/nonVeg/ready/fish");
				break;
			}
			foodImage = GameImages.readyFoodImage;
		}
		else if (foodKind == 1)
		{
			edible = false;
			isChilli = false;
			int choice;
			switch (choice = PlatformService.randomInt(3))
			{
			case 0:
				GameImages.nonEdibleFoodImage = new GameBitmap("images/kitchen/nonEdibleFood/headphones");
				break;

			case 1:
				GameImages.nonEdibleFoodImage = new GameBitmap("images/kitchen/nonEdibleFood/BananaPeel");
				break;

			case 2:
				GameImages.nonEdibleFoodImage = new GameBitmap("images/kitchen/nonEdibleFood/Spoon");
				break;
			}
			foodImage = GameImages.nonEdibleFoodImage;
		}
		else
		{
			edible = true;
			isChilli = true;
			int choice;
			switch (choice = PlatformService.randomInt(2))
			{
			case 0:
				GameImages.chilliImage = new GameBitmap("images/kitchen/greenchilly");
				break;

			case 1:
				GameImages.chilliImage = new GameBitmap("images/kitchen/Redchilly");
				break;
			}
			foodImage = GameImages.chilliImage;
		}
		// A one-frame animation wraps foodImage so that render can draw it through the same frame
		// lookup as other entities.
		animation = new AnimationPlayer(this);
		animation.addFrames(new GameBitmap[]
				{ foodImage }, 1000);
		animation.setSequence(0, false, 1);
		animation.advance();
	}
}
