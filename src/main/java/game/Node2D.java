/*
 * Base for drawable nodes with float coordinates exposed through final getters; addChild and
 * getChild default to doing nothing.
 */
package game;

import javax.microedition.lcdui.Graphics;

public abstract class Node2D
{
	protected float x;
	protected float y;

	abstract void paint(Graphics g);

	abstract void layout(float value);

	void addChild(Node2D p){}

	Node2D getChild(int n) {
		return null;
	}
	
	public final float getX()
	{
		return x;
	}

	public final float getY()
	{
		return y;
	}
}
