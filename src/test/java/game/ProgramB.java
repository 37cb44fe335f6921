package game;

import host.Phone;

/**
 * Program B running in the headless host, brought to its room (view 201).
 */
final class ProgramB {

    final Phone phone;

    ProgramB(String device, String... hostArgs) {
        phone = Phone.start("com.taltavik.platform2.GameMIDlet", device, hostArgs);
        // Boolean.FALSE.equals keeps a still-unset isLoading from throwing while the game starts.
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
        return (Integer) phone.get(phone.get(phone.get("game.Pet", "instance"), "animation"), "currentSequence");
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

    /** The objects of the current scene, GameController.gameObjects, in order. */
    java.util.List<Object> objects() {
        java.util.Vector<?> items = (java.util.Vector<?>) phone.get(phone.get("game.GameController", "gameObjects"), "items");
        // Vector's own methods lock on the Vector, so holding it keeps the game thread from
        // changing the list during the copy.
        synchronized (items) {
            return new java.util.ArrayList<Object>(items);
        }
    }

    /** The first object of the scene whose class has the simple name given, or null. */
    Object object(String name) {
        for (Object o : objects()) {
            if (o.getClass().getSimpleName().equals(name)) {
                return o;
            }
        }
        return null;
    }

    /** The simple class names of the scene's objects. */
    java.util.List<String> names() {
        java.util.List<String> names = new java.util.ArrayList<String>();
        for (Object o : objects()) {
            names.add(o.getClass().getSimpleName());
        }
        return names;
    }

    /** Presses at (x0, y0), drags there to (x1, y1) in steps a frame apart, and releases. */
    void swipe(int x0, int y0, int x1, int y1, int steps) {
        phone.press(x0, y0);
        for (int i = 1; i <= steps; i++) {
            // Truncating division: from 100 to 20 in 10 steps, step 1 is 92 and the last step
            // lands exactly on 20.
            phone.drag(x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps);
            Phone.sleep(10);
        }
        // Released at the end point, so no move is lost between the last drag and the release.
        phone.release(x1, y1);
    }

    /** An int field of an object of the MIDlet's. */
    int intOf(Object owner, String field) {
        return (Integer) phone.get(owner, field);
    }

    /** A position field (Point) of an object of the MIDlet's, as {x, y}. */
    int[] at(Object owner, String field) {
        return xy(phone.get(owner, field));
    }

    /** A Point of the MIDlet's as {x, y}. */
    int[] xy(Object point) {
        return new int[] {(Integer) phone.get(point, "x"), (Integer) phone.get(point, "y")};
    }

    /** The room scene (view 201). */
    Object room() {
        return phone.get("game.Screen", "currentCanvas");
    }

    Object pet() {
        return phone.get("game.Pet", "instance");
    }

    /** GameState.isLoading: the room is carrying out a tapped action. */
    boolean loading() {
        return (Boolean) phone.get("game.GameState", "isLoading");
    }

    /** The SoundManager player loaded for the sound id IdConstants.{@code id}, or null. */
    Object sound(String id) {
        Object map = phone.get("game.SoundManager", "soundMap");
        // Null before SoundManager has built its map.
        return map == null ? null : phone.call(map, "get", phone.get("game.IdConstants", id));
    }

    /** A new object of the MIDlet's class, made by its constructor that takes these arguments. */
    Object make(String type, Object... args) {
        // The first constructor with the same number of parameters is used;
        // getDeclaredConstructors returns them in no set order. Boxed arguments are unboxed to
        // primitive parameters.
        for (java.lang.reflect.Constructor<?> c : phone.type(type).getDeclaredConstructors()) {
            if (c.getParameterCount() == args.length) {
                c.setAccessible(true);
                try {
                    return c.newInstance(args);
                } catch (ReflectiveOperationException e) {
                    // Throws the constructor's own exception, not the reflection wrapper, so the
                    // game's error is what shows.
                    throw new AssertionError(e.getCause() != null ? e.getCause() : e);
                }
            }
        }
        throw new AssertionError("no constructor for " + args.length + " in " + type);
    }

    /** Taps a button of the room and waits until its action has led to the scene given. */
    boolean enter(String button, int scene) {
        tapButton(room(), button);
        // The scene number can change before the action ends, so the wait also requires that
        // loading has stopped.
        return Phone.waitUntil(5000, () -> scene() == scene && !loading());
    }

    /** Program B already started on {@code started}, once its room has opened. */
    ProgramB(Phone started) {
        phone = started;
        if (!Phone.waitUntil(15000, () -> "RoomScene".equals(view()) && !loading())) {
            throw new AssertionError("the room did not open");
        }
    }

    /** Taps a SceneButton field of the view on screen and waits until the view named is shown. */
    boolean open(String button, String view) {
        tapButton(canvas(), button);
        return waitForView(view, 5000);
    }

    /** The view on screen (Screen.currentCanvas). */
    Object canvas() {
        return phone.get("game.Screen", "currentCanvas");
    }

    /** Holds a key (a MIDP key code) down until {@code released}, then lets it go; false if it never came. */
    boolean holdUntil(int keyCode, java.util.function.BooleanSupplier released) {
        org.microemu.DisplayAccess display = org.microemu.MIDletBridge.getMIDletAccess(phone.midlet).getDisplayAccess();
        display.keyPressed(keyCode);
        try {
            return Phone.waitUntil(5000, released);
        } finally {
            display.keyReleased(keyCode);
            // Lets the release take effect before the caller goes on.
            phone.settle();
        }
    }

    /** Keypad: moves the Cursor with the arrow keys onto the centre of a SceneButton field. */
    void cursorTo(Object owner, String field) {
        Object button = phone.get(owner, field);
        int x = (Integer) phone.get(button, "centerX"), y = (Integer) phone.get(button, "centerY");
        Object at = phone.get("game.Cursor", "position");
        // Moves along x, then y, holding the key for the needed direction until the cursor is
        // within 3 px of the centre.
        holdUntil((Integer) phone.get(at, "x") > x ? -3 : -4, () -> Math.abs((Integer) phone.get(at, "x") - x) <= 3);
        holdUntil((Integer) phone.get(at, "y") > y ? -1 : -2, () -> Math.abs((Integer) phone.get(at, "y") - y) <= 3);
    }
}
