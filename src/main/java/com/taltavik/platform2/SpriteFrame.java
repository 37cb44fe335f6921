/*
 * Cuts a sprite sheet into frames. loadFrames reads a .sprites text next to a .png, counts its
 * <spr entries, reads an optional scale percentage, and extracts each entry's scaled sheet
 * rectangle as a new bitmap. The fx, fy, fw and fh values are stored as trim offset and untrimmed
 * size, which GameBitmap.drawFrame and drawFrameFlipped use to place the cut image.
 */
package com.taltavik.platform2;

public final class SpriteFrame {

	public GameBitmap bitmap;

	public int offsetX;
	public int offsetY;
	public int sourceWidth;
	public int sourceHeight;

	public final static SpriteFrame[] loadFrames(String relFilePath) {

		int pos;

		System.out.println("filePath   " + relFilePath);

		String doc = ResourceLoader.readText(relFilePath + ".sprites");

		int frameCount = 0;
		int innerIndex = 0;

		while ((innerIndex = doc.indexOf("<spr", innerIndex + 1)) != -1) {
			frameCount++;
		}

		int scale = 100;
		// Scale is a percentage, 100 when absent. The first scale=" in the text applies to every
		// frame.
		int scaleStart = doc.indexOf("scale=\"");

		if (scaleStart != -1) {
			scaleStart += 7;
			int scaleEnd = doc.indexOf("\"", scaleStart + 1);
			scale = Integer.parseInt(doc.substring(scaleStart, scaleEnd));
		}

		SpriteFrame[] frames = new SpriteFrame[frameCount];
		GameBitmap baseBitmap = new GameBitmap(relFilePath + ".png");

		int pos2 = 0;

		for (int i = 0; i < frames.length; i++) {
			frames[i] = new SpriteFrame();

			pos2 = doc.indexOf("<spr", pos2);
			int x;
			int y;
			int w;
			int h;
			// Each attribute is found by searching forward from the previous one, so an entry must
			// list them in the order x, y, w, h, fx, fy, fw, fh.
			pos = doc.indexOf("x=\"", pos2) + 3;
			x = Integer.parseInt(doc.substring(pos, doc.indexOf("\"", pos)));
			pos = doc.indexOf("y=\"", pos) + 3;
			y = Integer.parseInt(doc.substring(pos, doc.indexOf("\"", pos)));
			pos = doc.indexOf("w=\"", pos) + 3;
			w = Integer.parseInt(doc.substring(pos, doc.indexOf("\"", pos)));
			pos = doc.indexOf("h=\"", pos) + 3;
			h = Integer.parseInt(doc.substring(pos, doc.indexOf("\"", pos)));

			pos = doc.indexOf("fx=\"", pos) + 4;
			frames[i].offsetX = Integer.parseInt(doc.substring(pos, doc.indexOf("\"", pos)));
			pos = doc.indexOf("fy=\"", pos) + 4;
			frames[i].offsetY = Integer.parseInt(doc.substring(pos, doc.indexOf("\"", pos)));
			pos = doc.indexOf("fw=\"", pos) + 4;
			frames[i].sourceWidth = Integer.parseInt(doc.substring(pos, doc.indexOf("\"", pos)));
			pos = doc.indexOf("fh=\"", pos) + 4;
			frames[i].sourceHeight = Integer.parseInt(doc.substring(pos, doc.indexOf("\"", pos)));

			// Only the sheet rectangle is scaled, with integer division: at scale 50, x 120 and w
			// 33 become 60 and 16. The offsets and source size are kept as written.
			x = x * scale / 100;
			y = y * scale / 100;
			w = w * scale / 100;
			h = h * scale / 100;

			frames[i].bitmap = GameBitmap.extractRegion(baseBitmap, x, y, w, h);

			// The next <spr search starts at this entry's fh value, past the start of this entry.
			pos2 = pos;
		}


		return frames;
	}
}
