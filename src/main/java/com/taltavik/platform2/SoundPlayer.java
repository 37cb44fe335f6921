/*
 * Wraps one media Player for a sound resource under /_2. Names ending in wav load as WAV; other
 * names get the first compressed format the device supports. The player is realised, given its
 * volume and prefetched at construction. play allows one start per 500 ms for each sound and caps
 * starts across all instances with a shared counter that playerUpdate lowers when playback ends or
 * stops; a failed start reloads the player once and retries. countAvailablePlayers tests how many
 * players of one WAV the device can hold at once.
 */
package com.taltavik.platform2;

import game.SoundManager;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public class SoundPlayer implements PlayerListener {
	/**
	 * Kept so a reload in play can use the same loop count, volume and name.
	 */
	private int loops;
	private int volume;

	private Player player;

	/**
	 * Shared by all instances. play refuses to start once it reaches 3. It drops by one on a
	 * failed start, END_OF_MEDIA or STOPPED and never goes below 0.
	 */
	private static int activePlays = 0;
	private long lastPlayMillis = 0;

	/**
	 * Goes up on each successful load and down on each unload call, whether or not a player was
	 * loaded.
	 */
	private static int activeCount = 0;

	private static Class resourceClass;

	private String fileName;

	/**
	 * True while play's single retry runs, so a second failure gives up instead of reloading
	 * again.
	 */
	private boolean retrying;

	/**
	 * Probes up to 20 prefetched players. It stops early on an error whose text contains
	 * "maximum". Every player made is released before returning.
	 */
	public static int countAvailablePlayers(String fileName) {
		int count = 0;

		Player[] players = new Player[20];

		for (int i = 0; i < players.length; i++) {
			try {
				// resources are resolved through the String class
				Class resourceOwner = new String().getClass() == null ? loadClass("com.taltavik.platform.l") : new String().getClass();
				InputStream inputStream = resourceOwner.getResourceAsStream("/_2" + fileName);
				System.out.println("/_2" + fileName);
				players[i] = Manager.createPlayer(inputStream, "audio/x-wav");
				players[i].realize();
				players[i].prefetch();

				count++;
			} catch (Exception e) {
				// An error that does not mention maximum only skips this slot; the loop goes on to
				// the next one.
				if (e.toString().toLowerCase().indexOf("maximum") != -1) {
					break;
				}
			}
		}

		// Every player made is closed, including ones that failed before prefetch.
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null) {
				players[i].deallocate();
				players[i].close();
				players[i] = null;
			}
		}

		return count;
	}

	public SoundPlayer(int volume, String fileName, int loops) {
		try {
			this.volume = volume;
			this.fileName = fileName;
			this.loops = loops;

			retrying = false;

			// A false from loadPlayer becomes an exception, and rethrowUnchecked lets every
			// failure leave the constructor without a throws clause.
			boolean ret = loadPlayer(volume, fileName, loops);

			if (!ret) {
				throw new Exception("Can't load sound-> " + fileName);
			}
			System.out.println(fileName + " loaded.");
		} catch (Throwable t) {
			throw rethrowUnchecked(t);
		}
	}


	private boolean loadPlayer(int volume, String fileName, int loop) {
		try {
			String extension = "";
			String mime = "";

			// Names ending in wav are used as given. Other names get an extension from the first
			// supported type, checked as wma, then m4a, then aac, so "/jump" loads /_2/jump.wma
			// where WMA is supported.
			if (fileName.endsWith("wav")) {
				extension = "";
				mime = "audio/x-wav";
			} else {
				if (isContentTypeSupported("audio/x-ms-wma")) {
					extension = ".wma";
					mime = "audio/x-ms-wma";
				} else if (isContentTypeSupported("audio/m4a")) {
					extension = ".aac";
					mime = "audio/m4a";
				} else if (isContentTypeSupported("audio/aac")) {
					extension = ".aac";
					mime = "audio/aac";
				} else {
					return false;
				}
			}

			// resources are resolved through the String class
			Class resourceOwner = new String().getClass() == null ? loadClass("com.taltavik.platform.l") : new String().getClass();
			InputStream inputStream = resourceOwner.getResourceAsStream("/_2" + fileName + extension);
			System.out.println("/_2" + fileName + extension);

			player = Manager.createPlayer(inputStream, mime);
			player.setLoopCount(loop);
			player.realize();

			// Some players have no VolumeControl; the level is then left unset.
			VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");

			if (vc != null) {
				vc.setLevel(volume);
			}
			
			player.prefetch();

			player.addPlayerListener(this);

			activeCount++;

			return true;

		} catch (Exception e) {
			System.out.println("errorSoundLoad->Sound:" + fileName + ":" + e);
			if (player != null) {
				player.close();
			}
			return false;
		} catch (Throwable exception) {
			System.out.println("errorSoundLoad->Sound:" + fileName + ":" + exception);
			if (player != null) {
				player.close();
			}
			return false;
		}
	}

	/**
	 * A running player is stopped before it is deallocated and closed. The field then becomes
	 * null, so a later play throws NullPointerException, which play catches before returning.
	 */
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

			activeCount--;

			return true;
		} catch (Exception e) {
			System.out.println("errorSoundUnload->Sound:" + e);
			return false;
		}
	}

	public final void play() {
		if (SoundManager.soundsPaused) {
			return;
		}


		if (activePlays >= 3) {
			return;
		}

		long now = System.currentTimeMillis();

		// The limit is per instance: a call 300 ms after this sound's last start is dropped, and
		// dropped calls do not move lastPlayMillis.
		if ((now - lastPlayMillis) < 500) {
			return;
		}

		lastPlayMillis = now;

		try {
			synchronized (SoundPlayer.class) {
				activePlays++;
			}

			player.start();

			retrying = false;

		} catch (Exception e) {
			System.out.println("errorSoundPlay->Sound:" + fileName + ":" + e);

			// A failed start is no running play: its count goes back as on a stop.
			playerUpdate(player, PlayerListener.STOPPED, null);

			// A null player means it was unloaded, so no reload is tried.
			if (e instanceof NullPointerException) {
				return;
			}

			// Reloads and calls play once more. If that start also fails, retrying is cleared and
			// the failure ends there; the inner call can also return early when sounds are paused
			// or the cap is reached.
			if (!retrying) {
				unload();
				loadPlayer(volume, fileName, loops);
				retrying = true;
				// the replay is not held back by the 500 ms pause
				lastPlayMillis = 0;
				play();
			} else {
				retrying = false;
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

	private static boolean isContentTypeSupported(String s) {
		boolean supported = false;

		String[] supportedContentTypes = Manager.getSupportedContentTypes(null);

		// Compares ignoring case and surrounding spaces against every type the device reports,
		// since a null protocol asks for all protocols.
		for (int i = 0; i < supportedContentTypes.length; i++) {
			if (s.trim().equalsIgnoreCase(supportedContentTypes[i].trim())) {
				supported = true;
				break;
			}
		}

		return supported;
	}

	public void playerUpdate(Player player, String event, Object eventData) {

		if ((event == PlayerListener.END_OF_MEDIA || event == PlayerListener.STOPPED)) {
			synchronized (SoundPlayer.class) {
				activePlays--;

				if (activePlays < 0) {
					activePlays = 0;
				}
			}
		}
	}


	private static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
