/*
 * Records a microphone clip and plays it back while the mascot moves from the listening animation
 * to the talking one. Presses on the owning RoomScreen stay locked for the whole run. On success
 * the thread is handed to a new ShutdownThread, and the lock is left set. On failure the user sees
 * a message, sounds are reloaded, animation 0 is restored and presses are unlocked.
 */
package app.game;

import com.taltavik.platform.PlatformService;

final class DogTalkThread extends Thread {
  private final RoomScreen owner;

  /**
   * Instantiates a new talk thread for the given owner.
   *
   * @param owner the owner that started the thread
   */
  DogTalkThread(RoomScreen owner) {
    super();
    this.owner = owner;
  }

  public final void run() {
    try {
      RoomScreen.setPressLocked(owner, true);
      // stopAll unloads and nulls the whole sound cache, which is why both error paths call
      // loadSounds to rebuild it.
      SoundManager.stopAll();
      Mascot.instance.scene.setState(GameConstants.animListen, true, 1);
      System.out.println("playing...time: " + RoomScreen.dogListenTimeMs);
      final byte[] speech = PlatformService.recordAudio(RoomScreen.dogListenTimeMs);
      System.out.println("playing...");
      PlatformService.sleepMillis(300);
      // The repeat count is one pass per 500 ms of recording, so 3000 ms gives 6 passes of the
      // talking animation.
      Mascot.instance.scene.setState(GameConstants.animTalking, false, RoomScreen.dogListenTimeMs / 500);
      PlatformService.playSpeech(speech);
      final ShutdownThread shutdownThread = new ShutdownThread(this);
      shutdownThread.start();
    } catch (SecurityException e) {
      PlatformService.showMessage("Error", "Please allow access to mic to enable talk to dog");
      RoomScreen.loadSounds(owner);
      Mascot.instance.scene.setState(0, true, 1);
      RoomScreen.setPressLocked(owner, false);
    } catch (Exception e1) {
      e1.printStackTrace();
      PlatformService.showMessage("Error", "Unfortunately talking function is not supported on your phone.");
      RoomScreen.loadSounds(owner);
      Mascot.instance.scene.setState(0, true, 1);
      RoomScreen.setPressLocked(owner, false);
    }
  }

  /**
   * Static accessor so other classes can reach the owner through the thread.
   */
  static RoomScreen getOwner(DogTalkThread thread) {
    return thread.owner;
  }
}
