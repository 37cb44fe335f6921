/*
 * Covers program B's living room, started fresh on an in-memory record store by a Before hook. The
 * need tests write an old time into PersistentStore and place a new game.Game in RoomScene's
 * static game field. They then wait for the pet's reaction row and for its return to idle. Other
 * tests enter the bedroom, use the talk button, and add timed PlatformService entries to the
 * effects queue to see which entry is dropped.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import host.Phone;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Program B's living room: its objects, the pet's needs, sleep in the bedroom, and talk.
 */
public class ActivityRoomTest {

    /**
     * Pet animation rows used by the needs, the bedroom and talk.
     */
    private static final int IDLE = 0, SHOCK = 2, HUNGRY = 6, DIRTY = 7, TIRED = 8, LISTEN = 9, SLEEP = 12;
    private static final long MINUTE = 60000;

    private ProgramB b;

    @Before
    public void start() {
        b = new ProgramB("touch", "--rms", "memory");
    }

    @After
    public void stop() {
        b.phone.stop();
    }

    @Test
    public void theLivingRoomHasTheToyHeadSignADuckAndAPigeon() {
        // The objects must be exactly these four, in this order.
        assertEquals(Arrays.asList("ToyHeadEntity", "SwipeHint", "Duck", "Pigeon"), b.names());
        assertEquals(Arrays.toString(b.xy(b.phone.get("game.GameState", "posCentreStand"))),
                Arrays.toString(b.at(b.object("ToyHeadEntity"), "position")));
        Object duck = b.object("Duck");
        int x = b.at(duck, "position")[0];
        // The duck's x must change within 2 seconds.
        assertTrue("the duck walks", Phone.waitUntil(2000, () -> b.at(duck, "position")[0] != x));
    }

    @Test
    public void aTimedEntryIsDroppedWhenItsOwnTimeRunsOut() {
        // The queue belongs to GameController's effects; entries are added straight into it.
        Object queue = b.phone.get(b.phone.get("game.GameController", "effects"), "queue");
        // One entry lasts 5000 ms and the other 300 ms. Only the shorter one runs out within 3
        // seconds, so the longer one must remain as the sole entry.
        Object longer = timed(5000);
        b.phone.call(queue, "add", longer);
        b.phone.call(queue, "add", timed(300));
        assertTrue(Phone.waitUntil(3000, () -> (Integer) b.phone.call(queue, "size") == 1));
        assertEquals(longer, b.phone.call(queue, "get", 0));
    }

    @Test
    public void eachNeedBelowAThirdMakesThePetReactOnce() {
        long now = System.currentTimeMillis();
        // Times 70, 45 and 30 minutes back. Each need gets its own row, and the shivering sound
        // comes with DIRTY.
        react("LastFeedTime", now - 70 * MINUTE, HUNGRY);
        react("LastBathTime", now - 45 * MINUTE, DIRTY);
        assertNotNull("its shivering", b.sound("soundShiveringTeeth"));
        react("LastSleeptime", now - 30 * MINUTE, TIRED);
        // After all three, 1.5 seconds with the pet idle shows that none of them reacts again.
        Phone.sleep(1500);
        assertEquals("no reaction again", IDLE, b.petRow());
    }

    @Test
    public void thePetSleepsInTheBedroomUntilTheAlarmWakesIt() {
        long start = System.currentTimeMillis();
        assertTrue(b.enter("bedroomButton", 5));
        assertTrue(b.names().containsAll(Arrays.asList("AlarmClock", "Gramophone", "SleepOverlay")));
        assertEquals(SLEEP, b.petRow());
        for (String sound : new String[] {"soundAirhorn", "soundAlarmClock", "soundGramophone", "soundScared"}) {
            assertNotNull(sound, b.sound(sound));
        }
        // Entering the bedroom stores no new LastSleeptime; the check after the wake-up expects
        // one.
        assertTrue("no wake-up yet", Long.parseLong(b.stored("LastSleeptime")) < start);

        int[] clock = b.at(b.object("AlarmClock"), "position");
        // Tapping the alarm clock wakes the pet: the overlay goes, SHOCK shows within a second,
        // and the sleep time is stored.
        b.phone.tap(clock[0], clock[1]);
        assertTrue(Phone.waitUntil(3000, () -> b.object("SleepOverlay") == null));
        // the wake-up sounds come between the overlay's removal and the start
        assertTrue(Phone.waitUntil(1000, () -> b.petRow() == SHOCK));
        assertTrue(Long.parseLong(b.stored("LastSleeptime")) >= start);
        assertTrue("the room comes back", Phone.waitUntil(5000, () -> b.scene() == 1 && !b.loading()));
    }

    @Test
    public void talkListensThenSaysItIsNotSupportedHereAndTheSoundsComeBack() {
        b.tapButton(b.room(), "mikeButton");
        // The mike button raises an alert containing "not supported" while the pet listens; OK
        // then returns the pet to idle.
        assertTrue(b.waitForAlert("not supported", 5000));
        assertEquals(LISTEN, b.petRow());
        b.phone.answer("OK");
        assertTrue(Phone.waitUntil(3000, () -> b.petRow() == IDLE));
        // Once the alert is answered, the punch sound is loaded again and the click sound has a
        // player.
        assertNotNull(b.sound("soundFacePunch"));
        assertNotNull("the click", b.phone.get(b.phone.get("game.ViewManager", "clickSound"), "player"));
        // Finally, the display must return to the midlet's gameCanvas.
        assertTrue(Phone.waitUntil(3000, () -> b.phone.current() == b.phone.get(b.phone.midlet, "gameCanvas")));
    }

    /** Stores an old time for a need, lets the game read it again, and waits for the reaction. */
    private Object timed(int millis) {
        // Builds a PlatformService entry whose pendingCount is set to the given milliseconds and
        // whose lastTime is now.
        Object entry = b.make("com.taltavik.platform2.PlatformService");
        b.phone.set(entry, "pendingCount", millis);
        b.phone.set(entry, "lastTime", System.currentTimeMillis());
        return entry;
    }

    private void react(String key, long time, int row) {
        // The time is saved as a decimal string.
        b.phone.call("com.taltavik.platform2.PersistentStore", "saveData", key, Long.toString(time));
        // A new game.Game in RoomScene's static game field is followed by the reaction to the
        // stored time.
        b.phone.set("game.RoomScene", "game", b.make("game.Game"));
        // The key names the need in the failure message. After reacting, the pet must be idle
        // again within 8 seconds.
        assertTrue(key, Phone.waitUntil(3000, () -> b.petRow() == row));
        assertTrue(Phone.waitUntil(8000, () -> b.petRow() == IDLE));
    }
}
