/*
 * Runs the cleanup that follows a talk sequence, using the owner taken from the given
 * DogTalkThread to reload room sounds and unlock presses.
 */
package app.game;

import com.taltavik.platform.PlatformService;

import javax.microedition.media.Player;

/*
 * Waits until the audio player has stopped playing, then resets the scene and releases the player.
 */
final class ShutdownThread extends Thread {
    private final DogTalkThread talkThread;
    
    ShutdownThread(final DogTalkThread talkThread) {
        this.talkThread = talkThread;
    }
    
    public final void run() {
        try {
            
            // Wait while the audio player is still playing.
            while (PlatformService.audioPlayer.getState() == Player.STARTED) {
                // Polls every 500 ms, and the loop ends as soon as the player leaves the STARTED
                // state.
                PlatformService.sleepMillis(500);
            }
            
            Mascot.instance.scene.setState(0, false, -1);
            
            PlatformService.releaseAudioPlayer();
            RoomScreen.loadSounds(DogTalkThread.getOwner(talkThread));
            // Presses are unlocked only after loadSounds returns.
            RoomScreen.setPressLocked(DogTalkThread.getOwner(talkThread), false);
            
        } catch (final Exception ex) {
            // Retries the whole cleanup from the start so that a failure partway through still
            // gets another attempt at every step; errors on this second attempt are ignored.
            try {
                Mascot.instance.scene.setState(0, false, -1);
                PlatformService.releaseAudioPlayer();
                RoomScreen.loadSounds(DogTalkThread.getOwner(talkThread));
                RoomScreen.setPressLocked(DogTalkThread.getOwner(talkThread), false);
            } catch (final Exception ex2) {
            }
        }
    }
}
