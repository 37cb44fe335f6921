/*
 * Drives program A's kitchen with pointer presses, drags and releases given in percentages of the
 * screen. It checks the animation codes, the food count and the stored feeding time. The food
 * count is the size of SceneManager.objects, three when the kitchen opens. The last test restarts
 * the program three times with different stored feeding times, putting each value before the room
 * reads it. It then watches the kitchen button's blinking flag.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import host.Phone;

import org.junit.After;
import org.junit.Test;

/**
 * Program A's kitchen: the three food items, eating, the feeding time and the hungry hints.
 */
public class KitchenTest {

    /**
     * Animation codes as returned by a.animation(); 0 is the idle state the tests wait to return
     * to.
     */
    private static final int SWALLOW = 2, MOUTH_OPEN = 3, CHEW = 4, MOUTH_CLOSE = 5, ANGRY = 11,
            HAND_UP = 12, PUNCH = 7;

    private ProgramA a;

    @After
    public void stop() {
        a.phone.stop();
    }

    private void openKitchen() {
        a.tapButton("kitchenButtonPosition");
        assertEquals(ProgramA.STATE_KITCHEN, a.state());
    }

    /**
     * Counts the items still in the scene: 3 after opening, 2 after one is eaten.
     */
    private int foodLeft() {
        return (Integer) a.phone.call(a.phone.get("app.game.SceneManager", "objects"), "size");
    }

    @Test
    public void foodDraggedToTheMouthIsChewedSwallowedAndTheTimeStored() {
        a = new ProgramA("touch");
        openKitchen();
        long before = System.currentTimeMillis();
        // the first item sits at (0.2W, 0.67H); the mouth takes it anywhere in the middle
        a.phone.press(a.x(20), a.y(67));
        a.phone.drag(a.x(50), a.y(50));
        assertEquals(MOUTH_OPEN, a.animation());
        // he keeps his mouth open, whatever the animation's length, until the food is let go
        Phone.sleep(800);
        assertEquals(MOUTH_OPEN, a.animation());
        a.phone.release(a.x(50), a.y(50));
        assertTrue(a.waitForAnimation(CHEW, 2000));
        assertTrue(a.soundLoaded("soundChewing"));
        assertTrue(a.waitForAnimation(SWALLOW, 3000));
        assertTrue(a.waitForAnimation(0, 3000));
        // LastFeedingTime is stored as a millisecond string, at or after the time taken before the
        // press.
        assertTrue(Long.parseLong(a.stored("LastFeedingTime")) >= before);
        assertEquals(2, foodLeft());
    }

    @Test
    public void foodPulledAwayFromTheMouthGoesBackAndHeClosesIt() {
        a = new ProgramA("touch");
        openKitchen();
        a.phone.press(a.x(50), a.y(66));
        a.phone.drag(a.x(50), a.y(50));
        assertEquals(MOUTH_OPEN, a.animation());
        // Dragging back to 80% of the height, out of the mouth area, switches to the closing
        // animation. Released there, the item returns, all 3 remain and no time is stored.
        a.phone.drag(a.x(50), a.y(80));
        assertEquals(MOUTH_CLOSE, a.animation());
        a.phone.release(a.x(50), a.y(80));
        assertTrue(a.waitForAnimation(0, 3000));
        assertEquals(3, foodLeft());
        assertEquals(null, a.stored("LastFeedingTime"));
    }

    @Test
    public void refreshBringsBackAFullSetAndReverseAndBackReturnToTheRoom() {
        a = new ProgramA("touch");
        openKitchen();
        // Eats the third item, at (80%, 66%), so refresh has something to restore.
        a.phone.press(a.x(80), a.y(66));
        a.phone.drag(a.x(50), a.y(50));
        a.phone.release(a.x(50), a.y(50));
        assertTrue(Phone.waitUntil(2000, () -> foodLeft() == 2));
        a.tapButton("refreshButtonPosition");
        assertEquals(3, foodLeft());
        // The refresh clears the static consumed flag along with restoring the count.
        assertEquals(false, a.phone.get("app.game.FastFoodItem", "consumed"));

        // Both the reverse button and the Back command lead from the kitchen to the room.
        a.tapButton("reverseButtonPosition");
        assertEquals(ProgramA.STATE_ROOM, a.state());
        openKitchen();
        a.phone.answer("Back");
        assertEquals(ProgramA.STATE_ROOM, a.state());
    }

    @Test
    public void aQueuedMessageIsDroppedWhenItsTimeRunsOut() throws Exception {
        a = new ProgramA("touch");
        Object queue = a.phone.get(a.phone.get("app.game.SceneManager", "messages"), "input");
        // An ImageRegistry built through its no-argument constructor, with instanceCount 300 and a
        // current lastAccessTime, is queued as the message. The queue must empty itself within
        // three seconds.
        Object message = a.phone.type("app.game.ImageRegistry").getDeclaredConstructor().newInstance();
        a.phone.set(message, "instanceCount", 300);
        a.phone.set(message, "lastAccessTime", System.currentTimeMillis());
        a.phone.call(queue, "add", message);
        assertTrue(Phone.waitUntil(3000, () -> (Integer) a.phone.call(queue, "size") == 0));
    }

    @Test
    public void afterSixIdleSecondsHePointsToHisMouth() {
        a = new ProgramA("touch");
        openKitchen();
        // The wait allows 12 s for a hint due after six idle seconds.
        assertTrue(a.waitForAnimation(HAND_UP, 12000));
    }

    @Test
    public void inTheKitchenTheFaceStillReactsButTheHandsDoNot() {
        a = new ProgramA("touch");
        openKitchen();
        // A tap at (35%, 60%) must not bring anger here, while the face centre at (50%, 43%) still
        // punches.
        a.tap(35, 60);
        assertNotEquals(ANGRY, a.animation());
        a.tap(50, 43);
        assertEquals(PUNCH, a.animation());
    }

    @Test
    public void theKitchenButtonBlinksOnlyOverTwoHoursAfterTheLastFeeding() {
        a = new ProgramA("touch");
        // With no LastFeedingTime stored, the button blinks.
        assertTrue("never fed: it blinks", blinks());
        a.phone.stop();

        // Fed 3 hours ago is over the two-hour limit, so it blinks; fed 1 hour ago, it must hold
        // still.
        a = startFedAgo(3 * 3600 * 1000L);
        assertTrue(blinks());
        a.phone.stop();

        a = startFedAgo(3600 * 1000L);
        assertTrue(!blinks());
    }

    /** Starts program A with a feeding stored before its room reads it. */
    private ProgramA startFedAgo(long millis) {
        // The stored value is a millisecond timestamp string, now minus millis.
        return new ProgramA("touch", phone -> phone.call("com.taltavik.platform.Preferences", "put",
                "LastFeedingTime", "" + (System.currentTimeMillis() - millis)));
    }

    /**
     * Samples RoomScreen.blinking for up to 1.5 s; seen[0] marks an observed false and seen[1] an
     * observed true. Only a flag seen both ways counts as blinking, so a button steadily lit and
     * one steadily off both give false.
     */
    private boolean blinks() {
        boolean[] seen = new boolean[2];
        Phone.waitUntil(1500, () -> {
            seen[(Boolean) a.phone.get(a.phone.get("app.game.RoomScreen", "instance"), "blinking") ? 1 : 0] = true;
            return seen[0] && seen[1];
        });
        return seen[0] && seen[1];
    }
}
