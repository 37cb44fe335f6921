/*
 * Holds the shared click sound and switches the current scene by numeric id.
 */
package game;

import com.taltavik.platform2.SoundPlayer;

public final class ViewManager {
    public static SoundPlayer clickSound;

    public static void loadClickSound() {
        try {
            // If loading fails, clickSound stays null and playClickSound skips playback.
            clickSound = new SoundPlayer(100, "/Audio/click.wav", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void changeView(int i) {
        System.out.println("View changeddd");
        Scene screen = Screen.currentCanvas;
        // Screen.currentCanvas must be non-null on entry. It is cleared before onPause runs, and
        // an id outside 201 to 205 leaves it null.
        Screen.currentCanvas = null;
        screen.onPause();
        if (i == 201) {
            Screen.currentCanvas = new RoomScene();
        } else if (i == 203) {
            Screen.currentCanvas = new CreditsScreen();
        } else if (i == 204) {
            Screen.currentCanvas = new PagedHelpScreen();
        } else if (i == 205) {
            Screen.currentCanvas = new SplashScreen();
        } else if (i == 202) {
            Screen.currentCanvas = new MainMenuScreen();
        }
    }

    public static void playClickSound() {
        if (clickSound != null) {
            clickSound.play();
        }
    }
}
