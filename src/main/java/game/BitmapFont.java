/*
 * Loads a bitmap font by parsing sprite entries from a text description and cutting each glyph out
 * of a matching atlas image, keyed by its one-character name. The glyph for "B" then fixes the
 * space width, line height and baseline that measuring and drawing share. measureWidth and
 * drawString step forward by the same amounts, so a measured width equals how far drawString moves
 * along the row. openConnection is a static helper that uses none of the glyph state.
 */
package game;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;

import com.taltavik.platform2.GameBitmap;
import com.taltavik.platform2.ObjectMap;
import com.taltavik.platform2.ResourceLoader;

/**
 * Bitmap font built from a ".sprites" text file and a ".png" atlas that share baseName.
 */
public class BitmapFont
{
	/**
	 * Maps each glyph name to an ImagePosition whose x is the advance width and whose y is the
	 * vertical offset.
	 */
	private ObjectMap glyphs;
	private int spaceWidth;
	private int lineHeight;
	private int baseline;

	public BitmapFont(String baseName)
	{
		try
		{
			glyphs = new ObjectMap();
			String text = ResourceLoader.readText(baseName + ".sprites");
			int spriteCount = 0;
			// Counts the "<spr" tags first; that count sets how many entries the parse loop reads.
			for (int searchPos = 0; (searchPos = text.indexOf("<spr", searchPos + 1)) != -1;)
			{
				spriteCount++;
			}

			GameBitmap atlas = new GameBitmap(baseName + ".png");
			int j = 0;
			for (int l = 0; l < spriteCount; l++)
			{
				int nameStart = text.indexOf("<spr name=\"", j) + 11;
				// j lands on the last quote before the next x= attribute, so the name runs up to
				// the closing quote of the name attribute.
				j = text.lastIndexOf('"', text.indexOf("x=", nameStart));
				String name = text.substring(nameStart, j);
				// An empty name is stored under the key of a double-quote character. A space entry
				// is skipped, so spaces fall back to spaceWidth.
				if (name.equals(""))
				{
					name = "\"";
				}
				else if (name.equals(" "))
				{
					continue;
				}
				// Each attribute search starts from the previous attribute's position, so the
				// fields must appear in the order x, y, w, h, fx, fy.
				int xStart = text.indexOf("x=\"", nameStart) + 3;
				int x = Integer.parseInt(text.substring(xStart, text.indexOf("\"", xStart)));
				int yStart = text.indexOf("y=\"", xStart) + 3;
				int y = Integer.parseInt(text.substring(yStart, text.indexOf("\"", yStart)));
				int widthStart = text.indexOf("w=\"", yStart) + 3;
				int width = Integer.parseInt(text.substring(widthStart, text.indexOf("\"", widthStart)));
				int heightStart = text.indexOf("h=\"", widthStart) + 3;
				int height = Integer.parseInt(text.substring(heightStart, text.indexOf("\"", heightStart)));
				int fxStart = text.indexOf("fx=\"", heightStart) + 4;
				int fx = Integer.parseInt(text.substring(fxStart, text.indexOf("\"", fxStart)));
				int fyStart = text.indexOf("fy=\"", fxStart) + 4;
				// j is left at fy's closing quote so the next name search begins after this entry.
				j = text.indexOf("\"", fyStart);
				int fy = Integer.parseInt(text.substring(fyStart, j));
				// Empty glyphs are left out of the map, so their characters also advance by
				// spaceWidth.
				if (width == 0 || height == 0)
				{
					continue;
				}
				ImagePosition mapposition;
				(mapposition = new ImagePosition()).image = GameBitmap.extractRegion(atlas, x, y, width, height);
				// fx minus one becomes the advance: fx 11 gives a 10-pixel step.
				mapposition.x = fx - 1;
				mapposition.y = fy;
				glyphs.put(String.valueOf(name), mapposition);
			}

		}
		catch (Exception exception)
		{
			String message = "Error In MyFont " + exception;
			System.out.println(message);
		}
		// Metrics come from "B": a 12x16 B gives spaceWidth 9 and lineHeight 16, and baseline is
		// B's fy.
		spaceWidth = (int) (((ImagePosition) glyphs.get("B")).image.getWidth() * 0.75F);
		lineHeight = ((ImagePosition) glyphs.get("B")).image.getHeight();
		baseline = ((ImagePosition) glyphs.get("B")).y;
	}	
	/**
	 * Sums the per-character advances, using spaceWidth for characters with no glyph; "AB" with
	 * advances 10 and 11 gives 21.
	 */
	public int measureWidth(String s)
	{
		int width = 0;
		for (int i = 0; i < s.length(); i++)
		{
			ImagePosition glyph;
			if ((glyph = (ImagePosition) glyphs.get(String.valueOf(s.charAt(i)))) == null)
			{
				width += spaceWidth;
			}
			else
			{
				width += glyph.x;
			}
		}

		return width;
	}

	public int getLineHeight()
	{
		return lineHeight;
	}

	/**
	 * Each glyph is shifted down by its own offset minus B's, so a glyph with the same fy as B is
	 * drawn at y.
	 */
	public void drawString(String text, Graphics graphics, int x, int y)
	{
		ImagePosition[] glyphRow = new ImagePosition[text.length()];
		for (int i = 0; i < text.length(); i++)
		{
			glyphRow[i] = (ImagePosition) glyphs.get(String.valueOf(text.charAt(i)));
		}

		int offsetX = 0;
		for (int i = 0; i < glyphRow.length; i++)
		{
			if (glyphRow[i] == null)
			{
				offsetX += spaceWidth;
			}
			else
			{
				GameBitmap.drawBitmap(graphics, glyphRow[i].image, x + offsetX,
						y + glyphRow[i].y - baseline);
				offsetX += glyphRow[i].x;
			}
		}

	}

	private BitmapFont()
	{
	}

	/**
	 * Rejects a blank URL before opening it as an HTTP connection.
	 */
	public static HttpConnection openConnection(String s) throws IOException
	{
		if (StringUtil.isBlank(s))
		{
			throw new IllegalArgumentException("URL must not be empty.");
		}
		return (HttpConnection) Connector.open(s);
	}
}
