package app.game;

import host.Phone;

/**
 * Program A running in the headless host, brought to its room.
 */
final class ProgramA {

    static final int STATE_ROOM = 1;
    static final int STATE_KITCHEN = 2;

    final Phone phone;

    ProgramA(String device) {
        this(device, phone -> { });
    }

    /** Starts program A, runs {@code beforeRoom} during the logo, then waits for the room. */
    ProgramA(String device, java.util.function.Consumer<Phone> beforeRoom) {
        phone = Phone.start("com.taltavik.platform.GameMIDlet", device);
        // beforeRoom runs straight after start, before the wait, so what it stores is in place
        // when the room first reads it.
        beforeRoom.accept(phone);
        // Ready means RoomScreen showing, in STATE_ROOM, with a mascot; 15 s without that fails
        // the test here.
        if (!Phone.waitUntil(15000, () -> phone.get("app.game.Game", "currentScreen") != null
                && phone.get("app.game.Game", "currentScreen").getClass().getSimpleName().equals("RoomScreen")
                && ((Integer) phone.get("app.game.RoomScreen", "state")) == STATE_ROOM
                && phone.get("app.game.Mascot", "instance") != null)) {
            throw new AssertionError("the room did not open");
        }
    }

    /** The mascot's animation index: 0 stands, 1 to 16 are animSlap to animHandDown. */
    int animation() {
        Object mascot = phone.get("app.game.Mascot", "instance");
        // -1 without a mascot, so no wait for an index 0 or above can match before he exists.
        return mascot == null ? -1 : (Integer) phone.get(phone.get(mascot, "scene"), "currentIndex");
    }

    int frame() {
        return (Integer) phone.get(phone.get(phone.get("app.game.Mascot", "instance"), "scene"), "frameTick");
    }

    boolean waitForAnimation(int index, long millis) {
        return Phone.waitUntil(millis, () -> animation() == index);
    }

    int state() {
        return (Integer) phone.get("app.game.RoomScreen", "state");
    }

    String screen() {
        Object screen = phone.get("app.game.Game", "currentScreen");
        return screen == null ? null : screen.getClass().getSimpleName();
    }

    /** Taps at a point given in percent of the screen. */
    void tap(float perX, float perY) {
        phone.tap(x(perX), y(perY));
    }

    int x(float perX) {
        // Percent to pixels, rounded: 43% of a 320 px height is 137.6, so 138.
        return Math.round((Integer) phone.get("app.game.Game", "screenWidth") * perX / 100);
    }

    int y(float perY) {
        return Math.round((Integer) phone.get("app.game.Game", "screenHeight") * perY / 100);
    }

    /** Taps just inside the top left corner of a RoomScreen button. */
    void tapButton(String position) {
        Object p = phone.get(phone.get("app.game.RoomScreen", "instance"), position);
        // +3 lands just inside the corner, not on its edge.
        phone.tap((Integer) phone.get(p, "x") + 3, (Integer) phone.get(p, "y") + 3);
    }

    /** When the sound of a GameConstants id last started, 0 if it never did or is not loaded. */
    long soundStarted(String soundId) {
        Object cache = phone.get("app.game.SoundManager", "soundCache");
        Object sound = cache == null ? null
                : ((java.util.Hashtable<?, ?>) phone.get(cache, "map")).get(phone.get("app.game.GameConstants", soundId));
        return sound == null ? 0 : (Long) phone.get(sound, "lastPlayTime");
    }

    boolean soundLoaded(String soundId) {
        Object cache = phone.get("app.game.SoundManager", "soundCache");
        return cache != null && ((java.util.Hashtable<?, ?>) phone.get(cache, "map"))
                .containsKey(phone.get("app.game.GameConstants", soundId));
    }

    String stored(String key) {
        return (String) phone.call("com.taltavik.platform.Preferences", "get", key);
    }

    /** The text of the alert on screen, or null while the canvas shows. */
    String alert() {
        Object d = phone.current();
        return d instanceof javax.microedition.lcdui.Alert ? ((javax.microedition.lcdui.Alert) d).getString() : null;
    }

    boolean waitForAlert(String text, long millis) {
        return Phone.waitUntil(millis, () -> alert() != null && alert().contains(text));
    }
}
