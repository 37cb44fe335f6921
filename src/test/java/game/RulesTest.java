/*
 * Checks the game rules that Program B's activities rest on, mostly by building the game's own
 * objects with ProgramB.make, setting their fields and calling their methods through the host's
 * reflective access. The bath and cycling tests instead drive the running room with taps and
 * swipes and then read back game state. start opens a new phone in the room before each test and
 * stop shuts it afterwards, so no test sees another's phone or stored scores. Most checks poll
 * with Phone.waitUntil, because the game loop changes state on its own thread.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import host.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules Program B's activities rest on: needs over time, scores, bath steps, the cycling hit
 * window and animation sequencing.
 */
public class RulesTest {

    /**
     * One minute in milliseconds, used to set the stored times a whole number of minutes before
     * now.
     */
    private static final long MINUTE = 60000;

    private ProgramB b;

    @Before
    public void start() {
        // The constructor throws AssertionError unless the room shows with loading over within 15
        // s, so each test begins in the idle room.
        b = new ProgramB("touch", "--rms", "memory");
    }

    @After
    public void stop() {
        b.phone.stop();
    }

    @Test
    public void hungerBathAndSleepFallFromFullToEmptyOverNinetySixtyAndFortyMinutes() {
        // Made through its constructor with no parameters, apart from the room's own Game.
        Object game = b.make("game.Game");
        long now = System.currentTimeMillis();
        // Each time is half of its full span (45 of 90, 30 of 60, 20 of 40 minutes), so all three
        // levels come out at 0.5.
        assertLevels(game, now - 45 * MINUTE, now - 30 * MINUTE, now - 20 * MINUTE, 0.5F);
        // At exactly the full spans all three levels reach 0.
        assertLevels(game, now - 90 * MINUTE, now - 60 * MINUTE, now - 40 * MINUTE, 0F);
        // Times of now leave every level full, at 1.
        assertLevels(game, now, now, now, 1F);
    }

    @Test
    public void theBestRisesOnlyWithAHigherScore() {
        Object first = b.make("game.HighScore", "cyclingHighScore");
        // Two addScore calls give a score of 2, which saveBest writes to the store as the string
        // "2".
        score(first, 2);
        b.phone.call(first, "saveBest", "cyclingHighScore");
        assertEquals("2", b.stored("cyclingHighScore"));

        // A second HighScore on the same key starts from the stored best of 2.
        Object second = b.make("game.HighScore", "cyclingHighScore");
        assertEquals(2, b.intOf(second, "bestScore"));
        score(second, 2);
        b.phone.call(second, "saveBest", "cyclingHighScore");
        // Scoring 2 again equals the best rather than beating it, so bestScore stays 2.
        assertEquals("a tie leaves it", 2, b.intOf(second, "bestScore"));
    }

    @Test
    public void aBathStepGoesOnOnlyWhenItIsDone() {
        // enter taps the shower button and waits up to 5 s for scene 2 with loading over.
        assertTrue(b.enter("showerButton", 2));
        assertTrue(Phone.waitUntil(3000, () -> b.object("Scrubber") != null));
        int[] pet = b.at(b.pet(), "position");
        // the brush let go beside the head
        int[] brush = b.at(b.object("Scrubber"), "position");
        // Drops the brush 80 px right of and 40 px above the pet's position, where it does not
        // count as scrubbing.
        b.swipe(brush[0], brush[1], pet[0] + 80, pet[1] - 40, 5);
        Phone.sleep(300);
        // selectedItem still holds 1001 and the Scrubber is still in the scene, so the step has
        // not gone on.
        assertEquals(1001, b.phone.get("game.GameState", "selectedItem"));
        assertTrue(b.names().contains("Scrubber"));

        // This second drag ends above the pet's position, and only then does the Shampoo appear.
        b.swipe(pet[0] + 80, pet[1] - 40, pet[0], pet[1] - 40, 5);
        assertTrue(Phone.waitUntil(3000, () -> b.object("Shampoo") != null));
        // the item let go before it reached the pet's head
        Object item = b.object("Shampoo");
        int[] bottle = b.at(item, "position");
        // Moves the bottle only 20 px down from where it sits, short of the head.
        b.swipe(bottle[0], bottle[1], bottle[0], bottle[1] + 20, 3);
        Phone.sleep(300);
        assertEquals(1002, b.phone.get("game.GameState", "selectedItem"));
        // No Sponge has appeared and selectedItem stays at 1002, so this step has not gone on
        // either.
        assertFalse(b.names().contains("Sponge"));
    }

    @Test
    public void aCyclingTapHitsWhileTheMarkerOverlapsTheTargetFromItsCentreToItsRightEdge() {
        // Scene 6 is the gym, where the cycling button starts the activity.
        assertTrue(b.enter("gymButton", 6));
        b.tapButton(b.room(), "cyclingButton");
        assertTrue(Phone.waitUntil(5000, () -> b.object("CyclingMarker") != null && !b.loading()));
        Object marker = b.object("CyclingMarker");
        Object target = b.object("CyclingTarget");
        Object score = b.phone.get("game.GameState", "cycleHighScore");
        // A speed of 0 stops the marker, so the x set before each tap is where the tap is judged.
        b.phone.set("game.CyclingMarker", "speed", 0);
        // the marker is 12 px wide
        tapWithTheMarkerAt(marker, b.intOf(target, "itemX") - 6);
        // The two x values one pixel apart bound the left side of the hit window: itemX - 6 counts
        // as a miss and itemX - 5 as a hit.
        assertEquals(1, b.intOf(score, "missCount"));
        tapWithTheMarkerAt(marker, b.intOf(target, "itemX") - 5);
        assertEquals(1, b.intOf(score, "score"));

        // After a hit the target moves; once itemX matches its position again, the next tap is
        // judged against its new place.
        assertTrue("the target moves on", Phone.waitUntil(2000,
                () -> b.intOf(target, "itemX") == b.at(target, "position")[0]));
        // On the right side itemRightX + 5 still hits and itemRightX + 6 misses.
        tapWithTheMarkerAt(marker, b.intOf(target, "itemRightX") + 5);
        assertEquals(2, b.intOf(score, "score"));
        Phone.waitUntil(2000, () -> b.intOf(target, "itemX") == b.at(target, "position")[0]);
        tapWithTheMarkerAt(marker, b.intOf(target, "itemRightX") + 6);
        assertEquals(2, b.intOf(score, "missCount"));
    }

    @Test
    public void anAnimationPlaysItsLoopsThenHoldsItsLastFrameAndARowStartsAtItsFirstFrame() {
        // A Plate at (0, 0) is made only for its animation player.
        Object plate = b.make("game.Plate", 0, 0);
        Object player = b.phone.get(plate, "animation");
        Object[] rows = (Object[]) b.phone.get(player, "frames");
        // A second row built from the first row's frames is added, with 300 passed as the second
        // argument.
        b.phone.call(player, "addFrameSet", rows[0], 300);
        assertEquals("rows in the order added", 2, ((Object[]) b.phone.get(player, "frames")).length);

        // Row 1, not restarted, one loop: the frame reaches 1 but never comes back to 0
        // afterwards.
        b.phone.call(player, "setSequence", 1, false, 1);
        assertTrue(advanceUntilFrame(player, 1));
        // advanceUntilFrame gives up after a second, so false here means the last frame stayed
        // put.
        assertFalse("one loop, then the last frame stays", advanceUntilFrame(player, 0));

        // With false the player keeps the frame of the row it is already on; with true it goes
        // back to frame 0.
        b.phone.call(player, "setSequence", 1, false, -1);
        assertEquals("the same row goes on", 1, b.intOf(player, "currentFrame"));
        // A loop count of -1 makes the row repeat, so frame 0 comes round again.
        b.phone.call(player, "setSequence", 1, true, -1);
        assertEquals(0, b.intOf(player, "currentFrame"));
        assertTrue(advanceUntilFrame(player, 1));
        assertTrue("looping", advanceUntilFrame(player, 0));

        assertTrue(advanceUntilFrame(player, 1));
        // A different row starts at frame 0 even with false passed.
        b.phone.call(player, "setSequence", 0, false, 1);
        assertEquals(0, b.intOf(player, "currentSequence"));
        assertEquals(0, b.intOf(player, "currentFrame"));
    }

    /**
     * The timeout ends the test if angleBetween keeps searching when both points are the same.
     */
    @Test(timeout = 20000)
    public void anAngleAlongAnAxisTakesItsQuadrantAndOnePointGivesNinety() {
        Object origin = b.make("game.Point", 0, 0);
        // (-5, 0) from the origin lies on the negative x axis and gives 180; (0, -5) lies on the
        // negative y axis and gives 270.
        assertEquals(180.0, b.phone.call("game.MathUtils", "angleBetween", b.make("game.Point", -5, 0), origin));
        assertEquals(270.0, b.phone.call("game.MathUtils", "angleBetween", b.make("game.Point", 0, -5), origin));
        assertEquals("no endless search", 90.0, b.phone.call("game.MathUtils", "angleBetween", origin, origin));
    }

    /**
     * Writes the three times into the Game and runs updateStats; each level must land within 0.01
     * of the value given.
     */
    private void assertLevels(Object game, long fed, long bathed, long slept, float level) {
        b.phone.set(game, "lastFeedTime", fed);
        b.phone.set(game, "lastBathTime", bathed);
        b.phone.set(game, "lastSleepTime", slept);
        b.phone.call(game, "updateStats");
        assertEquals(level, (Float) b.phone.get(game, "hungerLevel"), 0.01F);
        assertEquals(level, (Float) b.phone.get(game, "bathLevel"), 0.01F);
        assertEquals(level, (Float) b.phone.get(game, "sleepLevel"), 0.01F);
    }

    /**
     * Calls addScore once per point, so score(h, 2) adds two points.
     */
    private void score(Object highScore, int points) {
        for (int i = 0; i < points; i++) {
            b.phone.call(highScore, "addScore");
        }
    }

    /**
     * Only the marker's x matters to the outcome; the tap itself always lands on the same screen
     * point.
     */
    private void tapWithTheMarkerAt(Object marker, int x) {
        b.phone.set(b.phone.get(marker, "position"), "x", x);
        b.phone.tap(120, 150);
    }

    /** Advances the animation, as the game loop does, until the frame shows or a second passes. */
    private boolean advanceUntilFrame(Object player, int frame) {
        // Each poll calls advance once, so how many frames are tried depends on how fast
        // Phone.waitUntil polls within its one second.
        return Phone.waitUntil(1000, () -> {
            b.phone.call(player, "advance");
            return b.intOf(player, "currentFrame") == frame;
        });
    }
}
