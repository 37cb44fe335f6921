package game;

import com.taltavik.platform2.PlatformService;

import javax.microedition.media.Player;

/**
 * @see TalkThread
 */
final class TalkEndThread extends Thread {
	
	TalkEndThread(TalkThread talkThread) {
		
	}
	
	public void run() {
		try {
		// wait while the player is still in state 400 (started)
		while (PlatformService.player.getState() == Player.STARTED) {
			PlatformService.sleep(500);
		}
		// reset Toy animation
		Pet.instance.animation.setSequence(Pet.IDLE, false, -1);
		Pet.instance.lastMusicTime = System.currentTimeMillis();
		
		// stop the media player
		PlatformService.stopPlayer();
		
		// load our sound effects
		SoundManager.init();
		ViewManager.loadClickSound();
		} catch (Exception e) {
			// run the remaining setup once more
			try {
				// Any steps that ran before the failure run a second time here.
				Pet.instance.animation.setSequence(Pet.IDLE, false, -1);
				Pet.instance.lastMusicTime = System.currentTimeMillis();
				PlatformService.stopPlayer();
				SoundManager.init();
				ViewManager.loadClickSound();
			} catch (Exception e1) { e1.printStackTrace(); }
		}
	}
}
