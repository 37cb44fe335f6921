package app.game;

import ads.AdService;
import com.taltavik.platform.GameMIDlet;

import java.io.IOException;

/**
 * The splash's loading step. The ad-free version goes on at once; otherwise an ad is asked for,
 * which needs the network, and a failed request shows the connection error instead.
 */
final class BackgroundTask implements Runnable {

    private final SplashScreen screen;

    BackgroundTask(SplashScreen screen) {
        this.screen = screen;
    }

    public void run() {
        // With iap set, no ad is requested and the network is never used.
        if (GameMIDlet.iap) {
            SplashScreen.proceed(screen);
            return;
        }
        try {
            // null means there is no ad to show
            AdService.requestAd();
        } catch (IOException e) {
            System.out.println("BackgroundTask:" + e);
            SplashScreen.showConnectionError(screen);
            return;
        }
        // Reached only when requestAd threw no IOException. Any other exception leaves run without
        // proceeding.
        SplashScreen.proceed(screen);
    }
}
