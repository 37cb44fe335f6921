/*
 * Loads PNG resources into MIDP images, cuts sub-images out of them, and draws images, filled
 * rectangles and word-wrapped text onto a Graphics. Resource paths are normalised to start with
 * "/" and end in ".png", then read from under "/_1". The wrapped-text methods measure and draw
 * with one bold large system font through wrapText, so wrappedTextHeight matches what
 * drawWrappedText paints. Mirrored drawing goes through a single static Sprite that every mirrored
 * draw reuses.
 */
package com.taltavik.platform;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Bitmap {

    private static boolean initialized = false;
    private static Bitmap instance = null;
    public Image image;
    
    /**
     * Created on the first mirrored draw; its image and transform are reset on every use, so state
     * from one bitmap never carries into the next.
     */
    private static Sprite sprite;

    /**
     * Leaves image null; fromPixels fills it in afterwards.
     */
    public Bitmap() {
    }

    /**
     * For example, "hero" becomes "/hero.png" and is loaded from "/_1/hero.png"; if loading fails,
     * the error is logged and image stays null.
     */
    public Bitmap(String path) {
        if (path.endsWith(".png") == false)
        {
            path = path + ".png";
        }

        if (path.startsWith("/") == false)
        {
            path = "/" + path;
        }

        try {
            String globalPath = "/_1" + path;

            Image loaded = Image.createImage(globalPath);

            System.out.println(globalPath);

            image = loaded;

        } catch (Exception e) {
            Debug.printError("Error:platform:Bitmap:constructor:" + path + ":" + e);
        }
    }

    public final int getWidth() {
        return image.getWidth();
    }

    public final int getHeight() {
        return image.getHeight();
    }

    // the offset argument is ignored; pixels are always written from index 0
    private void readPixels(int[] pixels, int offset, int scanlength, int x, int y, int width, int height) {
        image.getRGB(pixels, 0, scanlength, x, y, width, height);
    }

    private static Bitmap fromPixels(int[] pixels, int maxWidth, int maxHeight, boolean hasAlpha) {
        Bitmap bitmap = new Bitmap();
        // With alpha processing on, each pixel keeps its alpha byte, so array entries left at zero
        // come out fully transparent.
        bitmap.image = Image.createRGBImage(pixels, maxWidth, maxHeight, true);
        return bitmap;

    }

    public static void draw(Graphics g, Bitmap bitmap, int x, int y) {
        // An anchor of 0 is treated as TOP|LEFT, so x, y is the image's top-left corner.
        g.drawImage(bitmap.image, x, y, 0);
    }

    private static void drawSprite(Graphics g, Bitmap bitmap, int trans_x, int trans_y, boolean flip) {
        if (flip) {
            if (sprite == null)
                sprite = new Sprite(bitmap.image);
        	// The whole image is set as a single frame, and the position is set after the
        	// transform, so the mirrored image's top-left lands on trans_x, trans_y.
        	sprite.setImage(bitmap.image, bitmap.image.getWidth(), bitmap.image.getHeight());
        	sprite.setTransform(Sprite.TRANS_MIRROR);

            sprite.setPosition(trans_x, trans_y);
            sprite.paint(g);
            
        }else
        {
            g.drawImage(bitmap.image, trans_x, trans_y, 0);
        }
    }

    public static void drawPlacement(Graphics g, Placement pl, int x, int y, boolean mirror) {
        if (mirror) {
            // Mirrors the offset inside the container: with containerWidth 40, offsetX 5 and image
            // width 10, x moves by 40 - 15 = 25, so the image covers columns 25 to 34 instead of 5
            // to 14.
            x += pl.containerWidth - (pl.offsetX + pl.image.image.getWidth());
            drawSprite(g, pl.image, x, y + pl.offsetY, mirror);
        } else {
            drawSprite(g, pl.image, x + pl.offsetX, y + pl.offsetY, mirror);
        }
    }

    public static void fillRect(Graphics g, int x, int y, int width, int height, int red, int green, int blue) {
        g.setColor(red, green, blue);
        g.fillRect(x, y, width, height);
    }

    public static void fillRectHex(Graphics g, int x, int y, int width, int height, String colorHex) {
        // The string is plain RGB hex, so "FF0000" gives red; a leading "#" makes parseInt throw
        // NumberFormatException.
        int color = Integer.parseInt(colorHex, 16);
        g.setColor(color);
        g.fillRect(x, y, width, height);
    }

    public static void drawString(Graphics g, String s, int x, int y, int width, int height, int gravity) {
        g.setColor(255, 255, 255);
        // The text is always white with its top-left at x, y.
        g.drawString(s, x, y, 0);

    }

    /**
     * Uses the default font, not the bold large font of the wrapped-text methods, so its widths do
     * not match theirs.
     */
    public static int stringWidth(String text) {
        Font f = Font.getDefaultFont();
        
    	return f.stringWidth(text);
    }

    public static int drawWrappedText(Graphics g, String text, int x, int y, int maxWidth) {
        // The height is measured first so the background covers every line before any text is
        // drawn over it.
        int height = wrappedTextHeight(text, maxWidth);
        fillRect(g, x, y, maxWidth, height, 190, 0, 0);

        g.setColor(234, 255, 0);
        
        Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);

        g.setFont(f);
        ObjectList lines = wrapText(text, f, maxWidth);
        for (int i = 0; i < lines.size(); ++i) {
            int lineY = y + i * f.getHeight();
            g.drawString((String)lines.get(i), x, lineY, 0);
            // The underline sits at the bottom of each line and spans only the trimmed text,
            // because wrapped lines can keep a trailing space.
            g.drawLine(x, lineY + f.getHeight(), x + f.stringWidth(((String)lines.get(i)).trim()), lineY + f.getHeight());
        }


        // Returns the y just below the last line: 3 lines of height 20 starting at y 10 give 70.
        return y + lines.size() * f.getHeight();
    }

    public static int drawWrappedTextHex(Graphics g, String text, int x, int y, int maxWidth, String colorHex) {
        int color = Integer.parseInt(colorHex, 16);

        g.setColor(color);
        Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);

        g.setFont(f);
        ObjectList lines = wrapText(text, f, maxWidth);
        for (int i = 0; i < lines.size(); ++i) {
            int lineY = y + i * f.getHeight();
            g.drawString((String)lines.get(i), x, lineY, 0);
            g.drawLine(x, lineY + f.getHeight(), x + f.stringWidth(((String)lines.get(i)).trim()), lineY + f.getHeight());
        }


        return y + lines.size() * f.getHeight();
    }


    /**
     * Reads a width by height block with scanlength width, so the rows pack tightly. A region past
     * the source edges only logs a warning: only its part inside the source is read, and the rest
     * stays transparent; both branches build the image the same way.
     */
    public static final Bitmap subImage(Bitmap o, int srcX, int srcY, int width, int height) {

        // Java zero-fills the array, so any pixel left unread stays transparent.
        int[] pixels = new int[width * height];
        // For example, with a source 100 wide, srcX 90 and width 20, only 10 columns are read and
        // the other 10 stay zero.
        o.readPixels(pixels, 0, width, srcX, srcY, Math.min(width, o.image.getWidth() - srcX),
                Math.min(height, o.image.getHeight() - srcY));
        Bitmap output;

        if (srcX + width <= o.image.getWidth() && srcY + height <= o.image.getHeight()) {
            output = fromPixels(pixels, width, height, true);
        } else {
            System.out.println("Warning: attempting extract using (" + srcX + "," + srcY + "," + width + "," + height + ")" + " when image is " + "(" + o.image.getWidth() + "," + o.image.getHeight() + ")");
            output = fromPixels(pixels, width, height, true);
        }
        return output;
    }

    public static int wrappedTextHeight(String text, int maxWidth) {
        Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        ObjectList lines = wrapText(text, f, maxWidth);

        // Null text gives 0, while empty text gives one line, because wrapText returns one empty
        // string for it.
        return lines.size() * f.getHeight();
    }

    private static ObjectList wrapText(String text, Font f, int maxWidth) {
        ObjectList retVal = new ObjectList();
        if (text == null) {
            return retVal;
        }
        // i is the index of the last space or end found, and lastPasssed is the previous one,
        // which is the break point used when a line overflows.
        int i = -1;
        boolean running = true;
        int startLine = 0;
        while (running) {
            int lastPasssed = i;
            if (i == text.length() - 1) {
                running = false;
                // the remaining text forms the last line
                retVal.add(text.substring(startLine, lastPasssed + 1));
                break;
            }
            i = text.indexOf(' ', i + 1);
            if (i == -1) {
                // With no space left, the measurement runs to the end of the text, last character
                // included.
                i = text.length() - 1;
            }
            // Example with "ab cd" when only "ab" fits: "ab" is measured and fits, then "ab cd"
            // overflows, so "ab " is emitted, the next line starts at index 3, and "cd" is emitted
            // at the end.
            int width = f.substringWidth(text, startLine, i - startLine + (text.charAt(i) == ' ' ? 0 : 1));

            if (width > maxWidth) {
                retVal.add(text.substring(startLine, lastPasssed + 1));
                startLine = lastPasssed + 1;
            }

        }
        return retVal;
    }
}
