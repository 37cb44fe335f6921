/*
 * Holds static references to the game's bitmaps, plus a memory-bounded cache of player animation
 * frames. Image groups are loaded by the load methods and released by setting their fields to
 * null, which leaves the memory to the garbage collector. getPlayerStateFrames serves the frames
 * for a state index from playerCache. On a miss it loads them from playerStatePaths, and whenever
 * loading throws it evicts the least-used entry, clears any matching frame array from the pet's
 * animation, and tries again. playerCache and playerStatePaths must be set before that call, and
 * releasePlayerStates sets both back to null.
 */
package game;

import com.taltavik.platform2.GameBitmap;
import com.taltavik.platform2.ObjectMap;
import com.taltavik.platform2.SpriteFrame;

public final class GameImages
{
    /**
     * Maps a player-state path to its FrameSequence. The frameIndex of each entry is bumped on
     * every cache hit and is used as the eviction key when memory runs out.
     */
    public static ObjectMap playerCache;
    /**
     * Indexed by the state index passed to getPlayerStateFrames. Each entry is both the path given
     * to SpriteFrame.loadFrames and the cache key.
     */
    public static String[] playerStatePaths;
    public static int playerStateCount;

    public static GameBitmap livingRoomImage;
    public static GameBitmap mikeButtonImage;
    public static GameBitmap settingButtonImage;
    public static GameBitmap bedroomButtonImage;
    public static GameBitmap showerButtonImage;
    public static GameBitmap hungryButtonImage;
    public static GameBitmap gymButtonImage;
    public static GameBitmap extraButtonImage2;
    public static GameBitmap extraButtonImage3;
    public static GameBitmap backButtonImage;
    public static GameBitmap extraButtonImage4;
    public static GameBitmap[] brushImages;
    public static GameBitmap sceneImage1;
    public static GameBitmap sceneImage2;
    public static GameBitmap sceneImage3;
    public static GameBitmap[] shampooImages;
    public static GameBitmap sceneImage4;
    public static GameBitmap sceneImage5;
    public static GameBitmap sceneImage6;
    public static GameBitmap[] spongeImages;
    public static GameBitmap sceneImage7;
    public static GameBitmap sceneImage8;
    public static GameBitmap kitchenBgImage;
    public static GameBitmap kitchenTableImage;
    public static GameBitmap plateButtonImage;
    public static GameBitmap extraButtonImage5;
    public static GameBitmap repeatButtonImage;
    public static GameBitmap extraButtonImage6;
    public static GameBitmap closeButtonImage;
    public static GameBitmap slice1ButtonImage;
    public static GameBitmap sceneImage9;
    public static GameBitmap sceneImage10;
    public static GameBitmap sceneImage11;
    public static GameBitmap sceneImage12;
    public static GameBitmap sceneImage13;
    public static GameBitmap sceneImage14;
    public static GameBitmap sceneImage15;
    public static GameBitmap sceneImage16;
    public static GameBitmap sceneImage17;
    public static GameBitmap sceneImage18;
    public static GameBitmap sceneImage19;
    public static GameBitmap sceneImage20;
    public static GameBitmap sceneImage21;
    public static GameBitmap sceneImage22;
    public static GameBitmap sceneImage23;
    public static GameBitmap wrongCrossImage;
    public static GameBitmap sceneImage24;
    public static GameBitmap sceneImage25;
    public static GameBitmap sceneImage26;
    public static GameBitmap sceneImage27;
    public static GameBitmap sceneImage28;
    public static GameBitmap treadmillBeltImage;
    public static GameBitmap treadmillBarImage;
    public static GameBitmap pullUpMarkerImage;
    public static GameBitmap pullUpBarImage;
    public static GameBitmap cyclingBarImage;
    public static GameBitmap cyclingBikeImage;
    public static GameBitmap pullUpBandImage;
    public static GameBitmap cyclingHitImage;
    public static GameBitmap sceneImage29;
    public static GameBitmap sceneImage30;
    /**
     * Pigeon copies these two references into its own array when it is constructed, so they must
     * be loaded before any Pigeon is created.
     */
    public static GameBitmap pigeonFrameA;
    public static GameBitmap pigeonFrameB;
    public static GameBitmap cyclingMarkerImage;
    public static GameBitmap sceneImage31;
    public static GameBitmap sceneImage32;
    public static GameBitmap cyclingTargetImage;
    public static GameBitmap pullUpTargetImage;
    public static GameBitmap treadmillMachineImage;
    public static GameBitmap readyFoodImage;
    public static GameBitmap nonEdibleFoodImage;
    public static GameBitmap chilliImage;
    public static GameBitmap scorePanel;
    public static GameBitmap scrubButtonImage;
    public static GameBitmap trailImage;
    public static GameBitmap hintImage;
    public static GameBitmap fingerImage;
    public static GameBitmap clockImageA;
    public static GameBitmap clockImageB;
    public static GameBitmap gramophoneImageA;
    public static GameBitmap gramophoneImageB;
    
    /**
     * Returns at once when the cache is already null, so a second call does nothing. Clearing the
     * map drops its frame references before the field itself is nulled. After this,
     * getPlayerStateFrames needs a new cache and a new path array before it is called again.
     */
    public static void releasePlayerStates() {
        if (GameImages.playerCache == null) {
            return;
        }
        GameImages.playerCache.map.clear();
        GameImages.playerCache = null;
        GameImages.playerStatePaths = null;
    }
    
    /**
     * Load failures are caught and printed. Bitmaps loaded before the failing one keep their new
     * values, and the rest keep whatever they held before.
     */
    public static void loadLivingRoomImages() {
        try {
            GameImages.livingRoomImage = new GameBitmap("images/Living_Room.png");
            GameImages.settingButtonImage = new GameBitmap("images/buttons/setting.png");
            GameImages.mikeButtonImage = new GameBitmap("images/buttons/mikebutton.png");
            GameImages.bedroomButtonImage = new GameBitmap("images/buttons/bedroom.png");
            GameImages.showerButtonImage = new GameBitmap("images/buttons/shower.png");
            GameImages.closeButtonImage = new GameBitmap("images/buttons/closeButton.png");
            GameImages.hungryButtonImage = new GameBitmap("images/buttons/hungry.png");
            GameImages.gymButtonImage = new GameBitmap("images/buttons/gym.png");
            GameImages.slice1ButtonImage = new GameBitmap("images/buttons/slice1.png");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Only the references are dropped. The memory is reclaimed once nothing else holds these
     * bitmaps.
     */
    public static void unloadLivingRoomImages() {
        GameImages.livingRoomImage = null;
        GameImages.mikeButtonImage = null;
        GameImages.settingButtonImage = null;
        GameImages.bedroomButtonImage = null;
        GameImages.showerButtonImage = null;
        GameImages.hungryButtonImage = null;
        GameImages.closeButtonImage = null;
        GameImages.slice1ButtonImage = null;
    }
    
    /**
     * There is no catch here, so a failed load reaches the caller. Fields assigned before the
     * failure keep their new bitmaps, and the kitchen sounds load only if every image succeeds.
     */
    public static void loadKitchenImages() {
        GameImages.kitchenBgImage = new GameBitmap("images/kitchen/bg.png");
        GameImages.kitchenTableImage = new GameBitmap("images/kitchen/table.png");
        GameImages.backButtonImage = new GameBitmap("images/buttons/back.png");
        GameImages.repeatButtonImage = new GameBitmap("images/buttons/repeat.png");
        GameImages.plateButtonImage = new GameBitmap("images/buttons/plate.png");
        GameImages.wrongCrossImage = new GameBitmap("images/wrongCross.png");
        SoundManager.loadKitchenSounds();
    }
    
    public static SpriteFrame[] getPlayerStateFrames(final int n) {
        final String s2 = "stateIndex ";
        String s = new StringBuffer().append(s2).append(n).toString();
        System.out.println(s);
        // n must be a valid index into playerStatePaths, and playerCache must be non-null, or the
        // lookup throws.
        s = new StringBuffer().append("playerStatePath[stateIndex] ").append(GameImages.playerStatePaths[n]).toString();
        System.out.println(s);
        Object o;
        // On a hit, the usage count is raised so that often-used states survive eviction, and the
        // cached frames array itself is returned.
        if ((o = (FrameSequence)GameImages.playerCache.get(GameImages.playerStatePaths[n])) != null) {
            SpriteFrame[] frames = ((FrameSequence)o).frames;
            final FrameSequence cachedFrames = (FrameSequence)o;
            ++cachedFrames.frameIndex;
            return frames;
        }
        // Retry loading, evicting the least used cached state each time memory runs out
        while (true) {
            try {
                final Runtime runtime = Runtime.getRuntime();
                // Free memory is sampled before and after the load, to log how much the load used.
                long n2 = runtime.freeMemory();
                final String s4 = "playerStatePath[stateIndex]  ";
                s = new StringBuffer().append(s4).append(GameImages.playerStatePaths[n]).toString();
                System.out.println(s);
                o = SpriteFrame.loadFrames(GameImages.playerStatePaths[n]);
                // New entries start with a count of 1, so they outrank entries that were never hit
                // but rank below any state already hit once more.
                GameImages.playerCache.put(GameImages.playerStatePaths[n], new FrameSequence((SpriteFrame[])o, 1));
                final String s6 = "Loaded: ";
                s = new StringBuffer().append(s6).append(GameImages.playerStatePaths[n]).toString();
                System.out.println(s);
                // The difference is the bytes the load consumed. It can come out negative if
                // garbage collection ran in between.
                n2 -= Runtime.getRuntime().freeMemory();
                final String s8 = "Used :";
                s = new StringBuffer().append(s8).append(n2).toString();
                System.out.println(s);
                return (SpriteFrame[])o;
            }
            catch (Throwable t) {
                final String s10 = "Memory full, trying to replace player states";
                final Object[] keys = GameImages.playerCache.keys();
                final String s11 = s10;
                System.out.println(new StringBuffer().append(s11).append(keys.length).toString());
                int n3 = 99999999;
                Object o2 = null;
                final Object[] keys2 = GameImages.playerCache.keys();
                // Picks the entry with the smallest count, and the strict less-than keeps the
                // first one found on a tie. With counts a = 3, b = 1, c = 1, b is evicted if
                // keys() lists it before c.
                for (int i = 0; i < keys2.length; ++i) {
                    if (((FrameSequence)GameImages.playerCache.get(keys2[i])).frameIndex < n3) {
                        o2 = (String)keys2[i];
                        n3 = ((FrameSequence)GameImages.playerCache.get(keys2[i])).frameIndex;
                    }
                }
                // An empty cache leaves nothing to evict, so the method gives up and returns null,
                // and callers must handle that.
                if (o2 == null) {
                    System.out.println("COULD NOT LOAD PLAYER FRAMES(PLAYER DICTIONARY ALREADY EMPTY)");
                    return null;
                }
                long n4 = Runtime.getRuntime().freeMemory();
                final ObjectMap playerCache = GameImages.playerCache;
                final String s12 = (String)o2;
                final FrameSequence cachedFrames2 = (FrameSequence)playerCache.map.remove(s12);
                // The pet's animation may still hold the evicted array in one of its sequence
                // slots. Nulling the first matching slot drops that reference so the memory can
                // really be freed. This requires Pet.instance and its animation to exist.
                for (int j = 0; j < Pet.instance.animation.frames.length; ++j) {
                    if (Pet.instance.animation.frames[j] == cachedFrames2.frames) {
                        Pet.instance.animation.frames[j] = null;
                        break;
                    }
                }
                // Asks for a collection before the retry, and n4 then logs how many bytes were
                // freed.
                System.gc();
                n4 -= Runtime.getRuntime().freeMemory();
                final String s14 = "Freed :";
                s = new StringBuffer().append(s14).append(n4).toString();
                System.out.println(s);
            }
        }
    }
    
    /**
     * Only the treadmill bitmaps are dropped. The background, table and button images from
     * loadKitchenImages stay referenced.
     */
    public static void unloadTreadmillImages() {
        GameImages.treadmillBeltImage = null;
        GameImages.treadmillBarImage = null;
        GameImages.treadmillMachineImage = null;
    }
    
    /**
     * As with the treadmill set, only the references are dropped.
     */
    public static void unloadPullUpImages() {
        GameImages.pullUpMarkerImage = null;
        GameImages.pullUpBarImage = null;
        GameImages.pullUpBandImage = null;
        GameImages.pullUpTargetImage = null;
    }
    
    public static void unloadCyclingImages() {
        GameImages.cyclingMarkerImage = null;
        GameImages.cyclingBarImage = null;
        GameImages.cyclingBikeImage = null;
        GameImages.cyclingHitImage = null;
        GameImages.cyclingTargetImage = null;
    }
}
