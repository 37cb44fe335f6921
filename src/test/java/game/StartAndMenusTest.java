/*
 * Starts Program B in the headless host and checks its start-up and its settings menu: the logo,
 * the room with its pet, buttons and stored times, the file record store across two starts, a save
 * the store rejects, and the menu's tutorial, listen time, sound, feedback and link buttons.
 * freshHome points user.home at a new temporary directory before any phone starts, so the file
 * store these tests pick with "--rms file" is created there. Each test starts its own phone and
 * stop shuts it afterwards. Menu actions that open a system screen are finished with phone.answer,
 * naming the command to press, and the outcome is then read from game state, the store or the list
 * of requested URLs.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import host.Phone;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.List;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Program B's start (logo, then the room) and its settings menu (view 202).
 */
public class StartAndMenusTest {

    /**
     * The MIDlet class, used to start the phone directly when the test must see the logo before
     * the room opens.
     */
    private static final String B = "com.taltavik.platform2.GameMIDlet";
    /**
     * The store keys of the four times written at start-up, spelled as the game stores them.
     */
    private static final String[] TIMES = { "LastFeedTime", "LastBathTime", "LastPlayTime", "LastSleeptime" };
    /**
     * Alert text of the listen-time error; waitForAlert matches it with contains.
     */
    private static final String ERROR = "Please enter Valid Value between 5 to 10 seconds";

    private static File home;

    private ProgramB b;

    /** A fresh, private home for the host's file record store ("--rms file"). */
    @BeforeClass
    public static void freshHome() throws Exception {
        // Set once for the class, before any phone starts, so that every file store in these tests
        // sits in this directory.
        home = Files.createTempDirectory("program-b").toFile();
        System.setProperty("user.home", home.getPath());
    }

    @After
    public void stop() {
        // JUnit makes a new instance for each test, so b is still null if a test fails before it
        // sets it.
        if (b != null) {
            b.phone.stop();
        }
    }

    @Test
    public void startShowsTheLogoThenTheRoomWithTheIdlePetAndItsButtons() {
        long started = System.currentTimeMillis();
        // Started without ProgramB, whose constructor would wait for the room and so miss the
        // logo.
        Phone phone = Phone.start(B, "touch");
        assertTrue(Phone.waitUntil(5000, () -> {
            Object view = phone.get("game.Screen", "currentCanvas");
            return view != null && view.getClass().getSimpleName().equals("SplashScreen");
        }));
        // The splash's own startTime, against which the 3 s the logo stays is measured.
        long shown = (Long) phone.get(phone.get("game.Screen", "currentCanvas"), "startTime");
        Image logo = phone.screen();
        // A white corner and a pixel in the middle that is not white show the logo has been drawn.
        assertEquals(0xffffff, phone.pixel(logo, 2, 2));
        assertNotEquals(0xffffff, phone.pixel(logo, 120, 160));

        Object splash = phone.get("game.Screen", "currentCanvas");
        // The splash object itself is compared, so any later view ends the wait.
        assertTrue(Phone.waitUntil(10000, () -> phone.get("game.Screen", "currentCanvas") != splash));
        assertTrue("the logo stays 3 s", System.currentTimeMillis() - shown >= 3000);
        // This constructor adopts the running phone and waits for the room with loading over.
        b = new ProgramB(phone);
        assertEquals(1, b.scene());
        assertEquals(Pet.IDLE, b.petRow());
        // every animation row of the pet is the cached sheet of its path
        Object[] rows = (Object[]) phone.get(phone.get(b.pet(), "animation"), "frames");
        String[] paths = (String[]) phone.get("game.GameImages", "playerStatePaths");
        Hashtable<?, ?> cache = (Hashtable<?, ?>) phone.get(phone.get("game.GameImages", "playerCache"), "map");
        // 16 paths, and row i of the pet's animation must be the very array the cache holds for
        // path i.
        assertEquals(16, paths.length);
        for (int i = 0; i < paths.length; i++) {
            assertSame(paths[i], phone.get(cache.get(paths[i]), "frames"), rows[i]);
        }
        assertNotNull(b.object("ToyHeadEntity"));

        Image screen = phone.screen();
        Image background = (Image) phone.get(phone.get("game.GameImages", "livingRoomImage"), "image");
        // The screen pixel at (60, 60) matches the same pixel of the living-room background image.
        assertEquals(pixel(background, 60, 60), phone.pixel(screen, 60, 60));

        // Each time must parse as a long between the test's start and now, so this start wrote
        // them.
        for (String key : TIMES) {
            long time = Long.parseLong(b.stored(key));
            assertTrue(key, time >= started && time <= System.currentTimeMillis());
        }

        b.tapButton(b.room(), "closeButton");
        // The close button makes the MIDlet exit, polled with phone.exited for up to 15 s.
        assertTrue("the close button leaves", Phone.waitUntil(15000, phone::exited));
    }

    @Test
    public void theNextStartReadsTheStoredTimesBack() {
        b = new ProgramB("touch", "--rms", "file");
        String[] first = new String[TIMES.length];
        for (int i = 0; i < TIMES.length; i++) {
            first[i] = b.stored(TIMES[i]);
        }
        // The first phone is stopped before the second starts on the same store, and the directory
        // check shows the file store went into the temporary home.
        b.phone.stop();
        assertTrue("the store is the file one, in the fresh home", new File(home, ".microemulator").isDirectory());

        // The pause moves the clock on, so times rewritten by the second start would differ from
        // those read here.
        Phone.sleep(50);
        b = new ProgramB("touch", "--rms", "file");
        for (int i = 0; i < TIMES.length; i++) {
            assertEquals(TIMES[i], first[i], b.stored(TIMES[i]));
        }
        // The room's Game is loaded from the stored feed, bath and sleep times, at indexes 0, 1
        // and 3; LastPlayTime has no field checked here.
        Object game = b.phone.get("game.RoomScene", "game");
        assertEquals(Long.parseLong(first[0]), b.phone.get(game, "lastFeedTime"));
        assertEquals(Long.parseLong(first[1]), b.phone.get(game, "lastBathTime"));
        assertEquals(Long.parseLong(first[3]), b.phone.get(game, "lastSleepTime"));
    }

    @Test
    public void aSaveTheStoreCannotHoldIsShownAsAnError() {
        b = new ProgramB("touch", "--rms", "file");
        // the file store takes records of up to 1 MB
        String letter = new String(new char[1 << 20]).replace('\0', 'x');
        b.phone.call("com.taltavik.platform2.PersistentStore", "saveData", "letter", letter);
        // The rejected save shows an alert whose text contains "PersistentStore:save".
        assertTrue(b.waitForAlert("PersistentStore:save", 3000));
        b.phone.answer("Close");
        // After Close, an empty save under the same key raises no alert, so the game canvas is
        // what shows.
        b.phone.call("com.taltavik.platform2.PersistentStore", "saveData", "letter", "");
        assertSame(b.phone.get(b.phone.midlet, "gameCanvas"), b.phone.current());
    }

    @Test
    public void theSettingsMenuSetsTutorialsAndListenTimeThenGoesBack() {
        b = new ProgramB("touch");
        // open taps the settings button and waits up to 5 s for MainMenuScreen.
        assertTrue(b.open("settingButton", "MainMenuScreen"));

        b.tapButton(b.canvas(), "tutsOnButton");
        assertTrue(b.waitForAlert("Want To Start Tutorial?", 5000));
        // Answering Yes to the tutorial prompt sets MainMenuScreen.tutorialOn to true.
        b.phone.answer("Yes");
        assertTrue(Phone.waitUntil(2000, () -> Boolean.TRUE.equals(b.phone.get("game.MainMenuScreen", "tutorialOn"))));

        // 10 is the top of the 5 to 10 range and is taken, both into GameState and into the store
        // under "catListemTime".
        enterListenTime("10");
        assertEquals(10, b.phone.get("game.GameState", "catListenTime"));
        assertEquals("10", b.stored("catListemTime"));

        // Going back to the room keeps the value of 10.
        assertTrue(b.open("backButton", "RoomScene"));
        assertEquals(10, b.phone.get("game.GameState", "catListenTime"));
    }

    @Test
    public void soundOffSilencesTheClicksAndTutorialsCanBeTurnedOff() {
        b = new ProgramB("touch");
        assertTrue(b.open("settingButton", "MainMenuScreen"));
        // The click's lastPlayMillis changes only when it plays, which is how clicks tells whether
        // a tap clicked.
        Object click = b.phone.get("game.ViewManager", "clickSound");
        // a tap on the sound button clicks first, then switches
        assertTrue(clicks(click, "soundOffButton"));
        assertEquals(true, b.phone.get("game.SoundManager", "soundsPaused"));
        assertFalse(clicks(click, "soundOffButton"));
        assertEquals(false, b.phone.get("game.SoundManager", "soundsPaused"));
        assertTrue(clicks(click, "soundOffButton"));

        // tutorialOn is forced to true first, so the No answer has something to clear.
        b.phone.set("game.MainMenuScreen", "tutorialOn", true);
        b.tapButton(b.canvas(), "tutsOnButton");
        assertTrue(b.waitForAlert("Want To Start Tutorial?", 5000));
        b.phone.answer("No");
        assertTrue(Phone.waitUntil(2000, () -> Boolean.FALSE.equals(b.phone.get("game.MainMenuScreen", "tutorialOn"))));
        // Once the prompt is answered, the game canvas is shown again.
        assertTrue(Phone.waitUntil(5000, () -> b.phone.current() == b.phone.get(b.phone.midlet, "gameCanvas")));
    }

    @Test
    public void aListenTimeOutsideFiveToTenOrNoNumberGetsTheErrorAndIsNotTaken() {
        b = new ProgramB("touch");
        assertTrue(b.open("settingButton", "MainMenuScreen"));
        // A valid 7 first, so the failed entries below can be seen leaving it unchanged.
        enterListenTime("7");

        // 4 is below 5, so the error shows and both GameState and the store keep 7.
        enterListenTime("4");
        assertTrue(b.waitForAlert(ERROR, 5000));
        b.phone.answer("OK");
        assertEquals(7, b.phone.get("game.GameState", "catListenTime"));
        assertEquals("7", b.stored("catListemTime"));

        // The stored value is set to 8 by hand, so a save by the empty entry would show as a
        // change.
        b.phone.call("com.taltavik.platform2.PersistentStore", "saveData", "catListemTime", "8");
        // An empty entry is no number: the error shows, GameState keeps 7 and the store keeps the
        // 8 written by hand.
        enterListenTime("");
        assertTrue(b.waitForAlert(ERROR, 5000));
        b.phone.answer("OK");
        assertEquals(7, b.phone.get("game.GameState", "catListenTime"));
        assertEquals("nothing saved", "8", b.stored("catListemTime"));
    }

    @Test
    public void feedbackAndTheLinksGoToThePhone() {
        b = new ProgramB("touch");
        assertTrue(b.open("settingButton", "MainMenuScreen"));
        Object canvas = b.phone.current();
        // requestedUrls is only counted from this point, so URLs asked for earlier do not count.
        int before = Phone.requestedUrls().size();

        b.tapButton(b.canvas(), "feedbackButton");
        assertTrue(Phone.waitUntil(5000, () -> b.phone.current() instanceof Form));
        // Back on the feedback form returns to the same canvas object and asks for no URL.
        b.phone.answer("Back");
        assertSame(canvas, b.phone.current());
        assertEquals("Back sends nothing", before, Phone.requestedUrls().size());

        b.tapButton(b.canvas(), "feedbackButton");
        assertTrue(Phone.waitUntil(5000, () -> b.phone.current() instanceof Form));
        ((TextField) ((Form) b.phone.current()).get(0)).setString("Nice pet! a+b=c é");
        b.phone.answer("Send");
        assertSame(canvas, b.phone.current());

        // The four link taps plus the sent feedback give five new URLs, expected in the order they
        // were asked for.
        for (String link : new String[] { "moreGamesButton", "facebookButton", "twitterButton", "googleButton" }) {
            b.tapButton(b.canvas(), link);
        }
        Phone.waitUntil(2000, () -> Phone.requestedUrls().size() >= before + 5);
        List<String> urls = Phone.requestedUrls();
        assertEquals(java.util.Arrays.asList("mailto:?body=Nice%20pet%21%20a%2Bb%3Dc%20%C3%A9",
                "http://www.studio.example/moreapps.php", "http://www.facebook.com/ExampleStudio",
                "https://twitter.com/ExampleStudio", "https://plus.google.com/000000000000000000000"),
                urls.subList(before, urls.size()));
        // Opening links leaves the menu on screen.
        assertEquals("MainMenuScreen", b.view());
    }

    /** Taps the timer button and answers its numeric prompt with {@code digits}. */
    private void enterListenTime(String digits) {
        // A prompt still open from an earlier entry would not show a new TextBox, hence the wait
        // below.
        b.tapButton(b.canvas(), "timerButton");
        assertTrue(Phone.waitUntil(5000, () -> b.phone.current() instanceof TextBox));
        ((TextBox) b.phone.current()).setString(digits);
        b.phone.answer("OK");
        // taken once the menu has cleared its prompt, or when it shows its error
        assertTrue(Phone.waitUntil(5000, () -> b.alert() != null
                || Boolean.FALSE.equals(b.phone.get(b.canvas(), "listenTimeInputPending"))));
    }

    /** Taps a button of the menu, once the click's 500 ms pause is over, and tells if it clicked. */
    private boolean clicks(Object click, String button) {
        // Waits until more than 550 ms have passed since the last click, beyond its 500 ms pause,
        // so a tap that should click is not held back by the pause.
        assertTrue(Phone.waitUntil(2000,
                () -> System.currentTimeMillis() - (Long) b.phone.get(click, "lastPlayMillis") > 550));
        long last = (Long) b.phone.get(click, "lastPlayMillis");
        b.tapButton(b.canvas(), button);
        // A new lastPlayMillis means this tap played the click.
        return (Long) b.phone.get(click, "lastPlayMillis") != last;
    }

    /**
     * Reads one ARGB pixel and masks off the alpha, so it can be compared with the host's RGB
     * values such as 0xffffff.
     */
    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }
}
