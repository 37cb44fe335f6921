/*
 * Taps program A's room buttons and answers its dialogs to check where each one leads. The pager
 * is the Game.currentScreen object while the screen is StepperScreen; its stepIndex counts pages
 * from 1. Its advancing and reversing flags are true while a page turn runs. Page checks wait for
 * both flags to clear before reading stepIndex, so a read never lands mid-turn.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.Phone;

import org.junit.After;
import org.junit.Test;

/**
 * Program A's buttons beside the mascot: talk, the setup pager, quit and the links.
 */
public class MenusTest {

    private static final int LISTEN = 13;

    private ProgramA a;

    @After
    public void stop() {
        a.phone.stop();
    }

    @Test
    public void talkListensForTheStoredTimeThenSaysItIsNotSupportedHere() {
        // dogListenTime is stored in seconds before the room starts, so the room reads 7 and keeps
        // 7000 ms.
        a = new ProgramA("touch", phone -> phone.call("com.taltavik.platform.Preferences", "put", "dogListenTime", "7"));
        assertEquals("stored in seconds, used in ms", 7000, a.phone.get("app.game.RoomScreen", "dogListenTimeMs"));
        a.tapButton("musicButtonPosition");
        assertTrue(a.waitForAnimation(LISTEN, 2000));
        // MicroEmulator cannot capture audio: the program's own message
        assertTrue(a.waitForAlert("talking function is not supported", 5000));
        // After the alert is dismissed, the mascot must return to idle, the face-punch sound must
        // be loaded again and the room must accept presses.
        a.phone.answer("OK");
        assertTrue(a.waitForAnimation(0, 3000));
        assertTrue("sounds reloaded", a.soundLoaded("soundFacePunch"));
        assertEquals(false, a.phone.get(a.phone.get("app.game.RoomScreen", "instance"), "pressLocked"));
    }

    private int step() {
        return (Integer) a.phone.get(a.phone.get("app.game.Game", "currentScreen"), "stepIndex");
    }

    /**
     * True when no screen is set, when the screen is not the pager, or when the pager is neither
     * advancing nor reversing, so settle also returns at once after the pager is left.
     */
    private boolean still() {
        Object pager = a.phone.get("app.game.Game", "currentScreen");
        return pager == null || !"StepperScreen".equals(a.screen())
                || !(Boolean) a.phone.get(pager, "advancing") && !(Boolean) a.phone.get(pager, "reversing");
    }

    private void settle() {
        assertTrue(Phone.waitUntil(3000, this::still));
    }

    /**
     * Presses at the start, drags in four equal steps 15 ms apart, releases at the end, then waits
     * for any page turn to finish. For example, swipe(80, 20, 50, 50) drags through x = 65%, 50%,
     * 35% and 20% of the width.
     */
    private void swipe(int fromPerX, int toPerX, int fromPerY, int toPerY) {
        a.phone.press(a.x(fromPerX), a.y(fromPerY));
        for (int i = 1; i <= 4; i++) {
            // Integer division truncates toward zero: from 60 to 50 the steps are 58, 55, 53 and
            // 50.
            a.phone.drag(a.x(fromPerX + (toPerX - fromPerX) * i / 4), a.y(fromPerY + (toPerY - fromPerY) * i / 4));
            Phone.sleep(15);
        }
        a.phone.release(a.x(toPerX), a.y(toPerY));
        Phone.sleep(100);
        settle();
    }

    @Test
    public void setupOpensTheThreePagePagerWhoseEndsLeadBackToTheRoom() {
        a = new ProgramA("touch");
        a.tapButton("setupButtonPosition");
        assertEquals("StepperScreen", a.screen());
        // The pager opens on page 1.
        assertEquals(1, step());
        Object pager = a.phone.get("app.game.Game", "currentScreen");
        Object forward = a.phone.get(pager, "forwardButtonPos");
        a.phone.tap((Integer) a.phone.get(forward, "x") + 3, (Integer) a.phone.get(forward, "y") + 3);
        settle();
        assertEquals(2, step());
        // Key -7 pages forward and -6 back; the Back command also steps back, and on page 1 it
        // leaves for the room.
        a.phone.key(-7);
        settle();
        assertEquals(3, step());
        a.phone.key(-6);
        settle();
        assertEquals(2, step());
        a.phone.answer("Back");
        settle();
        assertEquals(1, step());
        a.phone.answer("Back");
        assertTrue(Phone.waitUntil(5000, () -> "RoomScreen".equals(a.screen()) && a.state() == ProgramA.STATE_ROOM));

        a.tapButton("setupButtonPosition");
        // Three forward keys from page 1 reach pages 2 and 3, and the third passes the last page
        // back to the room.
        for (int i = 0; i < 3; i++) {
            a.phone.key(-7);
            settle();
        }
        assertTrue("past the last page", Phone.waitUntil(5000, () -> "RoomScreen".equals(a.screen())));
    }

    @Test
    public void swipesPageOnlyWhenLongEnoughAndSideways() {
        a = new ProgramA("touch");
        a.tapButton("setupButtonPosition");
        swipe(80, 20, 50, 50);
        assertEquals("a swipe to the left goes forward", 2, step());
        swipe(20, 80, 50, 50);
        assertEquals("to the right goes back", 1, step());
        // 60% to 50% is a tenth of the width, less than the sixth that a page turn needs, so the
        // page stays.
        swipe(60, 50, 50, 50);
        assertEquals("24 px is under the sixth of the width", 1, step());
        // A mostly vertical drag, 2% across and 60% upward, must not page.
        swipe(50, 52, 80, 20);
        assertEquals("up and down do not page", 1, step());
    }

    @Test
    public void quitAsksAndNoStaysInTheRoom() {
        a = new ProgramA("touch");
        a.tapButton("closeButtonPosition");
        assertTrue(a.waitForAlert("Are you sure you want to quit?", 3000));
        // No must bring back the Canvas in the room state without exiting.
        a.phone.answer("No");
        assertTrue(Phone.waitUntil(3000, () -> a.phone.current() instanceof javax.microedition.lcdui.Canvas));
        assertEquals(ProgramA.STATE_ROOM, a.state());
        assertTrue(!a.phone.exited());
    }

    @Test
    public void noToQuitInTheKitchenBringsBackTheRoomWithItsImages() {
        a = new ProgramA("touch");
        a.tapButton("kitchenButtonPosition");
        a.tapButton("closeButtonPosition");
        assertTrue(a.waitForAlert("Are you sure you want to quit?", 3000));
        // Answering No from the kitchen returns to the room state, not to the kitchen.
        a.phone.answer("No");
        assertTrue(Phone.waitUntil(3000, () -> a.state() == ProgramA.STATE_ROOM));
        // the room's images are back, so its buttons answer the next tap
        a.tapButton("kitchenButtonPosition");
        assertEquals(ProgramA.STATE_KITCHEN, a.state());
    }

    @Test
    public void backInTheRoomAsksToQuitAndYesLeavesThroughPleaseWait() {
        a = new ProgramA("touch");
        a.phone.answer("Back");
        assertTrue(a.waitForAlert("Are you sure you want to quit?", 3000));
        a.phone.answer("Yes");
        // Yes may pass through the splash screen before the program exits; the second wait
        // requires the exit itself.
        assertTrue(Phone.waitUntil(3000, () -> a.phone.exited() || "SplashScreen".equals(a.screen())));
        assertTrue(Phone.waitUntil(5000, a.phone::exited));
    }

    @Test
    public void facebookAndMoreAppsHandTheirPagesToThePhone() {
        a = new ProgramA("touch");
        a.tapButton("facebookButtonPosition");
        a.tapButton("whiteListButtonPosition");
        // Both buttons hand a page to the phone; requestedUrls keeps them in request order, the
        // facebook page first.
        assertTrue(Phone.waitUntil(3000, () -> Phone.requestedUrls().size() == 2));
        assertEquals("http://www.facebook.com/ExampleStudio", Phone.requestedUrls().get(0));
        assertEquals("http://www.studio.example/moreapps.php", Phone.requestedUrls().get(1));
    }
}
