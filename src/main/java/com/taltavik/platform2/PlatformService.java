/*
 * Gathers static helpers for the game: message and error dialogs, URL launching, random numbers
 * and key hashing, starting and stopping the render thread, and audio capture and playback. Most
 * helpers go through GameMIDlet.instance, so that instance must exist first. The static player
 * field holds the playback Player. recordAudio stops it before capturing, and playAmr replaces it
 * with a new Player.
 */
package com.taltavik.platform2;

import game.Pet;
import game.SoundManager;
import game.ViewManager;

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

public class PlatformService
{


    /**
     * Current playback Player, or null once stopPlayer has released it.
     */
    public static Player
      player;

    public int
      pendingCount;

    public long
      lastTime;


    /**
     * Heap bytes in use, computed as total runtime memory minus free memory.
     */
    public static long usedMemory()
    {
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    public static void showMessage(String title, String message)
    {

        GameMIDlet.instance.showMessageBox(title, message);

    }

    public static boolean confirm(String title, String message)
    {

        return GameMIDlet.instance.showYesNoDialog(title, message);

    }

    /**
     * If platformRequest returns true, the platform must close the MIDlet before it can handle the
     * request, so the game exits. Otherwise the canvas is told it is hidden.
     */
    public static void openURL(String href)
    {


        try
        {
            if (GameMIDlet.instance.platformRequest(href))
            {
                GameMIDlet.instance.exit();
            }
            else
            {
                GameMIDlet.instance.gameCanvas.hideNotify();
            }
        }
        catch (Exception ex)
        {
            System.out.println("error:PlatformService.openURL->" + (ex));

        }
    }

    /**
     * Shows an error alert with a single Close command that stays until the user dismisses it. Its
     * command events go to the MIDlet.
     */
    public static void showError(String message)
    {

        Alert alert = new Alert("Error", message, null, AlertType.ERROR);
        Command command = new Command("Close", Command.OK, 1);
        alert.setTimeout(Alert.FOREVER);
        alert.addCommand(command);
        alert.setCommandListener(GameMIDlet.instance);
        GameMIDlet.instance.display.setCurrent(alert);
        String s = "334co3434pyr45454i34ght 343ex344am444pl443e 3434st343ud3434io34";
        if (s.equals("A")) return;

    }

    public static void sleep(int ms)
    {

        try
        {
            Thread.sleep(ms);
        }
        catch (Exception ex)
        {
        }

    }

    /**
     * Returns a value from 0 to max - 1. max must be positive, or Random.nextInt throws.
     */
    public static int randomInt(int max)
    {

        return GameMIDlet.instance.random.nextInt(max);

    }

    /**
     * The result lies from min to max - 1. For example, min 3 and max 7 gives nextInt(4) + 3, so 3
     * to 6. max must exceed min.
     */
    public static int randomRange(int min, int max)
    {

        return GameMIDlet.instance.random.nextInt(max - min) + min;

    }

    /**
     * Appends three random numbers from 0 to 99 to the key before hashing, so the same key gives a
     * different result on each call. For example, "a" with draws 5, 42 and 0 hashes "a5420".
     */
    public static String generateKey(String key)
    {

        int s = 100;
        String res = "";
        for (int i = 0; i < 3; i++) res += PlatformService.randomInt(s);
        return PlatformService.hashString(key + res);
    }

    /**
     * Folds each one-character substring's hashCode into result with multiplier 31, letting int
     * overflow wrap. Negative results are negated before being turned into a decimal string. For
     * example, "ab" gives 17*31+97 = 624, then 624*31+98 = 19442.
     */
    public static String hashString(String s)
    {
        int result = 17;
        for (int i = 0; i < s.length(); i++) result = result * 31 + s.substring(i, i + 1).hashCode();
        if (result < 0) result = -result;
        return result + "";
    }


    /**
     * The flag is set before the thread starts, because RenderLoop exits as soon as it reads the
     * flag as false.
     */
    public static void startRenderLoop()
    {
        // construct and start the render loop
        GameCanvas g = GameMIDlet.instance.gameCanvas;
        g.renderLoopRunning = true;
        Thread renderLoop = new RenderLoop(g);
        renderLoop.setPriority(Thread.MAX_PRIORITY);
        renderLoop.start();
    }

    /**
     * Only clears the flag. The thread ends after finishing its current frame and sleep, and it is
     * not joined.
     */
    public static void stopRenderLoop()
    {
        GameCanvas g = GameMIDlet.instance.gameCanvas;
        g.renderLoopRunning = false;
    }

    /**
     * Stops any playback and uses AMR capture when a supported capture content type mentions
     * "amr". It then records for delay milliseconds into memory and returns the captured bytes.
     */
    public static byte[] recordAudio(int delay) throws IOException, MediaException
    {


        stopPlayer();
        String[] encodings = Manager.getSupportedContentTypes("capture");
        boolean record = false;
        for (int i = 0; i < encodings.length; i++)
        {
            if (encodings[i].toLowerCase().indexOf("amr") != -1)
            {
                record = true;
                break;
            }
        }
        Player player;
        if (record)
            player = Manager.createPlayer("capture://audio?encoding=amr");
        else
            player = Manager.createPlayer("capture://audio");
        try
        {
            player.realize();
            RecordControl rc = (RecordControl) player.getControl("RecordControl");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            rc.setRecordStream(baos);
            rc.startRecord();
            player.start();
            PlatformService.sleep(delay);
            // commit ends recording and writes the data to the stream, so the byte array is taken
            // only after it.
            rc.commit();
            byte[] data = baos.toByteArray();
            return data;
        }
        finally
        {
            // closed also when capture fails
            player.close();
        }
    }

    /**
     * Stopping and closing come before the field is cleared, so an exception from either skips the
     * clearing.
     */
    public static void stopPlayer()
    {

        try
        {
            if (player != null)
            {
                player.stop();
                player.close();
                player = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*
     * Plays the given amr formatted data, keeping only every other frame.
     */
    public static void playAmr(byte[] data)
    {


        try
        {
            byte[] temp = new byte[data.length * 2];
            // Copies the 6-byte AMR file header unchanged.
            for (int i = 0; i < 6; i++) temp[i] = data[i];
            int[] size =
              {
              13, 14, 16, 18, 20, 21, 27, 32};
            int[] rate =
              {
              4750, 5150, 5900, 6700, 7400, 7950, 1020, 1220};
            int c = 6, it = 0, i = 6;
            boolean sent = true;
            do
            {
                // Bits 3 to 6 of each frame's header byte give a frame type, and size holds that
                // frame's total length in bytes, header included. For example, header 0x3C gives
                // type 7 and a 32-byte frame.
                it = size[(data[i] >> 3) & 0x0F];
                // sent toggles after every frame, so frames 1, 3, 5 and so on are copied and the
                // others are skipped.
                if (sent)
                {
                    temp[c++] = data[i];
                    for (int j = i + 1; j < i + it; j++) temp[c++] = data[j];
                }
                // Moves past the frame whether or not it was copied.
                i += it;
                if (sent) sent = false;
                else sent = true;
            }
            while (i < data.length);
            // Trims the buffer to the c bytes actually written.
            byte[] newdata = new byte[c];
            System.arraycopy(temp, 0, newdata, 0, c);
            ByteArrayInputStream bais = new ByteArrayInputStream(newdata);
            player = Manager.createPlayer(bais, "audio/amr");
            // wait for the player to be prefetched.
            player.prefetch();
            player.start();
        }

        catch (Exception ex)
        {
            // On any failure, including unsupported AMR playback, the pet returns to its idle
            // animation, the player is released, sound and the click sound are set up again, and
            // then the user is told.
            Pet.instance.animation.setSequence(Pet.IDLE, false, -1);
            PlatformService.stopPlayer();
            try
            {
                SoundManager.init();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            ViewManager.loadClickSound();
            PlatformService.showMessage("Error", "Unfortunately talking function is not supported on your phone.");


        }
    }
}
