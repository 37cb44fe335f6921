/*
 * Holds the single multi-touch helper; initMultiTouch() creates it by reflection and reports
 * whether that worked.
 */
package game;

public abstract class MultiTouchSupport {
    public static MultiTouchSupport instance;

    public abstract void detach();

    public static boolean initMultiTouch() {
        instance = createMultiTouch();
        if (instance == null) {
            return false;
        }
        return true;
    }

    private static MultiTouchSupport createMultiTouch() {
        MultiTouchSupport support = null;
        try {
            // Probes for the platform multipoint class first. If that class is missing, or the
            // listener class fails to load or instantiate, the exception leaves support null.
            Class.forName("com.nokia.mid.ui.multipointtouch.MultipointTouch");
            support = (MultiTouchSupport) Class.forName("game.MultiTouchListener").newInstance();
        } catch (Exception e) {
            System.out.println("No Multitouch API");
        }
        return support;
    }
}
