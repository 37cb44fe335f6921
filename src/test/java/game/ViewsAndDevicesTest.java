/*
 * Checks Program B's credits and help views, the Back command, play on a keypad phone, the phone
 * features it uses (backlight, purchase status, motion sensor, multipoint touch), its helper
 * classes and how failed sounds are handled. Each test starts its own phone through ProgramB, with
 * a touch screen and an in-memory store except the keypad test, and stop always stops b.phone, so
 * every test sets b before anything else. Gestures and multipoint touch are switched on in the
 * host by setAvailable calls before the code that checks for them runs. Key codes are MIDP codes
 * sent straight to the display or through phone.key.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import host.Phone;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;
import org.microemu.cldc.sensor.Connection;

/**
 * Program B's credits (203) and help (204), the Back command, keypad phones, the phone's own
 * features and the callers' jobs.
 */
public class ViewsAndDevicesTest {

    /**
     * MIDP key codes for up, fire and the left soft key; ProgramB.cursorTo uses -1 to -4 for the
     * arrows.
     */
    private static final int UP = -1, FIRE = -5, LEFT_SOFT = -6;

    private ProgramB b;

    @After
    public void stop() {
        b.phone.stop();
    }

    @Test
    public void theCreditsScrollByThemselvesFollowADragGoFasterWithAKeyAndGoBackToTheMenu() {
        b = new ProgramB("touch", "--rms", "memory");
        assertTrue(b.open("settingButton", "MainMenuScreen"));
        assertTrue(b.open("creditsButton", "CreditsScreen"));
        Object credits = b.canvas();
        // scrollY falls by more than 5 within 2 s with no input at all.
        float start = scroll(credits);
        assertTrue("up by itself", Phone.waitUntil(2000, () -> scroll(credits) < start - 5));

        // Pressed and dragged 40 px down and then held; while held, scrollY must grow by more than
        // 40 before the release.
        b.phone.press(120, 100);
        b.phone.drag(120, 140);
        float held = scroll(credits);
        assertTrue("a held drag moves the text down", Phone.waitUntil(2000, () -> scroll(credits) > held + 40));
        b.phone.release(120, 140);

        // scrollSpeed is 2 only while the up key is held; holdUntil then releases it and settles,
        // and the speed is back to 1.
        assertTrue("faster with a key", b.holdUntil(UP, () -> (Float) b.phone.get(credits, "scrollSpeed") == 2F));
        assertEquals(1F, (Float) b.phone.get(credits, "scrollSpeed"), 0);

        // The tap lands 5 px inside the back control's top-left corner.
        int[] back = b.at(credits, "backPosition");
        b.phone.tap(back[0] + 5, back[1] + 5);
        assertTrue(b.waitForView("MainMenuScreen", 3000));
    }

    @Test
    public void helpLeavesForTheMenuByItsButtonBySwipesAndWithTheGestureEngineByItsDrags() {
        b = new ProgramB("touch", "--rms", "memory");
        assertTrue(b.open("settingButton", "MainMenuScreen"));
        assertTrue(b.open("helpButton", "PagedHelpScreen"));
        assertNotNull("the page", ((Object[]) b.phone.get(b.canvas(), "pageImages"))[0]);
        // Without the gesture API, help swipes are read from plain pointer events through
        // myGesture.
        assertNotNull("the plain pointer swipes", b.phone.get(b.phone.midlet, "myGesture"));
        // A 30 px swipe is too short to turn the page.
        b.swipe(200, 160, 170, 160, 5);
        assertEquals("a swipe of a sixth of the width or less stays", "PagedHelpScreen", b.view());
        // the only page is the last: a swipe forward goes past it
        b.swipe(200, 160, 40, 160, 5);
        assertTrue(b.waitForView("MainMenuScreen", 3000));
        assertNull(b.phone.get(b.phone.midlet, "myGesture"));

        assertTrue(b.open("helpButton", "PagedHelpScreen"));
        int[] back = b.at(b.canvas(), "backPos");
        b.phone.tap(back[0] + 5, back[1] + 5);
        assertTrue(b.waitForView("MainMenuScreen", 3000));

        // With the gesture API available, help registers a gesture zone instead, so myGesture
        // stays null.
        b.phone.call("com.nokia.mid.ui.gestures.GestureInteractiveZone", "setAvailable", true);
        assertTrue(b.open("helpButton", "PagedHelpScreen"));
        assertNull(b.phone.get(b.phone.midlet, "myGesture"));
        Object canvas = b.phone.get(b.phone.midlet, "gameCanvas");
        // The 8 px drag is taken by the zone but too short to leave; the 60 px drag leaves for the
        // menu.
        assertTrue(drag(canvas, 8, 0));
        assertEquals("ten pixels are no drag", "PagedHelpScreen", b.view());
        assertTrue(drag(canvas, -60, 0));
        assertTrue(b.waitForView("MainMenuScreen", 3000));
        // Once help is gone a drag is no longer taken, so the zone was removed with it.
        assertFalse("the zone goes with the help", drag(canvas, -60, 0));
    }

    @Test
    public void theBackCommandGoesToTheViewsOwnEnter() {
        b = new ProgramB("touch", "--rms", "memory");
        // Scene 3 is the kitchen; Back goes through the view's own enter and returns to scene 1.
        assertTrue(b.enter("hungryButton", 3));
        b.phone.answer("Back");
        assertTrue(Phone.waitUntil(5000, () -> b.scene() == 1 && !b.loading()));

        assertTrue(b.open("settingButton", "MainMenuScreen"));
        assertTrue(b.open("helpButton", "PagedHelpScreen"));
        b.phone.answer("Back");
        assertTrue(b.waitForView("MainMenuScreen", 3000));
        // Back on the menu changes nothing, since the menu's own enter does nothing.
        b.phone.answer("Back");
        assertEquals("the menu's own enter does nothing", "MainMenuScreen", b.view());
    }

    @Test
    public void onAKeypadTheCursorMovesAndSelectsAndTheLeftSoftKeyGoesBack() {
        // On a keypad device a Cursor exists, moved with the arrow keys.
        b = new ProgramB("keypad", "--rms", "memory");
        assertNotNull(b.phone.get("game.Cursor", "position"));
        // cursorTo holds each arrow key until the cursor is within 3 px of the button centre, and
        // FIRE then selects it.
        b.cursorTo(b.room(), "hungryButton");
        b.phone.key(FIRE);
        assertTrue(Phone.waitUntil(5000, () -> b.scene() == 3 && !b.loading()));
        // The left soft key returns to the living room, as Back did on the touch phone.
        b.phone.key(LEFT_SOFT);
        assertTrue(Phone.waitUntil(5000, () -> b.scene() == 1 && !b.loading()));

        b.cursorTo(b.room(), "settingButton");
        b.phone.key(FIRE);
        assertTrue(b.waitForView("MainMenuScreen", 3000));
        b.cursorTo(b.canvas(), "backButton");
        b.phone.key(FIRE);
        assertTrue(b.waitForView("RoomScene", 3000));
    }

    @Test
    public void theBacklightStaysOnTheStoreKeepsItsLockAndAReadingReachesTheMidlet() {
        b = new ProgramB("touch", "--rms", "memory");
        // Lights are at 100 and the backlight keeper runs until the MIDlet exits.
        assertEquals(100, b.phone.call("com.nokia.mid.ui.DeviceControl", "getLights"));
        Object keeper = b.phone.get(b.phone.midlet, "backlight");
        assertEquals(true, b.phone.get(keeper, "running"));

        // IapStore made an id and a status that does not unlock
        assertNotNull(b.stored("iap_uid"));
        assertEquals("0", b.stored("iap_status"));
        assertEquals(false, b.phone.get("com.taltavik.platform2.GameMIDlet", "iap"));
        b.phone.call("com.taltavik.platform2.PersistentStore", "saveData", "iap_status", "12345");
        b.phone.call("game.StoreBase", "createStoreHandler");
        assertEquals(false, b.phone.get("com.taltavik.platform2.GameMIDlet", "iap"));

        Object sensor = b.phone.get(b.phone.midlet, "sensor");
        // push is retried until it returns true, then the three values must appear on the MIDlet's
        // sensor as given.
        assertTrue(Phone.waitUntil(3000, () -> Connection.push(1.5, -2.0, 9.8)));
        assertEquals(1.5, (Double) b.phone.get(sensor, "x"), 0);
        assertEquals(-2.0, (Double) b.phone.get(sensor, "y"), 0);
        assertEquals(9.8, (Double) b.phone.get(sensor, "z"), 0);
        // rangeMax must come out as 19.6.
        assertEquals(19.6, (Double) b.phone.get(sensor, "rangeMax"), 0);

        b.phone.call(b.phone.midlet, "exit");
        assertEquals(false, b.phone.get(keeper, "running"));
    }

    @Test
    public void withMultipointTouchEachPointerReachesTheScreenAndPlainPointersNoLonger() {
        b = new ProgramB("touch", "--rms", "memory");
        // Turning the API on after start-up needs isMultitouchEnabled set as well.
        b.phone.call("com.nokia.mid.ui.multipointtouch.MultipointTouch", "setAvailable", true);
        // as startApp does on a phone with the API
        b.phone.set(b.phone.midlet, "isMultitouchEnabled", b.phone.call("game.MultiTouchSupport", "initMultiTouch"));
        Object button = b.phone.get(b.room(), "settingButton");
        int x = (Integer) b.phone.get(button, "centerX"), y = (Integer) b.phone.get(button, "centerY");
        // A plain tap on the settings button is now ignored: after 500 ms the room still shows.
        b.phone.tap(x, y);
        Phone.sleep(500);
        assertEquals("RoomScene", b.view());

        // Two reports for pointer 1 at the button centre, with 1 and then 2 as the second
        // argument, open the menu.
        b.phone.call("com.nokia.mid.ui.multipointtouch.MultipointTouch", "report", 1, 1, x, y);
        b.phone.call("com.nokia.mid.ui.multipointtouch.MultipointTouch", "report", 1, 2, x, y);
        assertTrue(b.waitForView("MainMenuScreen", 3000));
    }

    @Test
    public void theCallersJobsTheAnalyticsUrlTheTypedStoreAndTheInstallId() {
        b = new ProgramB("touch", "--rms", "memory");
        Object request = b.make("game.AnalyticsRequest");
        // A second value for the same key replaces the first, so only utmp=/gym appears in the
        // URL.
        b.phone.call(request, "setParam", "utmp", "/room");
        b.phone.call(request, "setParam", "utmp", "/gym");
        String url = (String) b.phone.call(request, "buildUrl");
        // utmn must be digits, utmcs and utmul may be left out, and utmhn is localhost.
        assertTrue(url, url.matches("http://www\\.google-analytics\\.com/__utm\\.gif\\?utmwv=1&utmn=\\d+"
                + "(&utmcs=[^&]+)?(&utmul=[^&]+)?&utmje=1&utmhn=localhost&utmp=/gym"));

        Object store = b.make("game.PersistentStore", "scores");
        // Values put and saved under one store name are read back by a new store of that name; a
        // key never put gives Integer.MIN_VALUE.
        b.phone.call(store, "putInt", "best", 42);
        b.phone.call(store, "putLong", "time", 1L << 40);
        b.phone.call(store, "save");
        Object again = b.make("game.PersistentStore", "scores");
        assertEquals(42, b.phone.call(again, "getInt", "best"));
        assertEquals(1L << 40, b.phone.call(again, "getLong", "time"));
        assertEquals(Integer.MIN_VALUE, b.phone.call(again, "getInt", "none"));

        // the install id is made from the first input and kept
        assertNull(b.stored("UUID"));
        for (int i = 0; i < 3; i++) {
            b.phone.key('0');
        }
        String id = b.stored("UUID");
        assertTrue(id, id.matches("\\d+"));
        b.phone.key('0');
        assertEquals(id, b.stored("UUID"));
    }

    @Test
    public void theListRemovesTheElementAtTheIndexGivenAndAHexRectangleIsFilledWhereAsked() {
        b = new ProgramB("touch", "--rms", "memory");
        Object list = b.make("com.taltavik.platform2.ObjectList");
        for (String item : new String[] {"a", "b", "c"}) {
            b.phone.call(list, "add", item);
        }
        // Removing index 1 from a, b, c leaves a at 0 and c at 1.
        b.phone.call(list, "removeAt", 1);
        assertEquals("a", b.phone.call(list, "get", 0));
        assertEquals("c", b.phone.call(list, "get", 1));

        // A new mutable 40 x 40 image is white; the 5 x 5 fill at (10, 20) covers (12, 22) and
        // leaves (2, 2) white.
        Image image = Image.createImage(40, 40);
        b.phone.call("com.taltavik.platform2.GameBitmap", "fillRectHex", image.getGraphics(), 10, 20, 5, 5, "ff0000");
        assertEquals(0xff0000, b.phone.pixel(image, 12, 22));
        assertEquals(0xffffff, b.phone.pixel(image, 2, 2));
    }

    @Test
    public void failedPlaysBlockNoSoundAndAnUnlistedSoundIdLeavesTheSoundsWorking() {
        b = new ProgramB("touch", "--rms", "memory");
        // a sound unloaded, as the click is while the pet listens: each play fails
        Object unloaded = b.make("com.taltavik.platform2.SoundPlayer", 100, "/Audio/click.wav", 1);
        b.phone.call(unloaded, "unload");
        for (int i = 0; i < 3; i++) {
            b.phone.set(unloaded, "lastPlayMillis", 0L);
            b.phone.call(unloaded, "play");
        }
        Object click = b.phone.get("game.ViewManager", "clickSound");
        b.phone.set(click, "lastPlayMillis", 0L);
        // After three failed plays the click still plays and sets lastPlayMillis.
        b.phone.call(click, "play");
        assertTrue("the click still plays", (Long) b.phone.get(click, "lastPlayMillis") > 0);

        // An id that is not listed is passed first; a listed id afterwards must still load its
        // player.
        b.phone.call("game.SoundManager", "playSound", 99);
        b.phone.call("game.SoundManager", "playSound", b.phone.get("game.IdConstants", "soundFacePunch"));
        assertNotNull(b.sound("soundFacePunch"));
    }

    private float scroll(Object credits) {
        return (Float) b.phone.get(credits, "scrollY");
    }

    /** A drag reported by the gesture stand-in on the canvas, on the host's event thread. */
    private boolean drag(Object canvas, int dx, int dy) {
        // The drag goes in through the gesture manager, which returns whether a zone took it;
        // settle then lets the host's event thread carry it out.
        boolean taken = (Boolean) b.phone.call("com.nokia.mid.ui.gestures.GestureRegistrationManager", "drag", canvas,
                dx, dy);
        b.phone.settle();
        return taken;
    }
}
