/*
 * Checks the mascot's reactions in program A's room. The tests tap and drag at points given as
 * percents of the screen, then read the mascot scene's animation index, RoomScreen fields and the
 * sound cache. Each test builds a ProgramA, which returns only once the room is open, and the
 * After hook stops its phone. The constants are values of animation(), where 0 is standing. Most
 * tests therefore finish by waiting for 0 to be sure the reaction has ended.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import host.Phone;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

/**
 * Program A's room: start, and the mascot's reactions to touch.
 */
public class RoomTest {

    /**
     * Animation indexes as animation() returns them; these tests do not use the others.
     */
    private static final int SLAP = 1, FALL = 6, PUNCH = 7, FOOT = 8, GET_UP = 9, BELLY = 10,
            ANGRY = 11;

    private ProgramA a;

    @After
    public void stop() {
        a.phone.stop();
    }

    @Test
    public void startReachesTheRoomWithTheMascotDrawn() {
        a = new ProgramA("touch");
        // A fresh room shows the mascot standing.
        assertEquals(0, a.animation());
        // A captured frame: a pixel near the left edge and one at the mascot's centre must differ.
        Image screen = a.phone.screen();
        // the mascot stands centred at (0.5W, 0.6H), drawn over the room's background
        assertNotEquals(a.phone.pixel(screen, 5, 150), a.phone.pixel(screen, 120, 192));
    }

    @Test
    public void faceTapPunchesWithItsSoundThenHeStandsAgain() {
        a = new ProgramA("touch");
        // (50, 43) percent is the face. The animation is asserted with no wait, so the punch must
        // already have started when tap returns.
        a.tap(50, 43);
        assertEquals(PUNCH, a.animation());
        // soundStarted stays 0 until the sound is loaded and played, so any positive time shows it
        // started.
        assertTrue(a.soundStarted("soundFacePunch") > 0);
        assertTrue(a.waitForAnimation(0, 3000));
    }

    @Test
    public void theThirdPunchMakesHimFallWithBothSoundsThenGetUp() {
        a = new ProgramA("touch");
        // Two punches, each waited out back to standing, so the third one is a separate hit.
        for (int i = 0; i < 2; i++) {
            a.tap(50, 43);
            assertTrue(a.waitForAnimation(0, 3000));
        }
        a.tap(50, 43);
        assertEquals(FALL, a.animation());
        // each falling sound is loaded, in place of the others, when its frame comes to play it
        boolean[] heard = new boolean[2];
        assertTrue(Phone.waitUntil(6000, () -> {
            heard[0] |= a.soundLoaded("soundBeforeFalling");
            heard[1] |= a.soundLoaded("soundBodyFalls");
            return a.animation() == GET_UP;
        }));
        assertTrue("before falling.wav at frame 6", heard[0]);
        assertTrue("BodyFalls.wav at frame 10", heard[1]);
        assertTrue(a.waitForAnimation(0, 3000));
        // The fall resets the punch count to 0.
        assertEquals(0, a.phone.get("app.game.RoomScreen", "punchCount"));
    }

    @Test
    public void twoPunchesDoNotFallAndASlapStartsTheCountAgain() {
        a = new ProgramA("touch");
        a.tap(50, 43);
        a.tap(50, 43);
        assertEquals(PUNCH, a.animation());
        assertTrue(a.waitForAnimation(0, 3000));
        // Both quick taps counted, yet only a punch showed, not a fall.
        assertEquals(2, a.phone.get("app.game.RoomScreen", "punchCount"));
        // A slap clears the count back to 0.
        slapFromTheLeftCheek();
        assertEquals(0, a.phone.get("app.game.RoomScreen", "punchCount"));
    }

    @Test
    public void touchingACheekStripThenSwipingSlaps() {
        a = new ProgramA("touch");
        slapFromTheLeftCheek();
        assertTrue(a.soundStarted("soundSlap") > 0);
        assertTrue(a.waitForAnimation(0, 3000));
    }

    /** The left strip, then a swipe to the right across the face. */
    private void slapFromTheLeftCheek() {
        // Presses at 10% width, drags in 10% steps to 60% with 15 ms pauses, then releases; the
        // slap must show within 1 second.
        a.phone.press(a.x(10), a.y(47));
        for (int x = 20; x <= 60; x += 10) {
            a.phone.drag(a.x(x), a.y(47));
            Phone.sleep(15);
        }
        a.phone.release(a.x(60), a.y(47));
        assertTrue(a.waitForAnimation(SLAP, 1000));
    }

    @Test
    public void aSwipeWithoutTouchingACheekFirstDoesNotSlap() {
        a = new ProgramA("touch");
        // The same kind of swipe, started at 40% width and 20% height, never touches a cheek
        // strip, so after 300 ms he still stands.
        a.phone.press(a.x(40), a.y(20));
        for (int x = 50; x <= 90; x += 10) {
            a.phone.drag(a.x(x), a.y(20));
            Phone.sleep(15);
        }
        a.phone.release(a.x(90), a.y(20));
        Phone.sleep(300);
        assertEquals(0, a.animation());
    }

    @Test
    public void bellyHandsAndFeetEachReactAndReturnToIdle() {
        a = new ProgramA("touch");
        // (48, 60) is the belly and (35, 60) a hand. Further down, (60, 78) and (35, 78) are the
        // two feet.
        a.tap(48, 60);
        assertEquals(BELLY, a.animation());
        assertTrue(a.waitForAnimation(0, 3000));

        a.tap(35, 60);
        assertEquals(ANGRY, a.animation());
        assertTrue(a.soundStarted("soundAngry") > 0);
        assertFalse(a.phone.get("app.game.RoomScreen", "mirrored").equals(true));
        assertTrue(a.waitForAnimation(0, 3000));

        // his left foot is on the screen's right: not mirrored; the other foot is
        a.tap(60, 78);
        assertEquals(FOOT, a.animation());
        // The foot on the screen's right plays FOOT unmirrored, and the other foot plays the same
        // animation mirrored.
        assertEquals(false, a.phone.get("app.game.RoomScreen", "mirrored"));
        assertTrue(a.waitForAnimation(0, 3000));
        a.tap(35, 78);
        assertEquals(FOOT, a.animation());
        assertEquals(true, a.phone.get("app.game.RoomScreen", "mirrored"));
        assertTrue(a.soundStarted("soundFootHurt") > 0);
        assertTrue(a.waitForAnimation(0, 3000));
        assertEquals("the mirror ends with the animation", false, a.phone.get("app.game.RoomScreen", "mirrored"));
    }

    @Test
    public void aBodyTapDuringAReactionIsIgnored() {
        a = new ProgramA("touch");
        // The second tap comes while the belly reaction is still playing, so the animation stays
        // BELLY instead of becoming ANGRY.
        a.tap(48, 60);
        a.tap(35, 60);
        assertEquals(BELLY, a.animation());
    }
}
