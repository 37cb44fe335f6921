/*
 * Tracks a pet's hunger, cleanliness and sleep needs from stored timestamps and plays a pet
 * reaction when a need runs low or empty. The constructor loads each last-care time from
 * PersistentStore. On first run it stamps the current time and saves it instead. It then builds
 * four screen positions from fractions of Screen's size. updateStats works only while
 * RoomScene.currentScene is 1. It turns elapsed seconds into levels and checks them against
 * notification flags shared as statics with RoomScene and this class, so each warning plays once
 * while its flag stays set.
 */
package game;

import com.taltavik.platform2.PersistentStore;

public final class Game {

    public Game() {
		// A missing key means first run: the setter stores the current time in the field and
		// persists it, so elapsed time starts near zero.
		if (PersistentStore.readData("LastFeedTime") == null) {
			setLastFeedTime(System.currentTimeMillis());
		} else {
			this.lastFeedTime = Long.parseLong(PersistentStore.readData("LastFeedTime"));
		}
		
		if (PersistentStore.readData("LastBathTime") == null) {
			setLastBathTime(System.currentTimeMillis());
		} else {
			this.lastBathTime = Long.parseLong(PersistentStore.readData("LastBathTime"));
		}
		
		if (PersistentStore.readData("LastPlayTime") == null) {
			setLastPlayTime(System.currentTimeMillis());
		} else {
			Long.parseLong(PersistentStore.readData("LastPlayTime"));
		}
		
		if (PersistentStore.readData("LastSleeptime") == null) {
			setLastSleepTime(System.currentTimeMillis());
		} else {
			this.lastSleepTime = Long.parseLong(PersistentStore.readData("LastSleeptime"));
		}
		
		// Levels start at 1.0 until the first updateStats recomputes them from elapsed time.
		this.hungerLevel = 1.0F;
		this.playLevel = 1.0F;
		this.bathLevel = 1.0F;
		this.sleepLevel = 1.0F;
		// feedX and the other position fields are field initializers, which run before this
		// constructor body, so they already hold pixel values from Screen's size here.
		this.feedPos = new Point();
		this.feedPos.x = this.feedX;
		this.feedPos.y = this.feedY;
		this.bathPos = new Point();
		this.bathPos.x = this.bathX;
		this.bathPos.y = this.bathY;
		this.sleepPos = new Point();
		this.sleepPos.x = this.sleepX;
		this.sleepPos.y = this.sleepY;
		this.playPos = new Point();
		this.playPos.x = this.playX;
		this.playPos.y = this.playY;
	}

    /**
     * Keeps the field and the stored decimal string in step under the same key the constructor
     * reads back.
     */
    final void setLastFeedTime(long t) {
        this.lastFeedTime = t;
        PersistentStore.saveData("LastFeedTime", Long.toString(t));
    }

    public final void setLastBathTime(long t) {
        this.lastBathTime = t;
        PersistentStore.saveData("LastBathTime", Long.toString(t));
    }

    public final void setLastSleepTime(long t) {
        this.lastSleepTime = t;
        PersistentStore.saveData("LastSleeptime", Long.toString(t));
    }

    public final void setLastPlayTime(long t) {
        PersistentStore.saveData("LastPlayTime", Long.toString(t));
    }

    /**
     * Returns at once outside scene 1. Otherwise the if-else chain fires at most one reaction per
     * call, checked in the order hunger, play, bath, sleep. A later warning can only fire on a
     * call where every earlier branch is skipped.
     */
    public final void updateStats() {
        if (RoomScene.currentScene != 1)
            return;
        if (RoomScene.currentScene == 1) {
            // Each level falls linearly from 1 to 0 over its own number of seconds
            this.now = System.currentTimeMillis();
            this.secondsSinceFeed = (int) ((this.now - this.lastFeedTime) / 1000L);
            // Example: 2700 s since feeding gives (5400 - 2700) / 5400 = 0.5; after 5400 s the
            // level goes negative and is not clamped.
            this.hungerLevel = (5400F - (float) this.secondsSinceFeed) / 5400F;
            this.secondsSinceBath = (int) ((this.now - this.lastBathTime) / 1000L);
            this.bathLevel = (3600F - (float) this.secondsSinceBath) / 3600F;
            this.secondsSinceSleep = (int) ((this.now - this.lastSleepTime) / 1000L);
            this.sleepLevel = (2400F - (float) this.secondsSinceSleep) / 2400F;
            // The low warning needs a level below 0.3, reached after 3780 s for hunger, 2520 s for
            // bath and 1680 s for sleep. The empty warning needs the low flag already set and the
            // level at or below 0.
            if (this.hungerLevel < 0.3F && RoomScene.currentScene == 1 && !RoomScene.feedLowNotified) {
                Pet.instance.playHungry();
                RoomScene.feedLowNotified = true;
            } else if (RoomScene.feedLowNotified && this.hungerLevel <= 0.0F && !feedEmptyNotified) {
                Pet.instance.playHungry();
                feedEmptyNotified = true;
            } else if (this.playLevel < 0.3F && RoomScene.currentScene == 1) {
            } else if (this.bathLevel < 0.3F && RoomScene.currentScene == 1 && !RoomScene.bathLowNotified) {
                Pet.instance.playDirty();
                RoomScene.bathLowNotified = true;
            } else if (RoomScene.bathLowNotified && this.bathLevel <= 0.0F && !bathEmptyNotified) {
                Pet.instance.playDirty();
                bathEmptyNotified = true;
            } else if (this.sleepLevel < 0.3F && RoomScene.currentScene == 1 && !RoomScene.sleepLowNotified) {
                Pet.instance.playTired();
                RoomScene.sleepLowNotified = true;
            } else if (RoomScene.sleepLowNotified && this.sleepLevel <= 0.0F && !sleepEmptyNotified) {
                sleepEmptyNotified = true;
                Pet.instance.playTired();
            }
        }
    }
    /**
     * Last care times in epoch milliseconds, written to PersistentStore by the setters.
     */
    long lastFeedTime;
    long lastBathTime;
    long lastSleepTime;
    private long now;
    private float hungerLevel;
    private float playLevel;
    private float bathLevel;
    private float sleepLevel;
    /**
     * Computed once from Screen's static size; if no Screen has been built yet these are all 0.
     */
    private int feedX = (int) (Screen.screenWidth * 0.1F);
    private int feedY = (int) (Screen.screenHeight * 0.1F);
    private int bathX = (int) (Screen.screenWidth * 0.1F);
    private int bathY = (int) (Screen.screenHeight * 0.2F);
    private int sleepX = (int) (Screen.screenWidth * 0.5F);
    private int sleepY = (int) (Screen.screenHeight * 0.2F);
    private int playX = (int) (Screen.screenWidth * 0.5F);
    private int playY = (int) (Screen.screenHeight * 0.2F);
    private Point feedPos;
    private Point bathPos;
    private Point sleepPos;
    private Point playPos;
    private int secondsSinceFeed;
    private int secondsSinceBath;
    private int secondsSinceSleep;
    /**
     * Static, so these flags are shared across Game instances and keep their values when a new
     * Game is built.
     */
    public static boolean hungryNotified = false;
    public static boolean feedEmptyNotified = false;
    public static boolean bathEmptyNotified = false;
    public static boolean sleepEmptyNotified = false;

}
