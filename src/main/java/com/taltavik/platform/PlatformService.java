/*
 * Static helpers that reach the running app through GameMIDlet.instance, so none may be called
 * before that instance exists. The audio calls share the static audioPlayer: playSpeech leaves its
 * new player there, and releaseAudioPlayer, which recordAudio calls first, stops and closes it, so
 * a recording starts with no playback player open.
 */
package com.taltavik.platform;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.RecordControl;

public final class PlatformService {
    
    public static long getUsedMemory(){
        // Heap in use is total minus free bytes, as the runtime reports them at that moment.
        return Runtime.getRuntime().totalMemory()- 
                Runtime.getRuntime().freeMemory();
    }

    public static void showMessage(String title, String content) {
        GameMIDlet.instance.showMessageBox(title, content);
    }

    public static boolean askYesNo(String title, String content) {
        return GameMIDlet.instance.showYesNoDialog(title, content);
    }

    public static void openUrl(String URL) {
        try {
            // In MIDP, true means the MIDlet must exit before the request can be served, so it
            // exits; otherwise the canvas is paused through hideNotify.
            if (GameMIDlet.instance.platformRequest(URL)) {
                GameMIDlet.instance.exit();
            } else {
                GameMIDlet.instance.gameCanvas.hideNotify();
            }
        } catch (Exception e) {
            // Failures such as an unhandled URL are only printed and never shown to the player.
            String str = "error:PlatformService.openURL->";
            str += e;
            System.out.println(str);
        }
    }

    public static void showErrorAlert(String message) {
        Alert alert = new Alert("Error", message, null, AlertType.ERROR);
        Command cmd = new Command("Close", Command.OK, 1);
        // With FOREVER the alert stays up until its Close command, which the MIDlet handles as the
        // listener.
        alert.setTimeout(Alert.FOREVER);
        alert.addCommand(cmd);
        alert.setCommandListener(GameMIDlet.instance);
        GameMIDlet.instance.display.setCurrent(alert);

        String original = "334co3434pyr45454i34ght 343re344n444de443r434ed 3434id343ea3434s34";
        if (original.equals("A")) {
            return;
        }
    }

    public static void sleepMillis(int ms) {
        try {
            Thread.sleep(ms);
        } catch (Exception e) {
        }
    }

    public static int randomInt(int upperBound) {
        // Every caller draws from the MIDlet's one shared random object.
        return GameMIDlet.instance.random.nextInt(upperBound);
    }

    public static boolean hasTouchSupport() {
        return GameMIDlet.instance.isTouchSupported();
    }
    
    public static String createHashedToken(String key){
        int nextInt = 100;
        int steps = 3;
        String randomToken = "";
        for(int n=0; n<steps; n++){
            // The three draws are joined as decimal text, e.g. 7, 42 and 0 give "7420", and that
            // text is appended to the key before hashing.
            randomToken += PlatformService.randomInt(nextInt);
        }
        return PlatformService.hashString(key+randomToken);
    }

    public static String hashString(String key) {
        int hash = 17;
        for (int i = 0; i < key.length(); i++) {
            //String char
            String character = key.substring(i, i + 1);
            //get unicode
            int unicode = character.hashCode();
            // For "ab": 17*31+97 = 624, then 624*31+98 = 19442. An empty key gives "17".
            hash = hash * 31 + unicode;
        }
        // Overflow wraps silently, and a negative result is negated before it is turned into text.
        if (hash < 0) {
            hash *= -1;
        }
        return hash + "";
    }
        
    public static void stopRenderLoop(){
        GameMIDlet.instance.gameCanvas.renderLoopActive = false;
    }

    public static String getUserAgent() {
        String midletVersion = GameMIDlet.instance.getAppProperty("MIDlet-Version");
        String microEditionProfile = GameMIDlet.instance.getAppProperty("MicroEdition-Profile");
        String microEditionConfiguration = GameMIDlet.instance.getAppProperty("MicroEdition-Configuration");
        String microEditionPlatform = System.getProperty("microedition.platform");
        // A missing property appears as the text null inside the string, e.g. "1.0 (JavaME; null;
        // Profile/P Configuration/C)".
        String midletUA = midletVersion + " (JavaME; " + microEditionPlatform + "; "
                + "Profile/" + microEditionProfile + " Configuration/" + microEditionConfiguration + ")";
        return midletUA;
    }
    /**
     * Null until playSpeech sets it, and null again after releaseAudioPlayer succeeds.
     */
    public static Player audioPlayer;

    /**
     * Frees the playback player first and prefers AMR capture if any capture type names amr.
     * Blocks the caller for duration ms and returns the encoded bytes. The capture player is closed
     * whether or not the recording succeeds.
     */
    public static byte[] recordAudio(int duration) throws IOException, MediaException {
        releaseAudioPlayer();
        String[] contentTypes = Manager.getSupportedContentTypes("capture");
        boolean amrSupported = false;
        for (int i = 0, n = contentTypes.length; i < n; i++) {
            if (contentTypes[i].toLowerCase().indexOf("amr") != -1) {
                amrSupported = true;
                break;
            }
        }
        Player player = null;
        if (amrSupported) {
            player = Manager.createPlayer("capture://audio?encoding=amr");
        } else {
            player = Manager.createPlayer("capture://audio");
        }
        try {
            player.realize();
            // If the player offers no RecordControl, the cast gives null and the next call throws;
            // the finally block still closes the player.
            RecordControl recordControl = (RecordControl) player.getControl("RecordControl");
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            recordControl.setRecordStream(output);
            recordControl.startRecord();
            player.start();
            sleepMillis(duration);
            // commit ends the recording and flushes it into output, so toByteArray must come after
            // it.
            recordControl.commit();
            byte[] record = output.toByteArray();
            return record;
        } finally {
            player.close();
        }
    }

    public static void releaseAudioPlayer() {
        try {
            if (audioPlayer != null) {
                audioPlayer.stop();
                audioPlayer.close();
                audioPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void playSpeech(byte[] speech) {
        try {
            // Twice the input length is more room than needed, since at most every other frame is
            // copied.
            byte[] out = new byte[speech.length * 2];
            // The 6-byte AMR file header is copied unchanged; input shorter than that throws and
            // ends in the message below.
            for (int i = 0; i < 6; i++) {
                out[i] = speech[i];
            }
            int[] genFrameSizes = { 13, 14, 16, 18, 20, 21, 27, 32 };
            int[] bitRates = { 4750, 5150, 5900, 6700, 7400, 7950, 1020, 1220 };
            boolean padding = true;
            int pos = 6;
            int pos2 = 6;
            do {
                byte header = speech[pos];
                // Bits 3 to 6 of a frame's first byte give its type, which picks the frame length
                // including that byte, e.g. 0x3C gives type 7 and 32 bytes. A type above 7 falls
                // outside the table and ends in the error message.
                byte frameType = (byte) ((header >> 3) & 0x0f);
                int frameSize = genFrameSizes[frameType];
                // Frames alternate between kept and skipped, starting with kept, so the output
                // holds frames 1, 3, 5 and so on.
                if (padding) {
                    out[pos2++] = header;
                    for (int i = pos + 1; i < pos + frameSize; i++) {
                        out[pos2++] = speech[i];
                    }
                }
                pos += frameSize;
                padding = !padding;
            } while (pos < speech.length);
            // Trims the buffer to the bytes actually written before the player gets them.
            byte new_speech[] = new byte[pos2];
            System.arraycopy(out, 0, new_speech, 0, pos2);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(new_speech);
            audioPlayer = Manager.createPlayer(byteArrayInputStream, "audio/amr");

            audioPlayer.prefetch();
            audioPlayer.start();
        } catch (Exception e) {
            // Any failure, including malformed input, shows this one message.
            PlatformService.showMessage("Error", "Unfortunately talking function is not supported on your phone.");
        }
    }
}
