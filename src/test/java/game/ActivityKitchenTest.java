/*
 * Tests program B's kitchen, scene 3, which a Before hook opens with the hungryButton; it expects
 * three FoodItem objects. Foods are found by class simple name among b.objects(). food(edible,
 * chilli) presses the repeat button until a food of the wanted kind lies on the table, and feed
 * then swipes that food onto the pet. Each outcome is read from the pet's animation row, from
 * whether the food is still among the objects, and from the stored LastFeedTime. These tests
 * expect that time to change only for edible food that is not a chilli.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import host.Phone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Program B's kitchen (scene 3): food dragged to the pet, the first-time hint, plates, back and
 * repeat.
 */
public class ActivityKitchenTest {

    /**
     * Pet animation rows; SHOCK shows both for the chilli and for the breaking plate.
     */
    private static final int IDLE = 0, SHOCK = 2, EAT = 3, REFUSE = 4;

    private ProgramB b;

    @Before
    public void openTheKitchen() {
        b = new ProgramB("touch", "--rms", "memory");
        assertTrue(b.enter("hungryButton", 3));
        assertEquals(3, foods().size());
    }

    @After
    public void stop() {
        b.phone.stop();
    }

    @Test
    public void theTableAndThreeFoodsStandAtTheChairsAndTheHintShowsTheFirstTimeOnly() {
        assertTrue(b.names().containsAll(Arrays.asList("KitchenTable", "SwipeTutorial")));
        assertNotNull("the kitchen's sounds", b.sound("soundChewing"));
        for (int i = 0; i < 3; i++) {
            // Builds posChairA, posChairB and posChairC in turn. Food i must stand exactly on
            // chair i, compared as array strings.
            String chair = "posChair" + "ABC".charAt(i);
            assertArrayEquals(b.xy(b.phone.get("game.GameState", chair)), b.at(foods().get(i), "position"));
        }
        // the hint drags the food at chair A, which is always edible, and is stored once it has played
        assertEquals(true, b.phone.get(foods().get(0), "edible"));
        assertEquals(false, b.phone.get(foods().get(0), "isChilli"));
        // The hint object gets up to 15 seconds to leave before the stored flag is checked.
        assertTrue(Phone.waitUntil(15000, () -> b.object("SwipeTutorial") == null));
        assertEquals("true", b.stored("ReadyFoodTuts"));

        // Going back and returning must lay three foods again but must not show the hint a second
        // time.
        assertTrue(b.enter("backButton", 1));
        assertTrue(b.enter("hungryButton", 3));
        assertEquals(3, foods().size());
        assertFalse(b.names().contains("SwipeTutorial"));
    }

    @Test
    public void edibleFoodDraggedToThePetIsEatenAndTheFeedTimeStored() {
        // The earlier feed time is read first. The new one must differ from it and be numerically
        // larger.
        String before = b.stored("LastFeedTime");
        Object food = food(true, false);
        feed(food);
        assertEquals(EAT, b.petRow());
        assertFalse(b.objects().contains(food));
        assertNotEquals(before, b.stored("LastFeedTime"));
        assertTrue(Long.parseLong(b.stored("LastFeedTime")) > Long.parseLong(before));
        assertTrue(Phone.waitUntil(5000, () -> b.petRow() == IDLE));
    }

    @Test
    public void nonEdibleFoodIsRefusedAndGoesBackToItsChair() {
        String before = b.stored("LastFeedTime");
        Object food = food(false, false);
        // The food's place is captured before the drag so its return can be compared exactly.
        int[] home = b.at(food, "position");
        feed(food);
        assertEquals(REFUSE, b.petRow());
        assertTrue(b.objects().contains(food));
        assertArrayEquals(home, b.at(food, "position"));
        assertEquals(before, b.stored("LastFeedTime"));
    }

    @Test
    public void aChilliIsEatenWithItsOwnReaction() {
        String before = b.stored("LastFeedTime");
        Object chilli = food(true, true);
        feed(chilli);
        assertEquals(SHOCK, b.petRow());
        assertFalse(b.objects().contains(chilli));
        assertEquals(before, b.stored("LastFeedTime"));
        assertTrue(Phone.waitUntil(5000, () -> b.petRow() == IDLE));
    }

    @Test
    public void thePlateButtonThrowsAPlateThatBreaksWithItsSound() {
        b.tapButton(b.room(), "plateButton");
        // The plate button creates a Plate object.
        assertTrue(Phone.waitUntil(3000, () -> b.object("Plate") != null));
        Object plate = b.object("Plate");
        // Its animation reaching frame 1 counts as broken. By then the pet shows SHOCK and the
        // broken-plate sound has a play time.
        assertTrue("it breaks", Phone.waitUntil(3000,
                () -> (Integer) b.phone.get(b.phone.get(plate, "animation"), "currentFrame") == 1));
        assertEquals(SHOCK, b.petRow());
        assertTrue((Long) b.phone.get(b.sound("soundBrokenPlate"), "lastPlayMillis") > 0);
        assertTrue("and falls away", Phone.waitUntil(3000, () -> !b.objects().contains(plate)));
    }

    @Test
    public void repeatLaysNewFoodAndBackLeavesForTheLivingRoom() {
        List<Object> first = foods();
        b.tapButton(b.room(), "repeatButton");
        // New food is recognised when the first old food is no longer among the three.
        assertTrue(Phone.waitUntil(5000, () -> foods().size() == 3 && !foods().contains(first.get(0))));
        // Repeat must not add a second table.
        assertEquals(1, b.names().stream().filter("KitchenTable"::equals).count());
        assertTrue(b.enter("backButton", 1));
        // Back in the living room, the toy head is present and no FoodItem is left.
        assertTrue(b.names().contains("ToyHeadEntity"));
        assertFalse(b.names().contains("FoodItem"));
    }

    private List<Object> foods() {
        // Keeps the order of objects(), so index i matches chair i in the first test.
        List<Object> foods = new ArrayList<Object>();
        for (Object o : b.objects()) {
            if (o.getClass().getSimpleName().equals("FoodItem")) {
                foods.add(o);
            }
        }
        return foods;
    }

    /** A food of the kind asked for; the repeat button lays new food until one comes. */
    private Object food(boolean edible, boolean chilli) {
        // At most 40 rounds. Each round waits up to 3 seconds for a full table and checks every
        // food's edible and isChilli flags against the request. If none matches, it presses repeat
        // and waits again.
        for (int i = 0; i < 40; i++) {
            Phone.waitUntil(3000, () -> foods().size() == 3);
            List<Object> foods = foods();
            for (Object m : foods) {
                if (b.phone.get(m, "edible").equals(edible) && b.phone.get(m, "isChilli").equals(chilli)) {
                    return m;
                }
            }
            b.tapButton(b.room(), "repeatButton");
            // The wait ends once at least one of the old foods is gone from the table.
            Phone.waitUntil(3000, () -> foods().size() == 3 && !foods().containsAll(foods));
        }
        throw new AssertionError("no such food came");
    }

    /** Drags a food from its place to the pet's left arm and lets go there. */
    private void feed(Object food) {
        int[] from = b.at(food, "position");
        int[] pet = b.at(b.pet(), "position");
        // A 10-step swipe ending 20 px left of the pet's centre, at the same height.
        b.swipe(from[0], from[1], pet[0] - 20, pet[1], 10);
    }

    private static void assertArrayEquals(int[] expected, int[] actual) {
        // Compares through Arrays.toString, so a failure prints both arrays.
        assertEquals(Arrays.toString(expected), Arrays.toString(actual));
    }
}
