package com.taltavik.platform;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * Each Sound owns one Player. loadedCount and playingCount are shared by all sounds; playingCount
 * changes under the lock of this class, as the player listener thread changes it too.
 */
public class Sound
        implements PlayerListener {

    private static int loadedCount = 0;

    private Player player;
    private int volume;
    private String path;
    private int loopCount;
    private boolean retried;
    // whether this sound's last start is counted in playingCount and no stop or end has come since
    private boolean playing;

    private static int playingCount = 0;

    private long lastPlayTime = 0;
    
    // counts how many players can be created at once for the given sound
    public static int preloadPlayers(String path) {

        // The probe stops at 20 players.
        Player[] p = new Player[20];
        int loaded = 0;
        for (int i = 0; i < p.length; ++i) {
            try {
                String globalPath = "/_1" + path;

                InputStream inputStream = new java.lang.String().getClass().getResourceAsStream(globalPath);

                System.out.println(globalPath);

                String mimeType = "audio/x-wav";

                p[i] = Manager.createPlayer(inputStream, mimeType);

                p[i].realize();
                p[i].prefetch();
                ++loaded;
            } catch (Exception e) {
                // Only a "maximum" error ends the probe; other failures skip that slot and the
                // loop goes on.
                if (e.toString().toLowerCase().indexOf("maximum") != -1) {
                    break;
                }

            }


        }

        // Every created player, counted or not, is released so that the probe leaves none open.
        for (int i = 0; i < p.length; ++i) {
            if (p[i] != null) {
                p[i].deallocate();
                p[i].close();
                p[i] = null;
            }
        }

        return loaded;


    }

    /**
     * A load failure surfaces as an exception that is not declared, thrown through sneakyThrow.
     */
    public Sound(int volume,
            String path,
            int loopCount) {

        this.volume = volume;
        this.path = path;
        this.loopCount = loopCount;
        retried = false;

        if (!load(volume,
                path,
                loopCount)) {
            throw Sound.<RuntimeException>sneakyThrow(new Exception("Can't load sound-> " + path));
        }

        System.out.println(path + " loaded.");

    }

    private boolean load(int volume,
            String path,
            int loopCount) {
        try {
            String extension, mimeType;

            // Determine supported sound format and extension
            if (path.endsWith("wav")) {

                extension = ""; // use existing extension
                mimeType = "audio/x-wav";

            } else if (supportsContentType("audio/x-ms-wma")) {
                extension = ".wma";
                mimeType = "audio/x-ms-wma";
            } else if (supportsContentType("audio/m4a")) {
                extension = ".aac";
                mimeType = "audio/m4a";
            } else if (supportsContentType("audio/aac")) {
                extension = ".aac";
                mimeType = "audio/aac";
            } else {
                return false;
            }

            // Load sound
                String globalPath = "/_1" + path + extension;

                InputStream inputStream = new java.lang.String().getClass().getResourceAsStream(globalPath);

                System.out.println(globalPath);

                player = Manager.createPlayer(inputStream, mimeType);

            player.setLoopCount(loopCount);
            // The player is realized before the VolumeControl is requested; the level range is 0
            // to 100.
            player.realize();

            VolumeControl control =
                    (VolumeControl) player.getControl("VolumeControl");
            if (control != null) {
                control.setLevel(volume);
            }

            player.prefetch();
            // The listener lets playerUpdate decrement playingCount when playback stops or ends.
            player.addPlayerListener(this);

            ++loadedCount;

            return true;
        } catch (Exception e) {
            System.out.println("errorSoundLoad->Sound:" + path + ":" + e);
            // a player created before the failure is closed, so it holds nothing
            if (player != null) {
                player.close();
            }
            return false;
        }catch (Throwable e) {
            System.out.println("errorSoundLoad->Sound:" + path + ":" + e);
            return false;
        }
    }

    public final boolean unload() {
        try {

            if (player != null) {

                if (player.getState() == Player.STARTED) {
                    player.stop();
                }

                player.deallocate();
                player.close();

                player = null;


                System.gc();


            }

            // loadedCount drops even when no player was held.
            --loadedCount;

        } catch (Exception e) {
            System.out.println("errorSoundUnload->Sound:" + e);
            return false;
        }


        return true;

    }
  
    /**
     * At most 3 sounds play at once across all instances, and a repeat of the same sound within
     * 500 ms is ignored. A sound is counted once until its player reports a stop or an end, and a
     * start that fails takes its count back.
     */
    public final void play() {
    	if (playingCount >= 3)
            return;

        long currentTime = System.currentTimeMillis();


        if (currentTime - lastPlayTime < 500) {
            return;
        }

        lastPlayTime = currentTime;


        try {
            synchronized (Sound.class) {
                if (!playing) {
                    playing = true;
                    ++playingCount;
                }
            }
            player.start();
			
			
            retried = false;
        } catch (Exception e) {
            System.out.println("errorSoundPlay->Sound:" + path + ":" + e);
            // no playback started, so no stop or end will take the count back
            playerUpdate(player, PlayerListener.STOPPED, null);

            // A NullPointerException is not retried.
            if ((e instanceof java.lang.NullPointerException)) {
            } else {
            	
            	
                // One unload-and-reload retry; retried stops the recursive play from looping.
                if (!retried) {
                    unload();
                    load(volume,
                            path,
                            loopCount);
					
                    retried = true;
                    // the retry is no repeat, so the 500 ms guard lets it through
                    lastPlayTime = 0;
                    play();

                } else {
                    retried = false;
                }
            }
        }


    }

    public final void stop() {
        try {
			
            if (player.getState() == Player.STARTED) {
                player.stop();
            }
        } catch (Exception e) {
            System.out.println("errorSoundStop->Sound:" + e);
        }


    }

    private static boolean supportsContentType(String contentType) {
        String[] types = Manager.getSupportedContentTypes(null);
        for (int i = 0; i < types.length; i++) {


            if (contentType.trim().equalsIgnoreCase(types[i].trim())) {
                return true;
            }
        }
        return false;
    }

    public void playerUpdate(Player p, String event, Object eventData) {
        // Only the first STOPPED or END_OF_MEDIA after a counted start decrements; the count is
        // clamped at 0.
        if (event == PlayerListener.END_OF_MEDIA || event == PlayerListener.STOPPED) {
            synchronized (Sound.class) {
                if (playing) {
                    playing = false;
                    --playingCount;
                }

                if (playingCount < 0) {
                    playingCount = 0;
                }
            }
        }
    }

    /**
     * The cast to T is erased, so the checked exception escapes without a throws clause. The
     * return type lets callers write "throw".
     */
    private static <T extends java.lang.Throwable> RuntimeException sneakyThrow(java.lang.Throwable e) throws T {
        throw (T) e;
    }
}
