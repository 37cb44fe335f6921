/*
 * Keeps one static map from sound id objects to SoundPlayer instances, so that only a small set of
 * clips is loaded at a time. Each room loader unloads everything and then loads that room's clips.
 * playSound loads on demand, and when the id is absent it swaps the whole set for that one clip.
 * removeAllSounds leaves the map null. playSound and stopSound then do nothing until addSound or a
 * loader builds a new map.
 */
package game;

import com.taltavik.platform2.ObjectMap;
import com.taltavik.platform2.SoundPlayer;

import java.util.Enumeration;

public final class SoundManager {
    /**
     * Null before init and after removeAllSounds. addSound recreates it on demand.
     */
    private static ObjectMap soundMap;
    public static boolean soundsPaused = false;

    private static void addSound(Object id, int volume, String fileName, int loops) {
        // A null map is created here, so a loader can run right after removeAllSounds. An id that
        // is already present returns early, which keeps the existing player and does not reload
        // the file.
        if (soundMap == null) {
            soundMap = new ObjectMap();
        } else if (soundMap.has(id)) {
            return;
        }
        soundMap.put(id, new SoundPlayer(100, fileName, loops));
    }

    public static void init() {
        // Starts a fresh map that holds only the face punch clip.
        soundMap = new ObjectMap();
        addSound(IdConstants.soundFacePunch, 100, "/Audio/facepunch.wav", 1);
    }

    /**
     * A miss unloads every loaded sound and loads only the requested one. Ids are matched by
     * reference, so an id not listed here unloads everything and leaves the map empty.
     */
    public static void loadSound(Object obj) {
        // soundMap must be non-null here. playSound checks that before it calls this.
        if (!soundMap.has(obj)) {
            System.out.println("swapppp..,..");
            removeAllSounds();
            // removeAllSounds has just set the map to null, so a new one is needed before the
            // branch below adds the requested clip.
            soundMap = new ObjectMap();
            try {
                if (obj == IdConstants.soundBeforeFalling) {
                    addSound(IdConstants.soundBeforeFalling, 100, "/Audio/before falling.wav", 1);
                } else if (obj == IdConstants.soundBodyFalls) {
                    addSound(IdConstants.soundBodyFalls, 100, "/Audio/BodyFalls.wav", 1);
                } else if (obj == IdConstants.soundChewing) {
                    addSound(IdConstants.soundChewing, 100, "/Audio/chewing.wav", 1);
                } else if (obj == IdConstants.soundFacePunch) {
                    addSound(IdConstants.soundFacePunch, 100, "/Audio/facepunch.wav", 1);
                } else if (obj == IdConstants.soundFootHurt) {
                    addSound(IdConstants.soundFootHurt, 100, "/Audio/foothurt.wav", 1);
                } else if (obj == IdConstants.soundSlap) {
                    addSound(IdConstants.soundSlap, 100, "/Audio/slap.wav", 1);
                } else if (obj == IdConstants.soundSwallow) {
                    addSound(IdConstants.soundSwallow, 100, "/Audio/swallow.wav", 1);
                } else if (obj == IdConstants.soundShower) {
                    addSound(IdConstants.soundShower, 100, "/Audio/shower.wav", -1);
                } else if (obj == IdConstants.soundFallOnCarpet) {
                    addSound(IdConstants.soundFallOnCarpet, 100, "/Audio/fallOnCarpet.wav", 1);
                } else if (obj == IdConstants.soundShiveringTeeth) {
                    addSound(IdConstants.soundShiveringTeeth, 100, "/Audio/shiveringTeeth.wav", -1);
                } else if (obj == IdConstants.soundAirhorn) {
                    addSound(IdConstants.soundAirhorn, 100, "/Audio/airhorn.wav", -1);
                } else if (obj == IdConstants.soundAlarmClock) {
                    addSound(IdConstants.soundAlarmClock, 100, "/Audio/alarmClock.wav", -1);
                } else if (obj == IdConstants.soundBicycle) {
                    addSound(IdConstants.soundBicycle, 100, "/Audio/bicycle.wav", -1);
                } else if (obj == IdConstants.soundGramophone) {
                    addSound(IdConstants.soundGramophone, 100, "/Audio/gramophone.wav", -1);
                } else if (obj == IdConstants.soundScared) {
                    addSound(IdConstants.soundScared, 100, "/Audio/scared.wav", 2);
                } else if (obj == IdConstants.soundTreadmill) {
                    addSound(IdConstants.soundTreadmill, 100, "/Audio/treadmill.wav", -1);
                } else if (obj == IdConstants.soundBrokenPlate) {
                    addSound(IdConstants.soundBrokenPlate, 100, "/Audio/brokenPlate.wav", 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadKitchenSounds() {
        try {
            // Unloads the current set first, so afterwards only the three kitchen clips are held.
            removeAllSounds();
            System.out.println("removed all sounds from KITCHEN");
            addSound(IdConstants.soundBrokenPlate, 100, "/Audio/brokenPlate.wav", 1);
            addSound(IdConstants.soundSwallow, 100, "/Audio/swallow.wav", 1);
            addSound(IdConstants.soundChewing, 100, "/Audio/chewing.wav", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadBedroomSounds() {
        try {
            // Replaces whatever set was held with the four bedroom clips.
            removeAllSounds();
            System.out.println("removed all sounds from NEW BEDROOM");
            addSound(IdConstants.soundAirhorn, 100, "/Audio/airhorn.wav", -1);
            addSound(IdConstants.soundAlarmClock, 100, "/Audio/alarmClock.wav", -1);
            addSound(IdConstants.soundScared, 100, "/Audio/scared.wav", 2);
            addSound(IdConstants.soundGramophone, 100, "/Audio/gramophone.wav", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadBathroomSounds() {
        try {
            removeAllSounds();
            System.out.println("removed all sounds from BATHROOM");
            addSound(IdConstants.soundShower, 100, "/Audio/shower.wav", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadTreadmillSounds() {
        System.out.println("is loaded - treadmill sounds - sound manager class");
        try {
            removeAllSounds();
            System.out.println("removed all sounds from TREADMILL");
            addSound(IdConstants.soundTreadmill, 100, "/Audio/treadmill.wav", -1);
            addSound(IdConstants.soundFallOnCarpet, 100, "/Audio/fallOnCarpet.wav", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadCyclingSounds() {
        try {
            removeAllSounds();
            System.out.println("removed all sounds from CYCLING");
            addSound(IdConstants.soundFallOnCarpet, 100, "/Audio/fallOnCarpet.wav", 1);
            addSound(IdConstants.soundBicycle, 100, "/Audio/bicycle.wav", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadPullupsSounds() {
        try {
            removeAllSounds();
            System.out.println("removed all sounds from PULLUPS");
            addSound(IdConstants.soundFallOnCarpet, 100, "/Audio/fallOnCarpet.wav", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadHallSounds() {
        try {
            removeAllSounds();
            System.out.println("removed all sounds from HALLLLLL");
            // The hall loads six clips, the largest set of any loader.
            addSound(IdConstants.soundBeforeFalling, 100, "/Audio/before falling.wav", 1);
            addSound(IdConstants.soundBodyFalls, 100, "/Audio/BodyFalls.wav", 1);
            addSound(IdConstants.soundFacePunch, 100, "/Audio/facepunch.wav", 1);
            addSound(IdConstants.soundFootHurt, 100, "/Audio/foothurt.wav", 1);
            addSound(IdConstants.soundSlap, 100, "/Audio/slap.wav", 1);
            addSound(IdConstants.soundShiveringTeeth, 100, "/Audio/shiveringTeeth.wav", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playSound(Object obj) {
        if (soundMap != null) {
            // Loading first means an id outside the current set replaces that set. Playing
            // soundSlap after loadKitchenSounds unloads the plate, swallow and chewing clips and
            // keeps only slap, so the next kitchen clip triggers another swap.
            loadSound(obj);
            SoundPlayer soundPlayer = (SoundPlayer) soundMap.get(obj);
            if (soundPlayer != null) {
                soundPlayer.play();
            } else {
                // Reached when loadSound found no branch for the id, or when its player failed to
                // build.
                System.out.println(new StringBuffer().append("sound is null ").append(obj).toString());
            }
        }
    }

    public static void stopSound(Object obj) {
        if (soundMap != null) {
            // Unlike playSound, this never loads, so stopping an id that is not held does nothing.
            SoundPlayer soundPlayer = (SoundPlayer) soundMap.get(obj);
            if (soundPlayer != null) {
                soundPlayer.stop();
            }
        }
    }

    public static void removeAllSounds() {
        System.out.println("REMOVED ALLL SOUNDS,,,,,,");
        if (soundMap != null) {
            // Players are first gathered into an array. Each one is then unloaded, and finally the
            // map is cleared and dropped.
            Object[] objArr = new Object[soundMap.map.size()];
            Enumeration elements = soundMap.map.elements();
            int i = 0;
            while (elements.hasMoreElements()) {
                objArr[i] = elements.nextElement();
                i++;
            }
            for (Object obj : objArr) {
                ((SoundPlayer) obj).unload();
            }
            soundMap.map.clear();
            // Null rather than empty makes playSound and stopSound skip until a map is rebuilt.
            soundMap = null;
        }
    }
}
