/*
 * Walks program B's bath through its four steps with an in-memory record store. Each step waits
 * for GameState.selectedItem to reach the next item code, from 1001 to 1004, and for that step's
 * object to exist. It then drags the object to a point offset from the pet. The same bathe helper
 * runs twice on one phone: the first pass expects the finger hints and stores swipeTuts, and the
 * second expects none. Each pass must store a new LastBathTime and ends when scene 1 is back and
 * loading has finished.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import host.Phone;

import org.junit.After;
import org.junit.Test;

/**
 * Program B's bath (scene 2): scrub the head, bring the item, foam the body, then the shower.
 */
public class ActivityBathTest {

    /**
     * Pet animation row while the head is being scrubbed.
     */
    private static final int SCRUB = 11;

    private ProgramB b;

    @After
    public void stop() {
        b.phone.stop();
    }

    @Test
    public void theBathGoesStepByStepToTheShowerAndASecondBathDoesTooWithoutHints() {
        // Both baths run on this one phone, so the second sees what the first stored.
        b = new ProgramB("touch", "--rms", "memory");
        long start = System.currentTimeMillis();
        bathe(true);
        // The stored bath time is a millisecond clock value no earlier than the moment this bath
        // began.
        assertTrue(Long.parseLong(b.stored("LastBathTime")) >= start);
        assertEquals("true", b.stored("swipeTuts"));

        long second = System.currentTimeMillis();
        bathe(false);
        assertTrue(Long.parseLong(b.stored("LastBathTime")) >= second);
    }

    /** One bath, from the shower button back to the living room; the finger hints shown or not. */
    private void bathe(boolean hints) {
        assertTrue(b.enter("showerButton", 2));
        // The pet's position is read once, and every drag target below is an offset from it.
        int[] pet = b.at(b.pet(), "position");

        assertTrue(step(1001, "Scrubber"));
        // The trail is checked at the first step in both passes. The later steps compare the hud's
        // showTrail with the hints argument.
        assertTrue("the foam hint", b.names().contains("SwipeTrail"));
        int[] brush = b.at(b.object("Scrubber"), "position");
        // Press on the brush and drag 8 steps to 40 px above the pet; the row must be SCRUB before
        // the release.
        b.phone.press(brush[0], brush[1]);
        drag(brush, new int[] {pet[0], pet[1] - 40}, 8);
        assertEquals("scrubbed", SCRUB, b.petRow());
        b.phone.release(pet[0], pet[1] - 40);

        assertTrue(step(1002, "Shampoo"));
        assertEquals(hints, hint());
        Object item = b.object("Shampoo");
        int[] bottle = b.at(item, "position");
        b.phone.press(bottle[0], bottle[1]);
        // The bottle is held above the pet at y 80 until its showHint turns true, and only then
        // released.
        drag(bottle, new int[] {pet[0] + 10, 80}, 6);
        assertTrue("its drops show", Phone.waitUntil(2000, () -> (Boolean) b.phone.get(item, "showHint")));
        b.phone.release(pet[0] + 10, 80);

        assertTrue(step(1003, "Sponge"));
        assertEquals(hints, hint());
        int[] sponge = b.at(b.object("Sponge"), "position");
        b.phone.press(sponge[0], sponge[1]);
        drag(sponge, new int[] {pet[0] - 20, pet[1] + 10}, 6);
        // The sponge is brought beside the pet, then rubbed across it in 30 steps before release.
        drag(new int[] {pet[0] - 20, pet[1] + 10}, new int[] {pet[0] + 20, pet[1] + 20}, 30);
        b.phone.release(pet[0] + 20, pet[1] + 20);

        assertTrue(step(1004, "TrailEffect"));
        // The shower's sound must be loaded by step 1004.
        assertNotNull("the shower's sound", b.sound("soundShower"));
        assertTrue("the foam washes off, and the room comes back",
                Phone.waitUntil(15000, () -> b.scene() == 1 && !b.loading()));
    }

    /** Waits for the bath step (GameState.selectedItem) and its object. */
    private boolean step(int item, String object) {
        // Both conditions must hold at the same poll within 5 seconds.
        return Phone.waitUntil(5000, () -> (Integer) b.phone.get("game.GameState", "selectedItem") == item
                && b.object(object) != null);
    }

    /** Whether the hud shows the finger hint. */
    private boolean hint() {
        return (Boolean) b.phone.get(b.phone.get("game.GameController", "hud"), "showTrail");
    }

    private void drag(int[] from, int[] to, int steps) {
        for (int i = 1; i <= steps; i++) {
            // Points are spaced evenly with integer division. For example, 0 to 10 in 3 steps
            // gives 3, 6, 10, so the last step lands exactly on the target.
            b.phone.drag(from[0] + (to[0] - from[0]) * i / steps, from[1] + (to[1] - from[1]) * i / steps);
            Phone.sleep(10);
        }
    }
}
