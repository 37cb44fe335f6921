package app.game;

import com.taltavik.platform.PlatformService;

/**
 * Switches between the screens by id.
 */
public final class ScreenSwitcher {

    /**
     * The old screen is unloaded before the new one is built. screenToggle is the way out of the
     * room and of the pager: from the room it opens the pager, from the pager it goes back to the
     * room. Synchronized, because the splash's loading thread may switch while the game thread is
     * still building that splash.
     */
    public static synchronized void switchScreen(int id) {
        // Read before currentScreen is cleared, so the toggle is resolved against the screen being
        // left.
        GameScreen old = Game.currentScreen;
        if (id == GameConstants.screenToggle) {
            // Any screen other than the room, the splash included, toggles to the room.
            id = old.stateCode == GameConstants.screenRoom ? GameConstants.screenHelp : GameConstants.screenRoom;
        }
        // Cleared first so nothing reads the screen during its unload. An id that matches no
        // branch below leaves it null.
        Game.currentScreen = null;
        old.unload();
        if (id == GameConstants.screenRoom) {
            Game.currentScreen = new RoomScreen();
        } else if (id == GameConstants.screenHelp) {
            Game.currentScreen = new StepperScreen();
        } else if (id == GameConstants.startScreen) {
            Game.currentScreen = new SplashScreen(101);
        }
    }

    /**
     * Logs the memory in use and enters the room.
     */
    public static void enterRoom() {
        // Asks for a collection first, so the logged figure counts less garbage.
        System.gc();
        System.out.println("Used :" + PlatformService.getUsedMemory());
        switchScreen(GameConstants.screenRoom);
    }
}
