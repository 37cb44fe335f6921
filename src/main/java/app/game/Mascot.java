/*
 * Mascot character: a singleton holding an ImageSet of seventeen animations loaded from
 * ImageRegistry, drawn centred on a fixed point. update advances the scene and records the time.
 * onAnimationEnd is the state machine that chains animations: mouth opening moves to chewing when
 * any item is consumed, chewing to swallow, and swallow back to idle with the feeding time saved
 * to Preferences. In the kitchen, idle can lead into a hand-up, pointing and hand-down hint.
 * Pointer handlers do nothing; the items drive the mouth through scene.setState.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Preferences;

import javax.microedition.lcdui.Graphics;

public final class Mascot extends GameView{
	public static Mascot instance;
	/**
	 * Static time of the last finished swallow, also stored under LastFeedingTime.
	 */
	public static long lastFeedingTime;
	/**
	 * Time of the latest update; onAnimationEnd compares it with the fall and kitchen-open times.
	 */
	private long lastUpdateTime;
	private long getUpDelay;
	
	public Mascot(){
		instance=this;
		scene=new ImageSet(this);
		scene.addFrame(ImageRegistry.loadFrames(0),500);
		// The first frame of animation 0 is held for 2000 ms instead of 500.
		scene.frameDurations[0][0]=2000;
		scene.addFrame(ImageRegistry.loadFrames(1),500);
		scene.addFrame(ImageRegistry.loadFrames(2),500);
		scene.addFrame(ImageRegistry.loadFrames(3),300);
		scene.addFrame(ImageRegistry.loadFrames(4),200);
		scene.addFrame(ImageRegistry.loadFrames(5),300);
		scene.addFrame(ImageRegistry.loadFrames(6),700);
		scene.addFrame(ImageRegistry.loadFrames(7),500);
		scene.addFrame(ImageRegistry.loadFrames(8),500);
		scene.addFrame(ImageRegistry.loadFrames(9),500);
		scene.addFrame(ImageRegistry.loadFrames(10),600);
		scene.addFrame(ImageRegistry.loadFrames(11),600);
		scene.addFrame(ImageRegistry.loadFrames(12),600);
		scene.addFrame(ImageRegistry.loadFrames(13),200);
		scene.addFrame(ImageRegistry.loadFrames(14),300);
		scene.addFrame(ImageRegistry.loadFrames(15),200);
		scene.addFrame(ImageRegistry.loadFrames(16),200);
		cameraView=new Point();
		cameraView.x=(int)(0.5f* Game.screenWidth);
		cameraView.y=(int)(0.6f* Game.screenHeight);
		getUpDelay = 2000;
	}

	public final void update(){
		scene.update();
		lastUpdateTime=System.currentTimeMillis();
	}
	
	public final void render(Graphics g){
		// Centres the current frame on cameraView using its container size, mirrored while
		// RoomScreen.mirrored is set.
		Bitmap.drawPlacement(g, scene.frames[scene.currentIndex][scene.frameTick] , cameraView.x-scene.frames[scene.currentIndex][scene.frameTick].containerWidth/2 , cameraView.y-scene.frames[scene.currentIndex][scene.frameTick].containerHeight/2,RoomScreen.mirrored);
	}
	
	public final void pointerPressed(int x, int y){
	
	}
	
	public final void pointerReleased(int x, int y){
	
	}
	
	public final void onAnimationEnd(int animation){
		// Every animation end clears the mirror flag, so a mirrored pose lasts only one animation.
		if (RoomScreen.mirrored){
			RoomScreen.mirrored=false;
		}
		// Chewing starts with a count of 3 and starts its sound; the chewing end below stops that
		// sound.
		if (animation==GameConstants.animMouthOpening && ( DrinkItem.consumed || FoodItem.consumed || FastFoodItem.consumed)){
			scene.setState(GameConstants.animChewing,false,3);
			SoundManager.play(GameConstants.soundChewing);
		}
		if (animation==GameConstants.animChewing){
			scene.setState(GameConstants.animSwallow,false,1);
			SoundManager.stop(GameConstants.soundChewing);
			SoundManager.play(GameConstants.soundSwallow);
			Preferences.put("LastFeedingTime",""+RoomScreen.instance.lastFeedingTime);
		}
		if (animation==GameConstants.animSwallow){
			// Swallow end stamps lastFeedingTime, then returns to idle state 0 with a count of -1.
			lastFeedingTime = System.currentTimeMillis();
			Preferences.put("LastFeedingTime",lastFeedingTime+"");
			
			scene.setState(0,true,-1);
		}
		
		if (animation==GameConstants.animSlap || animation == GameConstants.animSlap || animation == GameConstants.animMouthClosing || 
				animation == GameConstants.animFacePunch || animation == GameConstants.animFootHurt || animation == GameConstants.animFootHurt || animation == GameConstants.animTalking ||
				animation == GameConstants.animHandDown || animation== GameConstants.animGetUp || animation == GameConstants.animStomachPunch || animation == GameConstants.animHandAttack || animation==GameConstants.animHandAttack){
			scene.setState(0,true,1);
		}
		if (animation==0){
			scene.setState(0,true,1);
		}
		
		// Getting up follows a fall only if the fall began more than getUpDelay (2000 ms) before
		// the latest update; the 1500 ms sleep blocks the calling thread before the state change.
		if (animation==GameConstants.animPunchFall && lastUpdateTime-RoomScreen.instance.fallStartTime>getUpDelay){
			RoomScreen.punchCount=0;
			PlatformService.sleepMillis(1500);
			scene.setState(GameConstants.animGetUp,false,1);
		}
		
		// After 6000 ms in the kitchen with fewer than three items eaten, each end of idle
		// animation 0 starts the hint sequence.
		if (animation==0 && (RoomScreen.state==GameConstants.stateKitchen && lastUpdateTime-RoomScreen.kitchenOpenTime>6000)){
			if (RoomScreen.eatenCount<3){
				System.out.println("setting mouth up");
				scene.setState(GameConstants.animHandUp,false,1);
			}
		}
		if (animation==GameConstants.animHandUp){
			System.out.println("setting mouth pointing");
			scene.setState(GameConstants.animPointingLoop,false,2);
		}
		if (animation==GameConstants.animPointingLoop){
			System.out.println("setting mouth down");
			scene.setState(GameConstants.animHandDown,false,1);
		}
		
	}

	public final void pointerDragged(int x, int y){
		
	}
	
}
