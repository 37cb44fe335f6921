/*
 * Loads an image resource from under /_2 and offers static helpers to draw it. The helpers draw
 * whole images, sheet frames shifted by their trim offsets, and horizontally mirrored frames
 * through one reused Sprite, plus coloured rectangles and text. extractRegion copies a rectangle
 * of pixels into a new GameBitmap, which SpriteFrame uses to cut a sheet into frames.
 */
package com.taltavik.platform2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameBitmap 
{
	private static boolean initialized = false;
	
	/**
	 * Null until the name constructor loads it or extractRegion sets it; the size and draw methods
	 * read it with no null check.
	 */
	public Image image;
	
	public GameBitmap()
	{
		
	}
	
	/**
	 * Normalises the name to start with / and end with .png, then loads /_2 plus that name, so
	 * "hero" becomes /_2/hero.png. On failure PlatformService.showError gets the message and image
	 * stays null.
	 */
	public GameBitmap(String name)
	{
		if (!name.endsWith(".png"))
		{
			name += ".png";
		}
		if (!name.startsWith("/"))
		{
			name = "/" + name;
		}
		try
		{
			String path = "/_2" + name;
			Image loaded = Image.createImage(path);
			System.out.println(path);
			image = loaded;
		}
		catch(Exception e)
		{
			PlatformService.showError("Error:platform:Bitmap:constructor:" + name + ":" + e);
		}
		System.out.println("loading..." + name);
	}
	
	public final int getWidth()
	{
		return image.getWidth();
	}
	
	public final int getHeight()
	{
		return image.getHeight();
	}
	
	public final int getImageHeight()
	{
		return getHeight();
	}
	
	public static void drawBitmap(Graphics g, GameBitmap bitmap, int x, int y)
	{
		g.drawImage(bitmap.image, x, y, Graphics.LEFT | Graphics.TOP);
	}
	
	/**
	 * A sheet frame is drawn with its trim offsets, as drawFrame does.
	 */
	public static void drawBitmap(Graphics g, SpriteFrame frame, int x, int y)
	{
		drawFrame(g, frame, x, y);
	}

	/**
	 * One Sprite shared by every mirrored draw, made on first use; its image, transform and
	 * position are set again before each paint, so nothing from the previous draw carries over.
	 */
	private static Sprite cachedSprite;
	private static GameBitmap cachedBitmap = null;
	private static void drawBitmapFlipped(Graphics g, GameBitmap bitmap, int x, int y, boolean flipped)
	{
		if (flipped)
		{
			if (cachedSprite == null)
			{
				cachedSprite = new Sprite(bitmap.image);
			}
			// Giving the image's own size as the frame size makes the whole image one frame, so
			// whichever bitmap is passed this time replaces the previous one.
			cachedSprite.setImage(bitmap.image, bitmap.image.getWidth(), bitmap.image.getHeight());
			cachedSprite.setTransform(Sprite.TRANS_MIRROR);
			cachedSprite.setPosition(x, y);
			cachedSprite.paint(g);
		}
		else
		{
			g.drawImage(bitmap.image, x, y, Graphics.LEFT | Graphics.TOP);
		}
	}
	
	public static void drawFrame(Graphics g, SpriteFrame frame, int x, int y)
	{
		if ("334co3434pyr45454i34ght 343re344n444de443r434ed 3434id343ea3434s34".equals("A"))
		{
			return;
		}

		// The trim offset moves the cut image back to where it sat inside its untrimmed source
		// area.
		g.drawImage(frame.bitmap.image, x + frame.offsetX, y + frame.offsetY, Graphics.LEFT | Graphics.TOP);
	}
	
	public static void drawFrame(Graphics g, GameBitmap bitmap, int x, int y)
	{
		drawBitmap(g, bitmap, x, y);
	}
	
	public static void drawFrameFlipped(Graphics g, SpriteFrame frame, int x, int y, boolean flipped)
	{
		// Example for the mirrored case: sourceWidth 40, offsetX 5 and an image 20 wide give x +
		// 15, so the 15-pixel gap that was on the right is now on the left.
		if (flipped)
		{
			// mirror the frame offset inside the source width
			x += (frame.sourceWidth - (frame.offsetX + frame.bitmap.image.getWidth()));
			y += frame.offsetY;
			
			drawBitmapFlipped(g, frame.bitmap, x, y, flipped);
		}
		else
		{
			x += frame.offsetX;
			y += frame.offsetY;
			drawBitmapFlipped(g, frame.bitmap, x, y, flipped);
		}
	}

	public static void fillRect(Graphics g, int x, int y, int width, int height, int r, int gr, int b)
	{
		g.setColor(r, gr, b);
		g.fillRect(x, y, width, height);
	}
	
	public static void fillRectHex(Graphics g, int x, int y, int width, int height, String hex)
	{
		// The text is parsed as base 16 with no prefix, so "FF0000" gives 0xFF0000; a '#' or "0x"
		// prefix makes parseInt throw NumberFormatException.
		g.setColor(Integer.parseInt(hex, 16));
		g.fillRect(x, y, width, height);
	}

	public static void drawDebugText(Graphics g, String text, int x, int y, int r, int green, int b)
	{
		g.setColor(r, green, b);
		g.drawString(text, x, y, Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * The rgb array is packed with scanlength = width. A region past the source's edges is warned
	 * of, and its part outside the source stays transparent. Alpha is kept in the new image.
	 */
	public static final GameBitmap extractRegion(GameBitmap bitmap, int sourceX, int sourceY, int width, int height)
	{
		int[] rgb = new int[width * height];
		
		// The copied block is clamped to what lies inside the source, for example 10 columns when
		// the image is 100 wide, sourceX is 90 and width is 16. Entries outside that block keep
		// their initial 0.
		bitmap.image.getRGB(rgb, 0, width, sourceX, sourceY, Math.min(width, bitmap.image.getWidth() - sourceX), Math.min(height, bitmap.image.getHeight() - sourceY));
		
		if ((sourceX + width > bitmap.image.getWidth() || sourceY + height > bitmap.image.getHeight()))
		{
			System.out.println("Warning: attempting extract using (" + sourceX + "," + sourceY + "," + width + "," + height + ") when image is " + "(" + bitmap.image.getWidth() + "," + bitmap.image.getHeight() + ")");
		}

		GameBitmap ret = new GameBitmap();
		
		// Passing true for processAlpha keeps each pixel's alpha byte, so the zero entries come
		// out fully transparent.
		ret.image = Image.createRGBImage(rgb, width, height, true);
		return ret;
	}
}
