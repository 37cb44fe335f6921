/*
 * Calls single parts of program A directly through the phone host's reflection helpers, one test
 * per part, with no pointer input. One ProgramA is started before the first test and stopped after
 * the last, so every test shares one running program and its static state. Because of that, the
 * sound tests zero the shared playingCount before playing. Objects are built by make, which finds
 * a constructor by argument count. They are then driven with phone.call, phone.get and phone.set
 * by member name.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.Phone;

import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Program A's parts that other code calls: analytics requests, the stores, hashing, sounds, the
 * animation clock, drawing, the list, the swipe detector and the canvas's frame rate.
 */
public class CallersTest {

    /**
     * Shared by every test in the class; set once in start and never replaced.
     */
    private static ProgramA a;
    private static Phone phone;

    @BeforeClass
    public static void start() {
        // The "touch" argument picks the pointer-driven setup; KeypadTest passes "keypad" for a
        // phone without pointer events.
        a = new ProgramA("touch");
        phone = a.phone;
    }

    @AfterClass
    public static void stop() {
        // Runs once after all tests, so a test that fails midway still leaves the program stopped.
        phone.stop();
    }

    /**
     * Builds an instance of the named class through its declared constructors, private ones
     * included via setAccessible. Only the number of arguments is matched, not their types, so the
     * arguments must suit the first constructor of that arity that reflection returns. A failed
     * call, or no constructor of that arity, fails the test with an AssertionError.
     */
    private static Object make(String type, Object... args) {
        for (java.lang.reflect.Constructor<?> c : phone.type(type).getDeclaredConstructors()) {
            if (c.getParameterCount() == args.length) {
                try {
                    c.setAccessible(true);
                    return c.newInstance(args);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("no constructor");
    }

    @Test
    public void aPageViewRequestCarriesItsPath() {
        // The page path "room/kitchen" comes back URL-encoded with a leading slash added:
        // "/room/kitchen" becomes "%2Froom%2Fkitchen". No title was given, so the request must
        // carry no utmdt parameter.
        Object request = phone.call(make("app.game.PageViewHit", "room/kitchen"), "buildAnalyticsRequest");
        String url = (String) phone.call(request, "getUrl");
        assertTrue(url, url.startsWith("http://www.google-analytics.com/__utm.gif?"));
        assertTrue(url, url.contains("utmp=%2Froom%2Fkitchen"));
        assertTrue(url, !url.contains("utmdt="));
    }

    @Test
    public void storedValuesAreReadBackByANewStore() {
        Object prefs = make("app.game.RecordPreferences", "test");
        phone.call(prefs, "putInt", "score", 42);
        phone.call(prefs, "putLong", "time", 1234567890123L);
        phone.call(prefs, "save");
        // A second store opened under the same name "test" must see what the first saved, so the
        // values have to go through save rather than stay in the first object.
        Object again = make("app.game.RecordPreferences", "test");
        assertEquals(42, phone.call(again, "getInt", "score"));
        assertEquals(1234567890123L, phone.call(again, "getLong", "time"));
        // A key never put reads back as Integer.MIN_VALUE rather than throwing.
        assertEquals(Integer.MIN_VALUE, phone.call(again, "getInt", "missing"));
    }

    @Test
    public void hashStringIsAPositivePolynomialHash() {
        // The hash comes back as a decimal string, and the expected strings are fixed values, so
        // any change to how the hash is computed or made positive breaks these.
        assertEquals("624", phone.call("com.taltavik.platform.PlatformService", "hashString", "a"));
        assertEquals("19442", phone.call("com.taltavik.platform.PlatformService", "hashString", "ab"));
        // an overflowing hash is turned positive
        assertEquals("131267896", phone.call("com.taltavik.platform.PlatformService", "hashString", "kitchen-door"));
    }

    @Test
    public void clampKeepsTheLowerBound() {
        // clamp takes value, min, max: 5 under the range 10..20 is raised to 10, while -5 inside
        // -10..20 is kept as -5.
        assertEquals(10f, (Float) phone.call("app.game.MathUtil", "clamp", 5f, 10f, 20f), 0f);
        assertEquals(-5f, (Float) phone.call("app.game.MathUtil", "clamp", -5f, -10f, 20f), 0f);
    }

    @Test
    public void soundsPlayThreeAtATimeAndNotTwiceWithinHalfASecond() {
        Object[] sounds = new Object[4];
        String[] files = { "angry", "slap", "foothurt", "chewing" };
        for (int i = 0; i < 4; i++) {
            sounds[i] = make("com.taltavik.platform.Sound", 100, "/Audio/" + files[i] + ".wav", 1);
        }
        // playingCount is static and shared with the earlier tests of this class, so it is zeroed
        // to start with no busy players.
        phone.set("com.taltavik.platform.Sound", "playingCount", 0);
        phone.call(sounds[0], "play");
        long first = (Long) phone.get(sounds[0], "lastPlayTime");
        // Played again at once, well inside half a second, so lastPlayTime must keep its first
        // value.
        phone.call(sounds[0], "play");
        assertEquals(first, phone.get(sounds[0], "lastPlayTime"));
        phone.call(sounds[1], "play");
        phone.call(sounds[2], "play");
        // Sounds 0, 1 and 2 hold the three players, with the repeat of sound 0 counted once, so
        // sound 3 finds none free and its lastPlayTime stays at its initial 0.
        phone.call(sounds[3], "play");
        assertEquals("the fourth waits for a free player", 0L, phone.get(sounds[3], "lastPlayTime"));
    }

    @Test
    public void aSoundPlayedAgainWithNoEndBetweenIsCountedOnceSoOthersStillPlay() {
        Object punch = make("com.taltavik.platform.Sound", 100, "/Audio/facepunch.wav", 1);
        Object fall = make("com.taltavik.platform.Sound", 100, "/Audio/BodyFalls.wav", 1);
        // Waits past the half-second repeat window of any sound the previous test played, before
        // the count is zeroed.
        Phone.sleep(1000);
        phone.set("com.taltavik.platform.Sound", "playingCount", 0);
        // here a sound's first start ends with an end event, and a later start sends none
        for (int i = 0; i < 4; i++) {
            // Four starts of the same sound, one second apart, so each passes the half-second
            // guard. If each were counted as a new player, three of them would fill every player
            // and fall could not start.
            phone.call(punch, "play");
            Phone.sleep(1000);
        }
        phone.call(fall, "play");
        // fall has a non-zero lastPlayTime only if play found a free player.
        assertTrue("a repeated sound holds one player", (Long) phone.get(fall, "lastPlayTime") > 0);
    }

    @Test
    public void aHexRectangleIsFilledWhereItIsAsked() {
        Image image = Image.createImage(40, 40);
        // A 5x5 red rectangle at (10, 20): pixel (12, 22) lies inside it, while (2, 2) keeps the
        // white a new mutable image starts with.
        phone.call("com.taltavik.platform.Bitmap", "fillRectHex", image.getGraphics(), 10, 20, 5, 5, "FF0000");
        assertEquals(0xff0000, phone.pixel(image, 12, 22));
        assertEquals(0xffffff, phone.pixel(image, 2, 2));
    }

    @Test
    public void aRegionPastTheEdgesKeepsWhatIsInsideAndLeavesTheRestClear() {
        Image source = Image.createImage(10, 10);
        javax.microedition.lcdui.Graphics g = source.getGraphics();
        g.setColor(0x00ff00);
        g.fillRect(0, 0, 10, 10);
        // Built empty through the no-argument constructor and given the green image directly, so
        // subImage works on a known source.
        Object bitmap = make("com.taltavik.platform.Bitmap");
        phone.set(bitmap, "image", Image.createImage(source));
        // Asks for the 10x10 region at (5, 5) of a 10x10 source, so only the region's top-left 5x5
        // lies inside the source.
        Object part = phone.call("com.taltavik.platform.Bitmap", "subImage", bitmap, 5, 5, 10, 10);
        Image image = (Image) phone.get(part, "image");
        assertEquals(10, image.getWidth());
        int[] argb = new int[100];
        image.getRGB(argb, 0, 10, 0, 0, 10, 10);
        // argb is row-major with stride 10. Index 4*10+4 is (4, 4), copied from source (9, 9), so
        // it is opaque green; (5, 5) maps to source (10, 10), which lies outside, so its alpha
        // must be 0.
        assertEquals(0xff00ff00, argb[4 * 10 + 4]);
        assertEquals("past the edge", 0, argb[5 * 10 + 5] >>> 24);
    }

    @Test
    public void removeAtRemovesTheElementAtItsIndex() {
        Object list = make("com.taltavik.platform.ObjectList");
        for (String s : new String[] { "a", "b", "c" }) {
            phone.call(list, "add", s);
        }
        // Removing index 1 from [a, b, c] leaves [a, c]: the size falls to 2 and c shifts down to
        // index 1.
        phone.call(list, "removeAt", 1);
        assertEquals(2, phone.call(list, "size"));
        assertEquals("a", phone.call(list, "get", 0));
        assertEquals("c", phone.call(list, "get", 1));
    }

    @Test
    public void aReleaseWhileTheGameThreadChecksForASwipeLeavesTheCheckWhole() throws Exception {
        // Methods are looked up once by reflection so both threads invoke the same public methods
        // on one detector.
        Object detector = make("com.taltavik.platform.GestureDetector");
        java.lang.reflect.Method add = detector.getClass().getMethod("addPoint", int.class, int.class);
        java.lang.reflect.Method reset = detector.getClass().getMethod("reset");
        java.lang.reflect.Method detect = detector.getClass().getMethod("detectSwipe");
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        Throwable[] failed = new Throwable[1];
        // as the host's event thread does: a point, then the release
        Thread ui = new Thread(() -> {
            try {
                while (!done.get()) {
                    add.invoke(detector, 100, 100);
                    reset.invoke(detector);
                }
            } catch (ReflectiveOperationException e) {
                failed[0] = e.getCause();
            }
        });
        ui.start();
        try {
            long end = System.currentTimeMillis() + 2000;
            // The main thread calls detectSwipe for two seconds; an exception here escapes through
            // invoke and fails the test directly.
            while (System.currentTimeMillis() < end && failed[0] == null) {
                detect.invoke(detector);
            }
        } finally {
            // done is set and the worker joined in finally, so the thread stops even when
            // detectSwipe throws.
            done.set(true);
            ui.join();
        }
        assertEquals(null, failed[0]);
    }

    @Test
    public void theFrameRateShownSurvivesTwoPaintsInOneMillisecond() {
        Object midlet = phone.get("com.taltavik.platform.GameMIDlet", "instance");
        Object canvas = phone.get(midlet, "gameCanvas");
        Image image = Image.createImage(240, 320);
        phone.set(midlet, "isShowFps", true);
        try {
            // 500 back-to-back paints make two paints within the same millisecond likely; the test
            // has no assertion and passes when no paint throws.
            for (int i = 0; i < 500; i++) {
                phone.call(canvas, "paint", image.getGraphics());
            }
        } finally {
            // isShowFps is turned off again so later tests in this shared program do not draw the
            // frame rate.
            phone.set(midlet, "isShowFps", false);
        }
    }

    @Test
    public void anAnimationStepsByItsFrameTimesThenHandsBackToIdle() {
        Object scene = phone.get(phone.get("app.game.Mascot", "instance"), "scene");
        // the slap: four frames over 500 ms, played once
        phone.call(scene, "setState", 1, true, 1);
        assertEquals(0, phone.get(scene, "frameTick"));
        assertTrue(Phone.waitUntil(1000, () -> (Integer) phone.get(scene, "frameTick") >= 2));
        // While the frames advance the state index is still 1; within two more seconds it must
        // fall back to 0.
        assertEquals(1, phone.get(scene, "currentIndex"));
        assertTrue(Phone.waitUntil(2000, () -> (Integer) phone.get(scene, "currentIndex") == 0));
    }
}
