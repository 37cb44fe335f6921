/*
 * A sprite button placed by its centre: draw centres the bitmap on (centerX, centerY), and
 * contains tests a point against the same box. Both read the sprite's size, so the no-arg
 * constructor needs sprite set before use.
 */
package game;

import com.taltavik.platform2.GameBitmap;

import javax.microedition.lcdui.Graphics;

public final class SceneButton {

    public SceneButton() {
    }

    public SceneButton(int x, int y, GameBitmap sprite) {
        this.centerX = x;
        this.centerY = y;
        this.sprite = sprite;
    }

    public final void draw(Graphics g) {
        GameBitmap.drawBitmap(g, this.sprite, this.centerX - this.sprite.getWidth() / 2, this.centerY - this.sprite.getHeight() / 2);
    }

    /**
     * Edges count as inside, with half sizes rounded down; a hit calls ViewManager.playClickSound
     * before returning true.
     */
    public final boolean contains(int x, int y) {
        // Example: a 41-px-wide sprite at centerX 100 accepts x from 80 to 120.
        if (x < this.centerX - this.sprite.getWidth() / 2 || x > this.centerX + this.sprite.getWidth() / 2 || y < this.centerY - this.sprite.getHeight() / 2 || y > this.centerY + this.sprite.getHeight() / 2)
            return false;
        ViewManager.playClickSound();
        return true;
    }
    int centerX;
    int centerY;
    GameBitmap sprite;
}
