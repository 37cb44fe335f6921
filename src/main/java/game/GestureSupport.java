/*
 * Creates one shared gesture handler by reflection. initGestures stores it in instance and reports
 * whether one was made. createInstance first checks that the gesture zone class loads, then
 * instantiates game.GestureController by name.
 */
package game;

public abstract class GestureSupport {
	public static GestureSupport instance;

	public static boolean initGestures() {

		instance = createInstance();
		if (instance == null) {
			return false;
		}
		return true;
	}

	public abstract void unregisterGesture();

	private static GestureSupport createInstance() {
		GestureSupport g = null;
		try {
			// is gesture UI API available at all?
			Class gesture = Class
					.forName("com.nokia.mid.ui.gestures.GestureInteractiveZone");
			// device specific implementation, loaded by name
			Class gestureSupp = Class
					.forName("game.GestureController");
			g = (GestureSupport) gestureSupp.newInstance();

		} catch (Exception e) {

			System.out.println("No Gesture API");
		}
		return g;
	}
}
