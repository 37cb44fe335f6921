package host;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * One MIDlet running in MicroEmulator's headless host, in this JVM. The MIDlet's classes come from
 * the host's own MIDlet class loader (so its resources load), and are reached here by name.
 */
public final class Phone {

    private static final String URL_REQUEST = "MIDlet requests that the device handle the following URL: ";
    /**
     * Static, so shared by every Phone in the JVM and kept after stop. Callers count from a size
     * taken earlier.
     */
    private static final List<String> URLS = new ArrayList<>();

    static {
        // the headless host reports each platformRequest as an info message
        Message.addListener((level, title, text, e) -> {
            String message = title + text;
            if (message.contains(URL_REQUEST)) {
                synchronized (URLS) {
                    // Keeps only the text after the marker, which is the URL itself.
                    URLS.add(message.substring(message.indexOf(URL_REQUEST) + URL_REQUEST.length()));
                }
            }
        });
    }

    public final MIDlet midlet;
    private final ClassLoader loader;
    private final DisplayAccess display;

    private Phone(MIDlet midlet) {
        this.midlet = midlet;
        // Names resolve in the MIDlet's loader, where the running game's statics live. Another
        // loader would give separate copies of the classes.
        this.loader = midlet.getClass().getClassLoader();
        this.display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /**
     * Starts the MIDlet class from target/classes on a 240x320 "touch" or "keypad" device; more
     * host arguments (such as "--rms", "file") may come first.
     */
    public static Phone start(String midletClass, String device, String... hostArgs) {
        List<String> args = new ArrayList<>(Arrays.asList(hostArgs));
        args.addAll(Arrays.asList("--device", "devices/" + device + ".xml", "--appclasspath", "target/classes",
                midletClass));
        // Launches the host, then polls until the current MIDlet is of the asked class.
        Headless.main(args.toArray(new String[0]));
        Phone[] phone = new Phone[1];
        // The one-element array carries the result out of the lambda. If no matching MIDlet
        // appears within 10 s, null is returned.
        waitUntil(10000, () -> {
            MIDlet m = MIDletBridge.getCurrentMIDlet();
            if (m == null || !m.getClass().getName().equals(midletClass)) {
                return false;
            }
            phone[0] = new Phone(m);
            return true;
        });
        return phone[0];
    }

    /** Whether the MIDlet has left: the host shows its launcher again. */
    public boolean exited() {
        // Compared by identity, so a restarted MIDlet of the same class also counts as exited.
        return MIDletBridge.getCurrentMIDlet() != midlet;
    }

    public void stop() {
        if (!exited()) {
            try {
                MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
            } catch (Exception e) {
                // the MIDlet refused; the host drops it anyway
            }
            // Runs even when destroyApp threw, so the host always lets the MIDlet go.
            MIDletBridge.notifyDestroyed();
        }
    }

    public Class<?> type(String name) {
        try {
            // Initializing the class runs its static initializers in the MIDlet's loader.
            return Class.forName(name, true, loader);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A static field of the MIDlet's class {@code type}. */
    public Object get(String type, String field) {
        return read(type(type), null, field);
    }

    /** A field of an object of the MIDlet's, declared in its class or a superclass. */
    public Object get(Object target, String field) {
        return read(target.getClass(), target, field);
    }

    public void set(String type, String field, Object value) {
        try {
            field(type(type), field).set(null, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    public void set(Object target, String field, Object value) {
        try {
            field(target.getClass(), field).set(target, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls a static method of the MIDlet's class {@code type}. */
    public Object call(String type, String method, Object... args) {
        return invoke(type(type), null, method, args);
    }

    public Object call(Object target, String method, Object... args) {
        return invoke(target.getClass(), target, method, args);
    }

    public void press(int x, int y) {
        display.pointerPressed(x, y);
        settle();
    }

    public void drag(int x, int y) {
        display.pointerDragged(x, y);
        settle();
    }

    public void release(int x, int y) {
        display.pointerReleased(x, y);
        settle();
    }

    public void tap(int x, int y) {
        press(x, y);
        release(x, y);
    }

    /** Presses and releases a key, given as a MIDP key code. */
    public void key(int keyCode) {
        display.keyPressed(keyCode);
        // Press and release are both queued before a single settle.
        display.keyReleased(keyCode);
        settle();
    }

    /** Holds a key down for {@code millis}. */
    public void hold(int keyCode, long millis) {
        display.keyPressed(keyCode);
        settle();
        sleep(millis);
        display.keyReleased(keyCode);
        settle();
    }

    /** Waits until the host's event thread has handled the events sent so far. */
    public void settle() {
        CountDownLatch done = new CountDownLatch(1);
        // callSerially runs after the events queued so far. The wait is bounded at 5 s, and a
        // timeout returns without error.
        display.getDisplay().callSerially(done::countDown);
        try {
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The URLs that the MIDlet has handed to the phone with platformRequest, in order. */
    public static List<String> requestedUrls() {
        synchronized (URLS) {
            // Copied under the lock, so callers never iterate while the listener appends.
            return new ArrayList<>(URLS);
        }
    }

    public Displayable current() {
        return display.getCurrent();
    }

    /** Answers what the screen shows by its command labelled {@code label}. */
    public void answer(String label) {
        Displayable d = current();
        // Read reflectively through Displayable's own getCommands.
        Vector<?> commands = (Vector<?>) invoke(Displayable.class, d, "getCommands");
        for (Object c : commands) {
            if (((Command) c).getLabel().equals(label)) {
                display.commandAction((Command) c, d);
                settle();
                return;
            }
        }
        // A missing label fails the test instead of being ignored.
        throw new AssertionError("no command " + label + " on " + d);
    }

    /** Paints the current screen into a new 240x320 image. */
    public Image screen() {
        Image image = Image.createImage(240, 320);
        display.paint(image.getGraphics());
        return image;
    }

    public int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    public static boolean waitUntil(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(20);
        }
        // One last check after the deadline, so a condition met just at the end still counts. With
        // 0 ms the condition is checked only once.
        return condition.getAsBoolean();
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Field field(Class<?> type, String name) {
        // Walks up the superclasses, so the nearest declaration wins when a field is shadowed.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new AssertionError("no field " + name + " in " + type.getName());
    }

    private static Object read(Class<?> type, Object target, String name) {
        try {
            return field(type, name).get(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Object invoke(Class<?> type, Object target, String name, Object... args) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length
                        && (target != null || Modifier.isStatic(m.getModifiers())) && fits(m, args)) {
                    m.setAccessible(true);
                    try {
                        // The first fitting method found is called. Among overloads that all fit,
                        // getDeclaredMethods gives no fixed order.
                        return m.invoke(target, args);
                    } catch (ReflectiveOperationException e) {
                        // Unwraps the exception the method itself threw.
                        Throwable cause = e.getCause() != null ? e.getCause() : e;
                        throw new AssertionError(name + " failed: " + cause, cause);
                    }
                }
            }
        }
        throw new AssertionError("no method " + name + " in " + type.getName());
    }

    private static boolean fits(Method m, Object[] args) {
        Class<?>[] p = m.getParameterTypes();
        for (int i = 0; i < p.length; i++) {
            // null fits any reference parameter but no primitive. Other values must be instances
            // of the boxed type, so there is no widening: an Integer does not fit a long.
            if (args[i] == null ? p[i].isPrimitive() : !box(p[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) {
            return c;
        }
        return c == int.class ? Integer.class : c == long.class ? Long.class : c == boolean.class ? Boolean.class
                : c == double.class ? Double.class : c == float.class ? Float.class : c == byte.class ? Byte.class
                : c == char.class ? Character.class : Short.class;
    }
}
