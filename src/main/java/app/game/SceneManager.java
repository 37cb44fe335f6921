/*
 * Owns the kitchen scene: the mascot, a static ObjectList of three draggable items, and a timed
 * message queue. update advances the mascot and then each item, dropping any item whose update
 * sets removeRequested, and counts down each message's remaining time. render draws the mascot,
 * the table, then the items in list order. The static pointer handlers forward each event to every
 * item still in the list.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.ObjectList;

import javax.microedition.lcdui.Graphics;

public final class SceneManager{
	public static ObjectList objects;
	private Mascot mascot;
	/**
	 * Per-item signal: update clears it before each item runs and removes the item if that item
	 * set it.
	 */
	public static boolean removeRequested=false;
	private Point hudPosition;
	private static MessageQueue messages;
	public SceneManager(){
		mascot=new Mascot();
		hudPosition=new Point((int)(0.04f*Game.screenWidth),(int)(0.65f*Game.screenHeight));
		objects=new ObjectList();
		messages=new MessageQueue();
		objects.add(new DrinkItem());
		objects.add(new FoodItem());
		objects.add(new FastFoodItem());
	}
	
	public final void update(){
		mascot.update();
		for(int i=0;i<objects.size();i++){
			GameView go=(GameView)objects.get(i);
			removeRequested=false;
			go.update();
			if(removeRequested){
				objects.remove(go);
				// Step back so the element shifted into slot i is not skipped.
				i--;
			}
		}
		// Update Messages
		MessageQueue msgs=messages;
		for(int i=0;i<msgs.input.size();i++){
			ImageRegistry m=(ImageRegistry)msgs.input.get(i);
			// A message has no position of its own: it is not drawn (see render)
			Point p=new Point();
			p.x+=p.x;
			p.y+=p.y;
			
			// Update time
			long currentTime=System.currentTimeMillis();
			// instanceCount acts as time left, reduced by the milliseconds since lastAccessTime;
			// e.g. 3000 left and 200 ms elapsed leaves 2800, and at zero or below the message is
			// removed.
			m.instanceCount=(int) (m.instanceCount-(currentTime-m.lastAccessTime));
			m.lastAccessTime=currentTime;
			if(m.instanceCount<=0){
				msgs.input.removeAt(i);
				i--;
				if(msgs.input.size()>0){
					ImageRegistry m2=(ImageRegistry)msgs.input.get(0);
				}
			}
		}
	}
	
	public final void render(Graphics g){
		mascot.render(g);
		if(RoomScreen.state==GameConstants.stateKitchen){
			Bitmap.draw(g,ImageRegistry.kitchenTableImage, hudPosition.x , hudPosition.y);
		}
		// Items are drawn after the mascot and table, so they appear on top.
		for(int i=0;i<objects.size();i++){
			GameView go=(GameView)objects.get(i);
			go.render(g);
		}
		// Messages are not drawn; only a warning is printed while any are queued
		MessageQueue msgs=messages;
		if(0<msgs.input.size()){
			msgs.input.get(0);
			System.out.println("Warning!!! MessageFont is not set in MessageQueue.java");
		}
	}
	
	public static void onPointerPressed(int x,int y){
		for(int i=0;i<objects.size();i++){
			GameView go=(GameView)objects.get(i);
			go.pointerPressed(x, y);
		}
	}
	
	public static void onPointerReleased(int x, int y){
		for(int i=0;i<objects.size();i++){
			GameView go=(GameView)objects.get(i);
			go.pointerReleased(x, y);
		}
	}
	
	public static void onPointerDragged(int x, int y){
		for(int i=0;i<objects.size();i++){
			GameView go=(GameView)objects.get(i);
			go.pointerDragged(x, y);
		}
	}
	
}
