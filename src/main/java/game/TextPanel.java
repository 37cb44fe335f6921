/*
 * A titled container that lays Node2D children out in a column. layout uses x as the panel's
 * starting coordinate and sets y to the coordinate just past its last child. paint draws the
 * upper-cased title centred horizontally at x, then each child. setFont must run before layout or
 * paint.
 */
package game;

import com.taltavik.platform2.ObjectList;
import javax.microedition.lcdui.Graphics;

public final class TextPanel extends Node2D
{
    private ObjectList children;
    private static BitmapFont font;
    private static int spacing;
    private String text;
    
    public TextPanel(final String text) {
        this.children = new ObjectList();
        // Stored upper-cased, and a null text throws here.
        this.text = text.toUpperCase();
    }
    
    public final void addChild(final Node2D node2D) {
        this.children.add(node2D);
    }
    
    final Node2D getChild(final int n) {
        return (Node2D)this.children.get(n);
    }
    
    public final void layout(final float n) {
        super.x = n;
        // The first child starts one font line plus the spacing past the title. For example, a
        // start of 100 with line height 12 and spacing 10 gives 122.
        float n2 = super.x + font.getLineHeight() + TextPanel.spacing;
        for (int i = 0; i < this.children.size(); ++i) {
            final Node2D child = this.getChild(i);
            child.layout(n2);
            // Each child's y after its own layout is where the next child starts, and the spacing
            // is added once after the last child. With no children, y ends at x plus the line
            // height plus the spacing.
            n2 = child.getY();
            if (i == this.children.size() - 1) {
                n2 += TextPanel.spacing;
            }
        }
        super.y = n2;
    }
    
    final void paint(final Graphics graphics) {
        // Centres the title on the screen. For example, a 240-pixel screen and a 100-pixel-wide
        // title give 70.
        final int n = Screen.screenWidth / 2 - TextPanel.font.measureWidth(this.text) / 2;
        TextPanel.font.drawString(this.text, graphics, n, (int)this.getX());
        for (int i = 0; i < this.children.size(); ++i) {
            this.getChild(i).paint(graphics);
        }
    }
    
    public static void setFont(final BitmapFont font, final int n) {
        TextPanel.font = font;
        TextPanel.spacing = 10;
    }
    
    public static void releaseFont() {
        TextPanel.font = null;
    }
}
