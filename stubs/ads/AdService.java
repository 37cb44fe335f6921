/*
 * Stand-in for the ad service (not rebuilt). It has no ad to show; a test's own call can make the
 * next requests fail as if the phone had no connection.
 */
package ads;

import java.io.IOException;

public class AdService {

    private static boolean failing;

    /** Test use only: makes the requests that follow fail (true) or succeed (false). */
    public static void setFailing(boolean fail) {
        failing = fail;
    }

    /** Asks for an ad; returns the ad to show, or null when there is none. */
    public static String requestAd() throws IOException {
        if (failing) {
            throw new IOException("no connection");
        }
        return null;
    }
}
