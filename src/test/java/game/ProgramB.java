package game;

import host.Phone;

/**
 * Program B running in the headless host, brought to its room (view 201).
 */
final class ProgramB {

    final Phone phone;

    ProgramB(String device, String... hostArgs) {
        phone = Phone.start("com.taltavik.platform2.GameMIDlet", device, hostArgs);
        if (!Phone.waitUntil(15000, () -> "RoomScene".equals(view())
                && Boolean.FALSE.equals(phone.get("game.GameState", "isLoading")))) {
            throw new AssertionError("the room did not open");
        }
    }

    /** The simple class name of the view on screen (Screen.currentCanvas), or null. */
    String view() {
        Object view = phone.get("game.Screen", "currentCanvas");
        return view == null ? null : view.getClass().getSimpleName();
    }

    boolean waitForView(String name, long millis) {
        return Phone.waitUntil(millis, () -> name.equals(view()));
    }

    /** GameState.currentScene: 1 living room, 2 bath, 3 kitchen, 4 game over, 5 bedroom, 6 gym. */
    int scene() {
        return (Integer) phone.get("game.GameState", "currentScene");
    }

    boolean waitForScene(int scene, long millis) {
        return Phone.waitUntil(millis, () -> scene() == scene);
    }

    /** The pet's animation row. */
    int petRow() {
        return (Integer) phone.get(phone.get(phone.get("game.Player2", "instance"), "animation"), "currentSequence");
    }

    String stored(String key) {
        return (String) phone.call("com.taltavik.platform2.PersistentStore", "readData", key);
    }

    /** Taps the centre of a SceneButton field of an object. */
    void tapButton(Object owner, String field) {
        Object button = phone.get(owner, field);
        phone.tap((Integer) phone.get(button, "centerX"), (Integer) phone.get(button, "centerY"));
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
