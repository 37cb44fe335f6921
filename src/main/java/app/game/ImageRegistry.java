/*
 * Holds the game's images as shared static Bitmap fields and caches animation frames cut from
 * sprite sheets. Startup images are created by one method and dropped by another, which sets their
 * fields to null, and the kitchen and food images are dropped the same way. loadFrames reads a
 * .sprites text description and cuts each frame from the matching .png sheet. It keeps the result
 * in spriteCache, keyed by sprite name with a use count, and when memory runs out it evicts the
 * least used entry and tries again.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.ObjectMap;
import com.taltavik.platform.Placement;
import com.taltavik.platform.ResourceReader;

public class ImageRegistry
{

	/**
	 * Shared through static access; each field holds null until it is assigned, and again after
	 * its unload method runs.
	 */
	public static Bitmap background;
	public static Bitmap kitchenBackground;
	public static Bitmap kitchenTableImage;
	public static Bitmap breadImage;
	public static Bitmap doughnutImage;
	public static Bitmap hotdogImage;
	public static Bitmap biscuitsImage;
	public static Bitmap jellyImage;
	public static Bitmap pizzaImage;
	public static Bitmap frenchFriesImage;
	public static Bitmap cakeImage;
	public static Bitmap burgerImage;
	public static Bitmap facebookButtonImage;
	public static Bitmap homeImage;
	public static Bitmap setupButtonImage;
	
	public static Bitmap reverseButtonImage;
	public static Bitmap whiteListButtonImage;
	public static Bitmap closeButtonImage;
	
	public static Bitmap microphoneImage;
	
	public static Bitmap refreshButtonImage;
	public static Bitmap doorImage;
	public static Bitmap keyImage;
	public static Bitmap gemImage;
	public static Bitmap rockImage;
	public static Bitmap treeImage;
	
	public static int foodSet;
	public int instanceCount;
	public long lastAccessTime;
	Bitmap tempImage;
	Bitmap tempImage2;
	Bitmap tempImage3;
	

	/**
	 * Creates the three startup bitmaps; unloadStartupImages clears these same three fields, so
	 * the two methods must be kept in step.
	 */
	public static void loadStartupImages()
	{
		background = new Bitmap("bg.png");
		homeImage = new Bitmap("temp/home.png");
		microphoneImage = new Bitmap("temp/radio_microphone.png");
		
	}
	/**
	 * Drops the references so the bitmaps can be garbage collected; these fields read null until
	 * loadStartupImages runs again.
	 */
	public static void unloadStartupImages()
	{
		background = null;
		homeImage = null;
		microphoneImage = null;
	}
	/**
	 * Nulls the kitchen and food image fields so their memory can be reclaimed; they must be
	 * assigned again before they are drawn.
	 */
	public static void unloadImages()
	{		
		kitchenBackground = null;
		kitchenTableImage = null;
		breadImage = null;
		biscuitsImage = null;
		frenchFriesImage = null;
		doughnutImage = null;
		jellyImage = null;
		cakeImage = null;
		burgerImage = null;
		pizzaImage = null;
		hotdogImage = null;
	}
	
	/**
	 * Maps a name from spriteNames to an ItemBuffer holding its frames and a useCount; it must be
	 * created before loadFrames runs, and useCount decides which entry is evicted when memory runs
	 * out.
	 */
	public static ObjectMap spriteCache;
	/**
	 * Returns cached frames for the state, or parses its .sprites file and sheet. spriteNames and
	 * spriteCache must be set, and playerState must index spriteNames. Returns null only when
	 * memory runs out with the cache already empty; any other failure is thrown.
	 */
	public static Placement[] loadFrames(int playerState)
	{
		// On a cache hit the use count grows with every request, so often-requested sprite sets
		// are evicted last; every caller gets the same frame array.
		if (spriteCache.get(spriteNames[playerState]) != null)
		{
			ItemBuffer imgBuffer = (ItemBuffer)spriteCache.get(spriteNames[playerState]);
			imgBuffer.useCount++;
			return imgBuffer.items;					
		}
		
		// Loops so that after an OutOfMemoryError frees a cache entry the whole load runs again;
		// it ends with the frames, or with null once nothing is left to evict.
		while (true)
		{
			try
			{
				// Load the new sprite.			
				long bytes = Runtime.getRuntime().freeMemory();
				String fileName = spriteNames[playerState];
				String spriteFileData = ResourceReader.readTextResource(fileName + ".sprites");
				
				int idx = 0;
				int count = 0;
				// Counts frame tags to size the frame array; each search starts just past the
				// previous match.
				while ((idx = spriteFileData.indexOf("<spr", idx + 1)) != -1)
				{
					count++;
				}
				
				int scale = 100;
				// Scale is a percentage applied to the sheet bounds; without a scale attribute the
				// bounds are used as written, at 100 percent. Only the first scale attribute in
				// the file is read.
				idx = spriteFileData.indexOf("scale=\"");
				
				if (idx != -1)
				{
					// Skips the seven characters of scale=" to reach the value, which runs up to
					// the next quote.
					idx += 7;
					String scaleStr = spriteFileData.substring(idx, spriteFileData.indexOf("\"", idx + 1));
					scale = Integer.parseInt(scaleStr);
				}											
			
				Placement[] frameData = new Placement[count];			
				// The sheet shares its base name with the description, so a name n reads n.sprites
				// and n.png.
				Bitmap spriteSheet = new Bitmap(fileName + ".png");
			
				idx = 0;
				for (int t = 0; t < count; t++)
				{
					frameData[t] = new Placement();
					
					// Each attribute is found by searching forward from the last position, so
					// within a frame they must appear in the order x, y, w, h, fx, fy, fw, fh,
					// before the next frame's tag.
					idx = spriteFileData.indexOf("<spr", idx);
					
					// Get the frame bounds on the sheet.
					int x = 0;
					// The + 3 skips the one-letter name, the equals sign and the opening quote;
					// the value ends at the next quote.
					idx = spriteFileData.indexOf("x=\"", idx) + 3;
					x = Integer.parseInt(spriteFileData.substring(idx, spriteFileData.indexOf("\"", idx)));
					
					int y = 0;
					idx = spriteFileData.indexOf("y=\"", idx) + 3;
					y = Integer.parseInt(spriteFileData.substring(idx, spriteFileData.indexOf("\"", idx)));
					
					int w = 0;			
					idx = spriteFileData.indexOf("w=\"", idx) + 3;
					w = Integer.parseInt(spriteFileData.substring(idx, spriteFileData.indexOf("\"", idx)));
					
					int h = 0;			
					idx = spriteFileData.indexOf("h=\"", idx) + 3;
					h = Integer.parseInt(spriteFileData.substring(idx, spriteFileData.indexOf("\"", idx)));
					
					// Get the frame offset.
					
					idx = spriteFileData.indexOf("fx=\"", idx) + 4;	
					// The offset and container size are stored as written, unlike the sheet
					// bounds, which are scaled.
					frameData[t].offsetX = Integer.parseInt(spriteFileData.substring(idx, spriteFileData.indexOf("\"", idx)));
					
					idx = spriteFileData.indexOf("fy=\"", idx) + 4;	
					frameData[t].offsetY =  Integer.parseInt(spriteFileData.substring(idx, spriteFileData.indexOf("\"", idx)));
					
					idx = spriteFileData.indexOf("fw=\"", idx) + 4;	
					frameData[t].containerWidth =  Integer.parseInt(spriteFileData.substring(idx, spriteFileData.indexOf("\"", idx)));
					
					idx = spriteFileData.indexOf("fh=\"", idx) + 4;	
					frameData[t].containerHeight =  Integer.parseInt(spriteFileData.substring(idx, spriteFileData.indexOf("\"", idx)));										
					
					// Scales the bounds with integer division, e.g. x = 45 at scale 50 gives 22,
					// then cuts that region from the sheet.
					frameData[t].image = Bitmap.subImage(spriteSheet, ((x * scale) / 100), ((y * scale) / 100), ((w * scale) / 100), ((h * scale) / 100)); 					
					
					idx = spriteFileData.indexOf("<spr", idx);
				}
				// A new entry starts with useCount 1, counting this load as one use.
				spriteCache.put(spriteNames[playerState], new ItemBuffer(frameData, 1));
				System.out.println("Loaded: " + spriteNames[playerState]);
				// Logs the drop in free memory across the load, an estimate because the collector
				// may run in between.
				System.out.println("Used :"+(bytes-Runtime.getRuntime().freeMemory()));
				return frameData;			
			}
			catch (OutOfMemoryError e)
			{
				System.out.println("Memory full, trying to replace player states"+spriteCache.keys().length);
				
				// Evict the least used cached sprite set, then retry the load.
				int aux = 99999999;
				String foundKey = null;				
			
				// Picks the entry with the smallest useCount; on a tie the first key in order
				// wins, because the comparison is strict.
				Object[] keys = spriteCache.keys();
				ItemBuffer t = null;
				for (int i = 0; i < keys.length; i++)
				{
					t = (ItemBuffer)spriteCache.get(keys[i]);
					if (t.useCount < aux)
					{
						aux = t.useCount;
						foundKey = (String)keys[i];
					}
				}
				
				// An empty cache leaves nothing to free, so the method returns null instead of
				// retrying forever.
				if (foundKey == null)
				{
					System.out.println("COULD NOT LOAD PLAYER FRAMES(PLAYER DICTIONARY ALREADY EMPTY)");
					return null;
				}				
				else
				{				
					long fre=Runtime.getRuntime().freeMemory();
					ItemBuffer tempObj = (ItemBuffer)spriteCache.remove(foundKey);
					
					// Clears the first scene slot that still refers to the evicted frame array, so
					// that reference does not keep it from being collected; the scene must exist
					// whenever an eviction happens.
					for (int k = 0; k < Mascot.instance.scene.frames.length; k++)
					{
						if (Mascot.instance.scene.frames[k] == tempObj.items )
						{
							Mascot.instance.scene.frames[k] = null;							
							break;
						}						
					}
					// Requests a collection so the evicted frames can be reclaimed before the loop
					// retries.
					System.gc();
					System.out.println("Freed :"+(fre-Runtime.getRuntime().freeMemory()));
				}
			}
		}
	}
	
	/**
	 * Indexed by player state in loadFrames; each entry is the base name shared by a .sprites file
	 * and its .png sheet, and it must be assigned before loadFrames runs.
	 */
	public static String[] spriteNames=null;
	}
