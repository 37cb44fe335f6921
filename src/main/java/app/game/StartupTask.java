package app.game;

/**
 * Runs after startDownload has opened the download link, and continues from the splash.
 */
final class StartupTask implements Runnable {

    /**
     * The splash that the run continues from, fixed when the task is built.
     */
    private final SplashScreen screen;

    StartupTask(SplashScreen screen) {
        this.screen = screen;
    }

    public void run() {
        SplashScreen.proceed(screen);
    }
}
