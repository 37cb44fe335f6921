/*
 * Starts a fresh program A in each test and checks that it drives three phone features. These are
 * the backlight level and its keeper thread, multipoint touch events, and accelerometer readings.
 * The @After method stops each test's phone, so no program carries over.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.Phone;

import org.junit.After;
import org.junit.Test;
import org.microemu.cldc.sensor.Connection;

/**
 * Program A and the phone's own features: the backlight, multipoint touch and the accelerometer.
 */
public class DevicesTest {

    private static final int PUNCH = 7;

    private ProgramA a;

    @After
    public void stop() {
        a.phone.stop();
    }

    @Test
    public void theBacklightIsKeptOnUntilExit() {
        a = new ProgramA("touch");
        // The lights read back at level 100 right after start, and the keeper reports running
        // until exit is called.
        assertEquals(100, a.phone.call("com.nokia.mid.ui.DeviceControl", "getLights"));
        Object keeper = a.phone.get(a.phone.midlet, "backlight");
        assertEquals(true, a.phone.get(keeper, "running"));
        a.phone.call(a.phone.midlet, "exit");
        assertEquals(false, a.phone.get(keeper, "running"));
    }

    @Test
    public void withMultipointTouchEachPointerReachesTheGameAndPlainPointersNoLonger() {
        a = new ProgramA("touch");
        // The API is made available before initialize runs, and its result is stored in the
        // midlet's flag.
        a.phone.call("com.nokia.mid.ui.multipointtouch.MultipointTouch", "setAvailable", true);
        // as startApp does on a phone with the API
        a.phone.set(a.phone.midlet, "isMultitouchEnabled", a.phone.call("app.game.MultiTouchSupport", "initialize"));
        assertEquals(true, a.phone.get(a.phone.midlet, "isMultitouchEnabled"));

        // A plain tap on the face centre must leave the animation at 0, since with multipoint
        // touch on, plain pointer events no longer reach the game.
        a.tap(50, 43);
        assertEquals(0, a.animation());
        // Two reports for pointer 1 at the same point, with event codes 1 then 3, must together
        // produce the punch.
        a.phone.call("com.nokia.mid.ui.multipointtouch.MultipointTouch", "report", 1, 1, a.x(50), a.y(43));
        a.phone.call("com.nokia.mid.ui.multipointtouch.MultipointTouch", "report", 1, 3, a.x(50), a.y(43));
        assertEquals(PUNCH, a.animation());
    }

    @Test
    public void anAccelerometerReadingReachesTheMidlet() {
        a = new ProgramA("touch");
        // push is retried for up to three seconds, until it succeeds.
        assertTrue(Phone.waitUntil(3000, () -> Connection.push(1.5, -2.0, 9.8)));
        assertEquals(1.5, (Double) a.phone.get(a.phone.midlet, "accelX"), 0);
        assertEquals(-2.0, (Double) a.phone.get(a.phone.midlet, "accelY"), 0);
        assertEquals(9.8, (Double) a.phone.get(a.phone.midlet, "accelZ"), 0);
        // After the single reading, the range fields must be -19.6 and 19.6.
        assertEquals(-19.6, (Double) a.phone.get(a.phone.midlet, "rangeMin"), 0);
        assertEquals(19.6, (Double) a.phone.get(a.phone.midlet, "rangeMax"), 0);
    }
}
