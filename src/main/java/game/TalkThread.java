/*
 * Runs one talk cycle. It clears the sounds, plays the listen animation, records microphone audio
 * for catListenTime seconds, waits 300 ms, then plays the recording with the talk animation and
 * starts TalkEndThread. On failure it shows a message, reinitialises sound and the click sound,
 * and returns the pet to idle.
 */
package game;

import com.taltavik.platform2.PlatformService;

final class TalkThread extends Thread {

	TalkThread(GameState gameState) {
	}

	public final void run() {
		try {

			SoundManager.removeAllSounds();
			ViewManager.clickSound.unload();
			Pet.instance.playListen();
			String str = "catListenTime" + GameState.catListenTime;
			System.out.println(str);
			
			byte data[] = PlatformService
					.recordAudio(GameState.catListenTime * 1000);
			PlatformService.sleep(300);
			Pet.instance.playTalk();
			PlatformService.playAmr(data);
			new TalkEndThread(this).start();
		} catch (SecurityException ex) {
			PlatformService
					.showMessage("Error",
							"Please allow access to mic to enable talk to Parrot");
			try {
				SoundManager.init();
			} catch (Exception e) {
				e.printStackTrace();
			}
			ViewManager.loadClickSound();
			Pet.instance.animation.setSequence(Pet.IDLE, true, 1);
		} catch (Exception ex) {
			ex.printStackTrace();
			PlatformService
					.showMessage("Error",
							"Unfortunately talking function is not supported on your phone.");
			try {
				SoundManager.init();
			} catch (Exception e) {
				e.printStackTrace();
			}
			ViewManager.loadClickSound();
			Pet.instance.animation.setSequence(Pet.IDLE, true, 1);
			Pet.instance.lastMusicTime = System.currentTimeMillis();
		}
	}
}
