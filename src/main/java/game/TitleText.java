/*
 * Draws one upper-cased message centred across the screen in a shared static font that setFont
 * installs and clearFont drops; paint needs setFont called first. layout stores the start in x and
 * a value one line height plus lineSpacing below it in y. paint draws at the vertical position
 * returned by getX.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class TitleText extends Node2D {

	public TitleText(String msg) {
		this.message = msg.toUpperCase();
	}

	public final void layout(float startY) {
		this.x = startY;
		int height = TitleText.messageFont.getLineHeight() + TitleText.lineSpacing;
		this.y = this.x + height;
	}

	@Override
	final void paint(Graphics g) {
		int x = Screen.screenWidth / 2 - TitleText.messageFont.measureWidth(this.message) / 2;
		int y = (int) getX();
		TitleText.messageFont.drawString(this.message, g, x, y);
	}

	public static void setFont(BitmapFont font, int lineSpacing) {
		TitleText.messageFont = font;
		TitleText.lineSpacing = 5;
	}

	public static void clearFont() {
		TitleText.messageFont = null;
	}
	private String message;
	private static BitmapFont messageFont;
	private static int lineSpacing;
}
