/*
 * Plays each of program B's three gym games after a Before hook opens scene 6 with the gymButton.
 * play taps a game's button and waits until its marker object exists and loading is done. The
 * tests then read score objects from GameState, marker positions and the pet's animation row to
 * check hits, misses and the end of a game. The markers move by themselves, so each hit or miss is
 * made by first waiting until the marker is inside or outside its target window and then tapping.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import host.Phone;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Program B's gym (scene 6): treadmill, pull-ups and cycling, each with its score board.
 */
public class ActivityGymTest {

    /**
     * Pet animation rows; FALL is what a miss shows.
     */
    private static final int FALL = 1, RUN = 13, PULLUP = 14, CYCLE = 15;

    private ProgramB b;

    @Before
    public void openTheGym() {
        b = new ProgramB("touch", "--rms", "memory");
        assertTrue(b.enter("gymButton", 6));
    }

    @After
    public void stop() {
        b.phone.stop();
    }

    @Test
    public void theTreadmillScoresWhileItsMarkerIsInTheMiddleAndSwipesSteerIt() {
        play("treadmillButton", "TreadmillMarker");
        assertTrue(b.names().containsAll(Arrays.asList("TreadmillMachine", "SwipeGesture")));
        assertNotNull(b.sound("soundTreadmill"));
        assertNotNull(b.sound("soundFallOnCarpet"));
        assertEquals(RUN, b.petRow());
        Object score = b.phone.get("game.GameState", "treadmillHighScore");
        // The room's gymScore must be the same object as GameState's treadmill high score, so the
        // score is watched on it.
        assertSame(score, b.phone.get(b.room(), "gymScore"));
        // The score must rise above 0 within 4 seconds.
        assertTrue("a point a second", Phone.waitUntil(4000, () -> b.intOf(score, "score") > 0));

        // A tap at (120, 200) makes the speed negative. A swipe from x 40 to x 200 must then turn
        // it positive within 2 seconds.
        b.phone.tap(120, 200);
        assertTrue(speed() < 0);
        b.swipe(40, 200, 200, 200, 6);
        assertTrue("a swipe to the right", Phone.waitUntil(2000, () -> speed() > 0));
    }

    @Test
    public void aPullUpScoresWhenTheMarkerIsOnTheBandAndAnyOtherTapMisses() {
        play("pullupsButton", "PullUpMarker");
        assertTrue(b.names().containsAll(Arrays.asList("PullUpTarget", "TapTutorial")));
        assertNotNull(b.sound("soundFallOnCarpet"));
        assertEquals(PULLUP, b.petRow());
        Object marker = b.object("PullUpMarker");
        Object band = b.object("PullUpTarget");
        Object score = b.phone.get("game.GameState", "pullupHighScore");

        // the marker (12 px high) overlaps the band from clipTop to clipBottom
        assertTrue(Phone.waitUntil(8000, () -> {
            // Requires more than 3 px and less than 12 px below clipTop, which keeps a margin
            // inside the overlap window.
            int y = b.at(marker, "position")[1];
            return y > b.intOf(band, "clipTop") + 3 && y < b.intOf(band, "clipTop") + 12;
        }));
        // A tap during the overlap scores 1 with no miss.
        b.phone.tap(120, 150);
        assertEquals(1, b.intOf(score, "score"));
        assertEquals(0, b.intOf(score, "missCount"));

        // More than 60 px from clipTop is far from the band. The next tap misses, the pet falls,
        // and within 4 seconds it is back on the bar.
        assertTrue(Phone.waitUntil(8000, () -> Math.abs(b.at(marker, "position")[1] - b.intOf(band, "clipTop")) > 60));
        b.phone.tap(120, 150);
        assertEquals(1, b.intOf(score, "missCount"));
        assertEquals(FALL, b.petRow());
        assertTrue("back on the bar", Phone.waitUntil(4000, () -> b.petRow() == PULLUP));
    }

    @Test
    public void cyclingScoresOverTheTargetAndAfterFourMissesTheGameEndsWithItsBestStored() {
        play("cyclingButton", "CyclingMarker");
        assertTrue(b.names().containsAll(Arrays.asList("CyclingTarget", "TapTutorial")));
        assertNotNull(b.sound("soundBicycle"));
        assertNotNull(b.sound("soundFallOnCarpet"));
        assertEquals(CYCLE, b.petRow());
        Object score = b.phone.get("game.GameState", "cycleHighScore");

        // Waits until the cyclist is over the target, then a tap scores 1.
        assertTrue(Phone.waitUntil(8000, this::cyclistOverTheTarget));
        b.phone.tap(120, 150);
        assertEquals(1, b.intOf(score, "score"));
        // Three misses, each taken outside the widened window, keep the game in scene 6 while
        // missCount goes 1, 2, 3.
        for (int miss = 1; miss <= 3; miss++) {
            assertTrue(Phone.waitUntil(8000, () -> !cyclistNearTheTarget()));
            b.phone.tap(120, 150);
            assertEquals(miss, b.intOf(score, "missCount"));
            assertEquals(6, b.scene());
        }
        // The fourth miss ends the game: scene 4 shows, the best score 1 is stored as the string
        // "1", and then the room returns.
        assertTrue(Phone.waitUntil(8000, () -> !cyclistNearTheTarget()));
        b.phone.tap(120, 150);
        assertEquals(4, b.scene());
        assertEquals("1", b.stored("cyclingHighScore"));
        assertTrue("the room comes back", Phone.waitUntil(5000, () -> b.scene() == 1 && !b.loading()));
    }

    @Test
    public void afterPullUpsTheCyclingHintFollowsTheCyclingTarget() {
        play("pullupsButton", "PullUpMarker");
        // After leaving and re-entering the gym following pull-ups, the cycling TapTutorial must
        // settle 5 px above the target's position.
        assertTrue(b.enter("backButton", 1));
        assertTrue(b.enter("gymButton", 6));
        play("cyclingButton", "CyclingMarker");
        Object hint = b.object("TapTutorial");
        Object target = b.object("CyclingTarget");
        assertTrue(Phone.waitUntil(2000, () -> Arrays.equals(b.at(hint, "position"),
                new int[] {b.at(target, "position")[0], b.at(target, "position")[1] - 5})));
    }

    private void play(String button, String game) {
        b.tapButton(b.room(), button);
        // Loading must also be false, so the game is set up before the test reads its objects.
        assertTrue(Phone.waitUntil(5000, () -> b.object(game) != null && !b.loading()));
    }

    private float speed() {
        // Read by class name, as a static float on TreadmillMarker.
        return (Float) b.phone.get("game.TreadmillMarker", "speed");
    }

    /** The cyclist's marker (12 px wide) well inside the window from itemX to itemRightX. */
    private boolean cyclistOverTheTarget() {
        Object target = b.object("CyclingTarget");
        int x = b.at(b.object("CyclingMarker"), "position")[0];
        return x > b.intOf(target, "itemX") && x < b.intOf(target, "itemRightX");
    }

    /**
     * Widens the window by 40 px on each side, so a tap taken outside it is a miss even if the
     * marker moves a little before the tap lands.
     */
    private boolean cyclistNearTheTarget() {
        Object target = b.object("CyclingTarget");
        int x = b.at(b.object("CyclingMarker"), "position")[0];
        return x > b.intOf(target, "itemX") - 40 && x < b.intOf(target, "itemRightX") + 40;
    }
}
