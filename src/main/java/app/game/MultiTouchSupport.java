package app.game;

/**
 * Provides access to platform-specific multi-touch devices.
 */
public abstract class MultiTouchSupport {

  public static MultiTouchSupport instance;

  /**
   * Initializes multi-touch support. Returns false if multi-touch is not
   * supported by the underlying device.
   */
  public static boolean initialize() {
    // True only if an instance was created; otherwise instance is left null.
    instance = createInstance();
    if (instance != null) {
      return true;
    } else {
      return false;
    }
  }

  private static MultiTouchSupport createInstance() {
    MultiTouchSupport instance = null;

    // MultiTouchInput is created only if the Nokia multipoint API is present. Any failure returns
    // null.
    try {
      Class.forName("com.nokia.mid.ui.multipointtouch.MultipointTouch");
      Class device = Class.forName("app.game.MultiTouchInput");

      instance = (MultiTouchSupport) device.newInstance();
    } catch (final Exception e) {
      System.out.println("No Multitouch API");
    }

    return instance;
  }

  public abstract void handleTouch();
}
