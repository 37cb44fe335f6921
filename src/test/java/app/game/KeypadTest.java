/*
 * Runs program A in its keypad mode and checks two things: direction keys move a cursor held in
 * SelectorController.selectorPosition, and the select key acts at the cursor like a tap. The
 * helpers read and write that point's x and y directly, so tests can place the cursor without
 * timing key holds.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/**
 * Program A on a phone without pointer events: the cursor and the select keys.
 */
public class KeypadTest {

    /**
     * Key codes passed to phone.key and phone.hold.
     */
    private static final int RIGHT = -4, UP = -1, SELECT = -5;
    private static final int MOUTH_OPEN = 3, CHEW = 4, PUNCH = 7;

    private ProgramA a;

    @After
    public void stop() {
        a.phone.stop();
    }

    private Object cursor() {
        return a.phone.get("app.game.SelectorController", "selectorPosition");
    }

    private int cursor(String axis) {
        return (Integer) a.phone.get(cursor(), axis);
    }

    private void moveCursorTo(int x, int y) {
        a.phone.set(cursor(), "x", x);
        a.phone.set(cursor(), "y", y);
    }

    @Test
    public void directionKeysMoveTheCursorAndSelectTapsWhereItIs() {
        a = new ProgramA("keypad");
        int x = cursor("x");
        int y = cursor("y");
        // Holding each direction for 300 ms must move the cursor right (x grows) and up (y
        // shrinks).
        a.phone.hold(RIGHT, 300);
        a.phone.hold(UP, 300);
        assertTrue(cursor("x") > x);
        assertTrue(cursor("y") < y);
        // the keypad face is narrower: its centre punches
        moveCursorTo(a.x(50), a.y(43));
        a.phone.key(SELECT);
        assertEquals(PUNCH, a.animation());
    }

    @Test
    public void foodFollowsTheCursorFromOneSelectToTheNext() {
        a = new ProgramA("keypad");
        Object kitchenButton = a.phone.get(a.phone.get("app.game.RoomScreen", "instance"), "kitchenButtonPosition");
        // Offset 3 px into the button so the cursor lands inside it.
        moveCursorTo((Integer) a.phone.get(kitchenButton, "x") + 3, (Integer) a.phone.get(kitchenButton, "y") + 3);
        a.phone.key(SELECT);
        assertEquals(ProgramA.STATE_KITCHEN, a.state());
        // The first select picks up the item at (20%, 67%). Moving to the mouth opens it, and the
        // second select drops the food there to be chewed.
        moveCursorTo(a.x(20), a.y(67));
        a.phone.key(SELECT);
        moveCursorTo(a.x(50), a.y(45));
        assertTrue(a.waitForAnimation(MOUTH_OPEN, 2000));
        a.phone.key(SELECT);
        assertTrue(a.waitForAnimation(CHEW, 3000));
    }
}
