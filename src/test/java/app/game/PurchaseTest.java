/*
 * Drives program A through its ad gate in a headless phone. The tests start the midlet, switch the
 * ad service to failing, and answer the alert that the splash raises. They then read the
 * GameMIDlet iap flag and the stored iap_status preference to see what each answer left behind.
 * Every test assigns the phone field so the shared After hook can stop it, and the retry test
 * stops its first phone itself before starting a second one. The purchase test works through the
 * midlet's iapProvider field and a reflectively built app.game.k.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import host.Phone;

import org.junit.After;
import org.junit.Test;

/**
 * Program A's ad gate: a failed ad request, and the ad-free purchase that the billing stand-in
 * answers unpaid.
 */
public class PurchaseTest {

    /**
     * Matched with contains, so this text only has to appear somewhere in the alert.
     */
    private static final String ERROR = "Internect connection is required";

    private Phone phone;

    @After
    public void stop() {
        // Stops whichever phone the test assigned last. The retry test has already stopped its
        // earlier phone.
        phone.stop();
    }

    /** Starts program A with the ad service failing; the loading splash then asks what to do. */
    private void startOffline() {
        phone = Phone.start("com.taltavik.platform.GameMIDlet", "touch");
        // The failure is switched on right after start. The alert wait below, with up to 8
        // seconds, shows that the splash's request then failed.
        phone.call("ads.AdService", "setFailing", true);
        assertTrue(Phone.waitUntil(8000, () -> alert() != null && alert().contains(ERROR)));
    }

    private String alert() {
        // Returns null for any displayable that is not an Alert, such as the game canvas.
        Object d = phone.current();
        return d instanceof javax.microedition.lcdui.Alert ? ((javax.microedition.lcdui.Alert) d).getString() : null;
    }

    private Object k() {
        // Reads the midlet's iapProvider field reflectively.
        return phone.get(phone.midlet, "iapProvider");
    }

    @Test
    public void buyingAdFreeIsAnsweredUnpaidAndTheGameStaysWithAds() {
        startOffline();
        // The provider's class simple name must be k.
        assertEquals("k", k().getClass().getSimpleName());
        phone.answer("Buy Ad-free");
        // After the Buy Ad-free answer, the midlet must exit within 3 seconds. The 300 ms sleep
        // gives it a little more time before the flag and the preference are read.
        assertTrue(Phone.waitUntil(3000, phone::exited));
        Phone.sleep(300);
        assertEquals(false, phone.get("com.taltavik.platform.GameMIDlet", "iap"));
        // Here "0" is the stored status, and it stays in place; the unlock test asserts that a
        // completed purchase stores something else.
        assertEquals("0", phone.call("com.taltavik.platform.Preferences", "get", "iap_status"));
    }

    @Test
    public void retryLoadsAgainAndExitLeaves() {
        startOffline();
        // Clearing the failure before Retry lets the next request succeed, so the room opens. The
        // string test strips the package and the @hash from the screen's default toString.
        phone.call("ads.AdService", "setFailing", false);
        phone.answer("Retry");
        assertTrue(Phone.waitUntil(8000, () -> "RoomScreen".equals(
                String.valueOf(phone.get("app.game.Game", "currentScreen")).replaceAll("app.game.|@.*", ""))));
        // Stopped here so that the second half starts a fresh phone; the After hook stops that
        // one.
        phone.stop();

        startOffline();
        phone.answer("Retry");
        // The failure is still set, so Retry must raise the same alert again.
        assertTrue("still offline: asked again", Phone.waitUntil(8000, () -> alert() != null && alert().contains(ERROR)));
        phone.answer("Exit");
        assertTrue(Phone.waitUntil(3000, phone::exited));
    }

    @Test
    public void aPurchaseTheServiceCompletesUnlocksAndOnlyItsStoredCodeKeepsItUnlocked() {
        ProgramA a = new ProgramA("touch");
        phone = a.phone;
        // Arms NPayManager so the next purchase is approved, which lets the purchase call below
        // complete.
        phone.call("com.nokia.payment.NPayManager", "approveNextPurchase");
        phone.call(k(), "purchase");
        assertTrue(Phone.waitUntil(3000, () -> Boolean.TRUE.equals(phone.get("com.taltavik.platform.GameMIDlet", "iap"))));
        // The stored code is kept so it can be written back altered below. It must not be "0".
        String code = (String) phone.call("com.taltavik.platform.Preferences", "get", "iap_status");
        assertNotEquals("0", code);

        // a new start checks the stored code against the stored id
        phone.set("com.taltavik.platform.GameMIDlet", "iap", false);
        // The flag was set to false just before, so a true read right after this construction
        // shows it was set again.
        newK();
        assertEquals(true, phone.get("com.taltavik.platform.GameMIDlet", "iap"));
        phone.set("com.taltavik.platform.GameMIDlet", "iap", false);
        // Appending "1" changes the stored code, and with it the flag must stay false.
        phone.call("com.taltavik.platform.Preferences", "put", "iap_status", code + "1");
        newK();
        assertEquals(false, phone.get("com.taltavik.platform.GameMIDlet", "iap"));
    }

    private void newK() {
        try {
            // Builds the type through its public no-argument constructor. Any reflection failure
            // becomes a test failure.
            phone.type("app.game.k").getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theAdFreeVersionSkipsTheAdRequest() {
        phone = Phone.start("com.taltavik.platform.GameMIDlet", "touch");
        phone.call("ads.AdService", "setFailing", true);
        // iap is set before the room opens, so the room must appear without any alert even though
        // ads are failing.
        phone.set("com.taltavik.platform.GameMIDlet", "iap", true);
        assertTrue(Phone.waitUntil(8000, () -> phone.get("app.game.RoomScreen", "instance") != null));
        assertEquals(null, alert());
    }
}
