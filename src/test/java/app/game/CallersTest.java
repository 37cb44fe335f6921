package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.Phone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Program A's parts that other code calls: analytics requests, the stores, hashing, sounds and
 * the animation clock.
 */
public class CallersTest {

    private static ProgramA a;
    private static Phone phone;

    @BeforeClass
    public static void start() {
        a = new ProgramA("touch");
        phone = a.phone;
    }

    @AfterClass
    public static void stop() {
        phone.stop();
    }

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
        Object again = make("app.game.RecordPreferences", "test");
        assertEquals(42, phone.call(again, "getInt", "score"));
        assertEquals(1234567890123L, phone.call(again, "getLong", "time"));
        assertEquals(Integer.MIN_VALUE, phone.call(again, "getInt", "missing"));
    }

    @Test
    public void hashStringIsAPositivePolynomialHash() {
        assertEquals("624", phone.call("com.taltavik.platform.PlatformService", "hashString", "a"));
        assertEquals("19442", phone.call("com.taltavik.platform.PlatformService", "hashString", "ab"));
        // an overflowing hash is turned positive
        assertEquals("131267896", phone.call("com.taltavik.platform.PlatformService", "hashString", "kitchen-door"));
    }

    @Test
    public void clampKeepsTheLowerBound() {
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
        phone.set("com.taltavik.platform.Sound", "playingCount", 0);
        phone.call(sounds[0], "play");
        long first = (Long) phone.get(sounds[0], "lastPlayTime");
        phone.call(sounds[0], "play");
        assertEquals(first, phone.get(sounds[0], "lastPlayTime"));
        phone.call(sounds[1], "play");
        phone.call(sounds[2], "play");
        phone.call(sounds[3], "play");
        assertEquals("the fourth waits for a free player", 0L, phone.get(sounds[3], "lastPlayTime"));
    }

    @Test
    public void anAnimationStepsByItsFrameTimesThenHandsBackToIdle() {
        Object scene = phone.get(phone.get("app.game.Mascot", "instance"), "scene");
        // the slap: four frames over 500 ms, played once
        phone.call(scene, "setState", 1, true, 1);
        assertEquals(0, phone.get(scene, "frameTick"));
        assertTrue(Phone.waitUntil(1000, () -> (Integer) phone.get(scene, "frameTick") >= 2));
        assertEquals(1, phone.get(scene, "currentIndex"));
        assertTrue(Phone.waitUntil(2000, () -> (Integer) phone.get(scene, "currentIndex") == 0));
    }
}
