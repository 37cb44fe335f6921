/*
 * Keeps a static cache of sounds keyed by id. play loads the swallow, chewing, falling and
 * face-punch sounds on demand, first unloading the others of that group so only one of them stays
 * loaded, then plays whatever the cache holds for the id. stopAll unloads everything and nulls the
 * cache; after that play and stop return at once until load creates a new one.
 */
package app.game;

import com.taltavik.platform.ObjectMap;
import com.taltavik.platform.Sound;

import java.util.Enumeration;

public final class SoundManager {

  public static ObjectMap soundCache;

  public static void load(Object id, int maxPlayers, String name, int fileType) {
    // The first load creates the cache; a second load of a cached id returns early, so the loaded
    // sound is kept.
    if (soundCache == null) {
      soundCache = new ObjectMap();
    } else if (soundCache.containsKey(id)) {
      return;
    }
    // every sound is created with the same player count and file type
    soundCache.put(id, new Sound(100, name, 1));
  }

  /**
   * Removes the sound from the cache before unloading it, so a later play of that id loads it
   * again; unknown ids do nothing.
   */
  static void stop(Object id) {
    if (soundCache == null) {
      return;
    }
    final Sound s = (Sound) soundCache.remove(id);
    if (s != null) {
      s.unload();
    }
  }

  public static void play(Object id) {
    if(soundCache == null)
    {
      return;
    }
    try {
    if((id == GameConstants.soundSwallow) || (id == GameConstants.soundChewing) || (id == GameConstants.soundBeforeFalling) || (id == GameConstants.soundBodyFalls)) {
      // Only an uncached id is loaded; an already cached one is simply replayed below.
      if(!soundCache.containsKey(id)) {
        //stop previous sound if any
        stop(GameConstants.soundFacePunch);
        stop(GameConstants.soundSwallow);
        stop(GameConstants.soundChewing);
        stop(GameConstants.soundBodyFalls);
        stop(GameConstants.soundBeforeFalling);
        try {
          if (id == GameConstants.soundSwallow) {
            SoundManager.load(GameConstants.soundSwallow, 100, "/Audio/swallow.wav", 1);
          } else if (id == GameConstants.soundChewing) {
            SoundManager.load(GameConstants.soundChewing, 100, "/Audio/chewing.wav", 1);
          }else if (id == GameConstants.soundBeforeFalling) {
            SoundManager.load(GameConstants.soundBeforeFalling, 100, "/Audio/before falling.wav", 1);
          }
          else if (id == GameConstants.soundBodyFalls) {
            SoundManager.load(GameConstants.soundBodyFalls, 100, "/Audio/BodyFalls.wav", 1);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    else if(id == GameConstants.soundFacePunch) {
      // The face punch clears the other four group sounds; it is itself uncached here, so it needs
      // no stop.
      if(!soundCache.containsKey(id)){
        //stop previous sound if any
        stop(GameConstants.soundSwallow);
        stop(GameConstants.soundChewing);
        stop(GameConstants.soundBodyFalls);
        stop(GameConstants.soundBeforeFalling);
        try
        {
          SoundManager.load(GameConstants.soundFacePunch, 100, "/Audio/facepunch.wav",	1);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    }
    catch(Throwable e)
    {
      System.out.println(e);
    }

    // Ids outside the group are never loaded here and play only if an earlier load cached them.
    final Sound s = (Sound) soundCache.get(id);
    if (s != null) {
      s.play();
    }
  }

  public static void stopAll() {
    if (soundCache == null) {
      return;
    }
    // The sounds are first copied into an array and then unloaded one by one before the map is
    // cleared.
    final Enumeration elements = soundCache.map.elements();
    final Object[] sounds = new Object[soundCache.map.size()];
    int count = 0;
    while (elements.hasMoreElements()) {
      sounds[count++] = elements.nextElement();
    }
    for (int i = 0; i < sounds.length; i++)
    {
      final Sound sound = (Sound) sounds[i];
      sound.unload();
    }
    soundCache.map.clear();
    soundCache = null;
  }

}
