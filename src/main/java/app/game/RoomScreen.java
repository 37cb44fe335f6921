/*
 * Runs the mascot's main screen through a loading phase, a room view and a kitchen view, with the
 * static state field choosing the branch in update, render and input handling. The constructor
 * reads two saved preferences and loads the reaction sounds, then the first update in stateLoading
 * builds sprite names, button images and screen-relative button positions and switches to
 * stateRoom. Each later update advances the kitchen scene manager, plays sounds tied to frame
 * ticks of the mascot's actions, and answers a pending quit request. Pointer and key input maps
 * taps in percentage regions of the screen to mascot reactions, through
 * Mascot.instance.scene.setState and SoundManager.play. Static fields such as state, punchCount
 * and mirrored are shared with other classes, and unload releases images, sounds and the mascot.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.ObjectMap;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Preferences;

import javax.microedition.lcdui.Graphics;

/**
 * This screen moves through three states. stateLoading loads, stateRoom is the main view and
 * stateKitchen is the kitchen. instance is set by the constructor and cleared by unload().
 */
public final class RoomScreen extends GameScreen {
    public static RoomScreen instance;
    /**
     * Created in the loading block of update; update calls its update on every later frame, and
     * render draws it in both the room and kitchen states.
     */
    private SceneManager kitchen;
    /**
     * Top-left corner where the room background is drawn, set to (0, 0) during loading.
     */
    private Point origin;
    private Point kitchenOriginPosition;
    private Point kitchenButtonPosition;
    private Point reverseButtonPosition;
    private Point refreshButtonPosition;
    /**
     * Holds stateLoading, stateRoom or stateKitchen; update, render, pointerPressed,
     * pointerReleased, onBack and keyRepeated all branch on it, and closeKitchen writes it without
     * an instance.
     */
    public static int state;
    /**
     * Set by handleSideTouch for a left-side tap on an idle mascot and cleared only when
     * keyRepeated turns it into a slap.
     */
    private boolean leftSlapPending;
    private boolean rightSlapPending;
    /**
     * Counts face punches since the last slap from keyRepeated; at three or more, a face tap can
     * start the fall action.
     */
    public static int punchCount;
    private Point facebookButtonPosition;
    private Point setupButtonPosition;
    private Point whiteListButtonPosition;
    private Point closeButtonPosition;
    private Point musicButtonPosition;
    long fallStartTime;
    /**
     * Epoch milliseconds read from the "LastFeedingTime" preference, 0 when the key is absent;
     * render compares it with now to decide whether the kitchen button blinks.
     */
    long lastFeedingTime;
    private String lastFeedingTimeText;
    /**
     * Time of the last blink toggle; render flips blinking once more than 500 ms have passed since
     * it.
     */
    private long blinkTimer;
    private boolean blinking;
    /**
     * Refreshed on every update after the kitchen update, and read by render for the two-hour and
     * 500 ms checks.
     */
    private long now;
    /**
     * Set to the current time each time the kitchen button opens the kitchen.
     */
    public static long kitchenOpenTime;
    /**
     * Set to true by the left-hand regions of several reactions; nothing in this class sets it
     * back to false.
     */
    public static boolean mirrored;
    /**
     * Reset to 0 on every room render while the last feeding is more than two hours old.
     */
    public static int eatenCount;
    /**
     * Written only through setPressLocked; while true, taps on the microphone button are ignored.
     */
    private boolean pressLocked;
    /**
     * Listening time in milliseconds: the saved seconds times 1000, 15000 when no value is saved,
     * and 0 after unload.
     */
    public static int dogListenTimeMs;
    private static String dogListenTimeText;
    /**
     * unload sets this to 5000.
     */
    public static int dogTimeoutMs;
    /**
     * Set by the close button or onBack in stateRoom, and handled and cleared on the next update.
     */
    private boolean quitRequested;
    /**
     * Pixels added around button images for hit tests, so a tap a little outside an image still
     * counts.
     */
    private int touchMargin = 5;
    /**
     * Used as the loading bar image; set to null at the end of loading, which also stops the bar
     * being drawn.
     */
    private Bitmap loadingImage;
    /**
     * Pixel width of the filled bar, computed from progress on each loading render.
     */
    private int loadingProgress;
    /**
     * Pixel width used for the unfilled overlay; it takes loadingProgress only after drawing, so
     * the overlay lags one frame behind.
     */
    private int displayedProgress;
    /**
     * Percentage the loading steps have reached so far; progress climbs toward it on each render.
     */
    private int targetProgress;
    /**
     * Percentage shown on the bar; render adds 1% of the screen width per frame while it is below
     * targetProgress.
     */
    private int progress;

    /**
     * Sets this screen up to start in stateLoading; the heavy loading itself runs later in update,
     * while the render thread started here draws the loading screen.
     */
    public RoomScreen() {
        try {
            this.loadingImage = new Bitmap("/loadingScreen.png");
            GameMIDlet.instance.gameCanvas.startRenderThread();
            state = GameConstants.stateLoading;
            stateCode = GameConstants.screenRoom;
            instance = this;
            this.displayedProgress = 0;
            punchCount = 0;
            System.currentTimeMillis();
            this.blinkTimer = System.currentTimeMillis();

            try {
                // Preferences hold strings, so the time is parsed here; a value that does not
                // parse is printed and leaves lastFeedingTime at its default 0.
                this.lastFeedingTimeText = Preferences.get("LastFeedingTime");
                if (this.lastFeedingTimeText != null) {
                    this.lastFeedingTime = Long.parseLong(this.lastFeedingTimeText);
                } else {
                    this.lastFeedingTime = 0L;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The value is saved in seconds; "20" becomes 20000 ms. If parsing fails, the
                // static field keeps whatever value it already held, such as 0 after an earlier
                // unload.
                dogListenTimeText = Preferences.get("dogListenTime");
                if (dogListenTimeText != null) {
                    dogListenTimeMs = Integer.parseInt(dogListenTimeText) * 1000;
                } else {
                    dogListenTimeMs = 15000;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // A fresh sound cache is made on every construction before the eight sounds are
            // loaded, and Error is caught as well as Exception, so a failed sound load does not
            // stop the screen being built.
            SoundManager.soundCache = new ObjectMap();
            SoundManager.load(GameConstants.soundFacePunch, 100, "/Audio/facepunch.wav", 1);
            SoundManager.load(GameConstants.soundFootHurt, 100, "/Audio/foothurt.wav", 1);
            SoundManager.load(GameConstants.soundAngry, 100, "/Audio/angry.wav", 1);
            SoundManager.load(GameConstants.soundSlap, 100, "/Audio/slap.wav", 1);
            SoundManager.load(GameConstants.soundBeforeFalling, 100, "/Audio/before falling.wav", 1);
            SoundManager.load(GameConstants.soundBodyFalls, 100, "/Audio/BodyFalls.wav", 1);
            SoundManager.load(GameConstants.soundChewing, 100, "/Audio/chewing.wav", 1);
            SoundManager.load(GameConstants.soundSwallow, 100, "/Audio/swallow.wav", 1);

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e2) {
            e2.printStackTrace();
        }
    }

    /**
     * During stateLoading this call also runs the whole loading sequence before the per-frame work
     * below; any Throwable there is printed and the state stays stateLoading, so the next call
     * tries again.
     */
    public final void update() {

        // Loading Function
        if (state == GameConstants.stateLoading) {
            try {
                System.out.println("befor loading level");
                final RoomScreen self = this;

                // Loading starts the bar at 5%, and the steps below raise the target to 40 and
                // then 100.
                targetProgress = 5;
                progress = 5;

                // ImageRegistry Var Init
                ImageRegistry.spriteCache = new ObjectMap();
                String[] spriteNames = {
                        "Player1/Stand/Stand",
                        "Player1/SlapLeft/SlapLeft",
                        "Player1/swallow/swallow/swallow",
                        "Player1/MouthOpening/MouthOpening",
                        "Player1/Chewing/Chewing",
                        "Player1/MouthClosing/MouthClosing",
                        "Player1/PunchFall01/PunchFall01",
                        "Player1/FacePunch/FacePunch",
                        "Player1/FootHurtLeft/FootHurtLeft",
                        "Player1/getUp/GetUp",
                        "Player1/StomatchPunch/stomatchPunch",
                        "Player1/handAttack/HandAttack",
                        "Player1/PointingToMouth/handUp/pointingToMouth",
                        "Player1/listen/listen",
                        "Player1/talking/talking",
                        "Player1/PointingToMouth/PointingLoop/pointingLoop",
                        "Player1/PointingToMouth/handDown/handDown"
                };

                // The names are handed to the registry before loadStartupImages runs, so that call
                // can use them.
                ImageRegistry.spriteNames = spriteNames;
                ImageRegistry.facebookButtonImage = new Bitmap("temp/Facebook_Button.png");
                ImageRegistry.setupButtonImage = new Bitmap("temp/setup.png");
                ImageRegistry.whiteListButtonImage = new Bitmap("temp/white_list.png");
                ImageRegistry.closeButtonImage = new Bitmap("temp/close.png");

                // Load start images
                ImageRegistry.loadStartupImages();

                // Each pause holds this thread for 100 ms between steps while the render thread
                // keeps drawing the loading bar.
                PlatformService.sleepMillis(100);
                self.targetProgress = 40;

                // Init Kitchen
                self.kitchen = new SceneManager();

                PlatformService.sleepMillis(100);
                self.targetProgress = 40;

                // Init UI Points
                self.origin = new Point(0, 0);
                self.kitchenOriginPosition = new Point(0, 0);

                // Enable touch gestures
                PlatformService.sleepMillis(100);
                GameMIDlet.instance.enableGestures();
                final RoomScreen alias = self;
                // Button positions are fractions of the screen size, truncated to int; on a
                // 240x320 screen the kitchen button lands at (196, 288), from 0.82 * 240 = 196.8
                // and 0.9 * 320 = 288.
                final float screenWidth = Game.screenWidth;
                final float screenHeight = Game.screenHeight;
                final RoomScreen alias2 = self;
                self.kitchenButtonPosition = new Point();
                alias2.kitchenButtonPosition.x = (int) (0.82f * screenWidth);
                alias2.kitchenButtonPosition.y = (int) (0.9f * screenHeight);

                alias.reverseButtonPosition = new Point();
                alias.reverseButtonPosition.x = (int) (0.05f * screenWidth);
                alias.reverseButtonPosition.y = (int) (0.9f * screenHeight);

                // This button shares the kitchen button's position, and reverse shares the music
                // button's. Each pair is only drawn and tested in different states (stateKitchen
                // against stateRoom).
                alias.refreshButtonPosition = new Point();
                alias.refreshButtonPosition.x = (int) (0.82f * screenWidth);
                alias.refreshButtonPosition.y = (int) (0.9f * screenHeight);

                alias.setupButtonPosition = new Point();
                alias.setupButtonPosition.x = (int) (0.6f * screenWidth);
                alias.setupButtonPosition.y = (int) (0.9f * screenHeight);

                alias.whiteListButtonPosition = new Point();
                alias.whiteListButtonPosition.x = (int) (0.3f * screenWidth);
                alias.whiteListButtonPosition.y = (int) (0.9f * screenHeight);

                alias.musicButtonPosition = new Point();
                alias.musicButtonPosition.x = (int) (0.05f * screenWidth);
                alias.musicButtonPosition.y = (int) (0.9f * screenHeight);

                // The web link button sits in the top-left corner and the close button in the
                // top-right, at 5% of the height from the top.
                alias.facebookButtonPosition = new Point();
                alias.facebookButtonPosition.x = (int) (0.05f * screenWidth);
                alias.facebookButtonPosition.y = (int) (0.05f * screenHeight);

                alias.closeButtonPosition = new Point();
                alias.closeButtonPosition.x = (int) (0.82f * screenWidth);
                alias.closeButtonPosition.y = (int) (0.05f * screenHeight);

                PlatformService.sleepMillis(100);
                self.targetProgress = 100;
                self.loadingImage = null;


                // The switch to stateRoom comes only after every position is set, because room
                // rendering and hit tests dereference them all.
                state = GameConstants.stateRoom;
                PlatformService.stopRenderLoop();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        System.currentTimeMillis();
        try {
            // Runs on every frame after loading, in both the room and kitchen states.
            kitchen.update();
            now = System.currentTimeMillis();

            // These checks tie sounds to frames of an action: falling plays at frame tick 6 and
            // the body hits the floor at tick 10 of animPunchFall.
            if (Mascot.instance.scene.currentIndex == GameConstants.animPunchFall) {

                if (Mascot.instance.scene.frameTick == 6) {

                    SoundManager.play(GameConstants.soundBeforeFalling);
                }
                if (Mascot.instance.scene.frameTick == 10) {

                    SoundManager.play(GameConstants.soundBodyFalls);
                }

            }
            // The stomach punch started from pointerPressed plays no sound of its own; its sound
            // comes from here at frame tick 1.
            if (Mascot.instance.scene.currentIndex == GameConstants.animStomachPunch) {
                if (Mascot.instance.scene.frameTick == 1) {

                    SoundManager.play(GameConstants.soundFootHurt);
                }

            }

            // The flag is set by the close button or by onBack() and handled here on the next
            // update. It is cleared after either answer, so each request asks only once.
            if (quitRequested) {
                // askYesNo returns the user's answer; yes replaces the current screen with a new
                // SplashScreen, and no goes through closeKitchen, which also brings the kitchen
                // back to the room view.
                boolean isConfirmed = PlatformService.askYesNo("Talking Mylo", "Are you sure you want to quit?");
                if (isConfirmed) {

                    Game.currentScreen = new SplashScreen(102);
                } else {
                    closeKitchen();
                }
                quitRequested = false;
            }

            // The key-driven selector is updated every frame, after the quit check.
            SelectorController.update();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws the room, the loading bar or the kitchen according to state. Exceptions are printed
     * and the frame is dropped.
     */
    public final void render(Graphics g) {
        try {
            int loadingBarWidth;
            if (state == GameConstants.stateRoom) {
                Bitmap.draw(g, ImageRegistry.background, origin.x, origin.y);
                kitchen.render(g);
                Bitmap.draw(g, ImageRegistry.microphoneImage, musicButtonPosition.x, musicButtonPosition.y);

                // More than two hours since the last feeding: blink the kitchen button
                if (now - lastFeedingTime > 7200000L) {

                    if (now - blinkTimer > 500L) {
                        blinking = !blinking;
                        blinkTimer = System.currentTimeMillis();
                        // When the mascot has recorded a feeding different from the one held here,
                        // the saved preference is read again, so a fresh meal can end the
                        // blinking.
                        if (Mascot.lastFeedingTime != 0L && Mascot.lastFeedingTime != lastFeedingTime) {
                            lastFeedingTime = Long.parseLong(Preferences.get("LastFeedingTime"));
                        }
                    }
                    eatenCount = 0;
                } else {
                    Bitmap.draw(g, ImageRegistry.homeImage, kitchenButtonPosition.x, kitchenButtonPosition.y);
                }

                System.currentTimeMillis();
                if (blinking) {
                    Bitmap.draw(g, ImageRegistry.homeImage, kitchenButtonPosition.x, kitchenButtonPosition.y);
                }
                drawMainButtons(g);
            } else {
                if (state == GameConstants.stateLoading) {
                    // The step is 1% of the screen width, not of the bar: on a 240-wide screen
                    // progress rises by 2 per frame, so from 5 it reaches 41 after 18 frames and
                    // may pass the target by less than one step.
                    if (progress < targetProgress) {
                        progress += (int) (Game.screenWidth * 0.01);
                    }
                    // This converts the percentage into pixels of the bar: 200 wide at progress 40
                    // gives 80 px.
                    loadingProgress = loadingImage == null ? 0 : (int) (loadingImage.getWidth() * progress / 100f);
                    Bitmap.fillRect(g, 0, 0, Game.screenWidth, Game.screenHeight, 204, 255, 153);
                    if (loadingImage != null) {
                        // Centres the bar horizontally and puts its centre at 70% of the screen
                        // height; a 200-wide image on a 240-wide screen starts at x = 120 - 100 =
                        // 20.
                        loadingBarWidth = (int) (Game.screenWidth * 0.5) - loadingImage.getWidth() / 2;
                        int loadingBarHeight = (int) (Game.screenHeight * 0.7) - loadingImage.getHeight() / 2;
                        Bitmap.draw(g, loadingImage, loadingBarWidth, loadingBarHeight);

                        // Draw the empty portion of the loading bar
                        Bitmap.fillRect(g, loadingBarWidth + displayedProgress, loadingBarHeight,
                                loadingImage.getWidth() - displayedProgress, loadingImage.getHeight(),
                                0, 0, 102);
                    }
                    displayedProgress = loadingProgress;
                }

            }

            // A separate if rather than part of the else chain above; stateKitchen matches neither
            // earlier branch, so only this block draws the kitchen.
            if (state == GameConstants.stateKitchen) {
                Bitmap.draw(g, ImageRegistry.kitchenBackground, kitchenOriginPosition.x, kitchenOriginPosition.y);

                kitchen.render(g);
                Bitmap.draw(g, ImageRegistry.reverseButtonImage, reverseButtonPosition.x, reverseButtonPosition.y);
                Bitmap.draw(g, ImageRegistry.refreshButtonImage, refreshButtonPosition.x, refreshButtonPosition.y);
                drawMainButtons(g);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shared by the room and kitchen views; the selector is drawn last, so it appears over the
     * buttons.
     */
    private void drawMainButtons(Graphics g) {
        Bitmap.draw(g, ImageRegistry.facebookButtonImage, facebookButtonPosition.x, facebookButtonPosition.y);
        Bitmap.draw(g, ImageRegistry.setupButtonImage, setupButtonPosition.x, setupButtonPosition.y);
        Bitmap.draw(g, ImageRegistry.whiteListButtonImage, whiteListButtonPosition.x, whiteListButtonPosition.y);
        Bitmap.draw(g, ImageRegistry.closeButtonImage, closeButtonPosition.x, closeButtonPosition.y);
        SelectorController.render(g);
    }

    /**
     * The three listed key codes act as selection keys: after the selector handles the key, a
     * press at the selector's position goes through the same hit tests as a touch. Nothing happens
     * when the selector has no position.
     */
    public final void keyPressed(int keyCode) {
        SelectorController.onKeyPressed(keyCode);
        // Selection keys act as a tap at the selector position
        if (keyCode == 103 || keyCode == 102 || keyCode == 108) {
            if (SelectorController.selectorPosition != null) {
                pointerPressed(SelectorController.selectorPosition.x, SelectorController.selectorPosition.y);
            }
        }
    }

    /**
     * Mirrors keyPressed, so a key selection gives the pointerReleased call that the kitchen's
     * drag and release handling expects.
     */
    public final void keyReleased(int keyCode) {
        SelectorController.onKeyReleased(keyCode);
        if (keyCode == 103 || keyCode == 102 || keyCode == 108) {
            if (SelectorController.selectorPosition != null) {
                pointerReleased(SelectorController.selectorPosition.x, SelectorController.selectorPosition.y);
            }
        }
    }

    /**
     * Coordinates are tested against regions given as fractions of the screen size; the printed
     * percentages show where a tap landed. Within each chain only the first match reacts, and the
     * four main buttons are tested in every state.
     */
    public final void pointerPressed(int x, int y) {
        float perX = (float) x / Game.screenWidth * 100.0F;
        float perY = (float) y / Game.screenHeight * 100.0F;
        String perText = "perX: " + perX + " perY: " + perY;
        System.out.println(perText);
        if (state == GameConstants.stateRoom) {
            // All body reactions are skipped during action animListen. Each region also needs the
            // mascot idle (action 0). Touch devices use wider regions than key devices.
            if (Mascot.instance.scene.currentIndex != GameConstants.animListen) {
                // Side and face handling run before the region checks below, on every tap outside
                // animListen.
                handleSideTouch(x, y);
                handleFoodTouch(x, y);

                if (GameMIDlet.instance.isTouchSupported()) {
                    // On a 240x320 touch screen this left region spans x 70..99 and y 180..203,
                    // since (int)(0.29 * 240) = 69, (int)(0.42 * 240) = 100, (int)(0.56 * 320) =
                    // 179 and (int)(0.64 * 320) = 204, and every bound is strict.
                    if (x > (int) (0.29f * Game.screenWidth) && x < (int) (0.42f * Game.screenWidth)
                            && y > (int) (0.56f * Game.screenHeight) && y < (int) (0.64f * Game.screenHeight)
                            && Mascot.instance.scene.currentIndex == 0) {
                        reactAngry();
                    } else if (x > (int) (0.55f * Game.screenWidth) && x < (int) (0.7f * Game.screenWidth)
                            && y > (int) (0.56f * Game.screenHeight) && y < (int) (0.69f * Game.screenHeight)
                            && Mascot.instance.scene.currentIndex == 0) {
                        reactAngry();
                        mirrored = true;
                    }
                } else if (x > (int) (0.37f * Game.screenWidth) && x < (int) (0.45f * Game.screenWidth)
                        && y > (int) (0.56f * Game.screenHeight) && y < (int) (0.64f * Game.screenHeight)
                        && Mascot.instance.scene.currentIndex == 0) {
                    reactAngry();
                } else if (x > (int) (0.51f * Game.screenWidth) && x < (int) (0.65f * Game.screenWidth)
                        && y > (int) (0.56f * Game.screenHeight) && y < (int) (0.69f * Game.screenHeight)
                        && Mascot.instance.scene.currentIndex == 0) {
                    reactAngry();
                    mirrored = true;
                }

                if (GameMIDlet.instance.isTouchSupported()) {
                    if (x > (int) (0.42f * Game.screenWidth) && x < (int) (0.55f * Game.screenWidth)
                            && y > (int) (0.55f * Game.screenHeight) && y < (int) (0.66f * Game.screenHeight)
                            && Mascot.instance.scene.currentIndex == 0) {
                        // The last argument is 1 here as in every other setState call; the true
                        // flag is shared by all reactions except the fall.
                        Mascot.instance.scene.setState(GameConstants.animStomachPunch, true, 1);
                    }
                } else if (x > (int) (0.45f * Game.screenWidth) && x < (int) (0.52f * Game.screenWidth)
                        && y > (int) (0.55f * Game.screenHeight) && y < (int) (0.66f * Game.screenHeight)
                        && Mascot.instance.scene.currentIndex == 0) {
                    Mascot.instance.scene.setState(GameConstants.animStomachPunch, true, 1);
                }

                if (GameMIDlet.instance.isTouchSupported()) {
                    // The two touch foot regions overlap where x is between 49% and 50% of the
                    // width; the else-if lets the left region win there.
                    if (x > (int) (0.25f * Game.screenWidth) && x < (int) (0.5f * Game.screenWidth)
                            && y > (int) (0.67f * Game.screenHeight) && y < (int) (0.89f * Game.screenHeight)
                            && Mascot.instance.scene.currentIndex == 0) {
                        reactFootHurt();
                        mirrored = true;
                    } else if (x > (int) (0.49f * Game.screenWidth) && x < (int) (0.67f * Game.screenWidth)
                            && y > (int) (0.67f * Game.screenHeight) && y < (int) (0.89f * Game.screenHeight)
                            && Mascot.instance.scene.currentIndex == 0) {
                        reactFootHurt();
                    }
                } else if (x > (int) (0.38f * Game.screenWidth) && x < (int) (0.49f * Game.screenWidth)
                        && y > (int) (0.67f * Game.screenHeight) && y < (int) (0.89f * Game.screenHeight)
                        && Mascot.instance.scene.currentIndex == 0) {
                    reactFootHurt();
                    mirrored = true;
                } else if (x > (int) (0.49f * Game.screenWidth) && x < (int) (0.58f * Game.screenWidth)
                        && y > (int) (0.67f * Game.screenHeight) && y < (int) (0.89f * Game.screenHeight)
                        && Mascot.instance.scene.currentIndex == 0) {
                    reactFootHurt();
                }
            }

            // Only the music button gets touchMargin on all four sides. The other buttons extend
            // only to the right and down. A press is ignored while pressLocked is set through
            // setPressLocked, and during actions animListen and animTalking.
            if (x > musicButtonPosition.x - this.touchMargin
                    && x < musicButtonPosition.x + ImageRegistry.microphoneImage.getWidth() + this.touchMargin
                    && y > musicButtonPosition.y - this.touchMargin
                    && y < musicButtonPosition.y + ImageRegistry.microphoneImage.getHeight() + this.touchMargin
                    && !this.pressLocked && Mascot.instance.scene.currentIndex != GameConstants.animListen
                    && Mascot.instance.scene.currentIndex != GameConstants.animTalking) {

                try {
                    new DogTalkThread(this).start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // The kitchen button needs no idle mascot and no other condition: any tap on it in
            // stateRoom opens the kitchen.
            if (x > kitchenButtonPosition.x
                    && x < kitchenButtonPosition.x + ImageRegistry.homeImage.getWidth() + this.touchMargin
                    && y > kitchenButtonPosition.y
                    && y < kitchenButtonPosition.y + ImageRegistry.homeImage.getHeight() + this.touchMargin) {
                System.out.println("kitchenViewButtonPressed");
                // Startup images are released before the kitchen images are loaded, and
                // closeKitchen reloads them when the kitchen closes.
                ImageRegistry.unloadStartupImages();
                // State is stateKitchen from here, but the stateKitchen block below waits for the
                // next tap.
                state = GameConstants.stateKitchen;
                ImageRegistry.kitchenBackground = new Bitmap("bg_kitchen.png");
                ImageRegistry.kitchenTableImage = new Bitmap("temp/KitchenTable.png");
                ImageRegistry.breadImage = new Bitmap("temp/bread.png");
                ImageRegistry.biscuitsImage = new Bitmap("temp/buistcuits.png");
                ImageRegistry.frenchFriesImage = new Bitmap("temp/frenchfries.png");
                ImageRegistry.doughnutImage = new Bitmap("temp/doughnut.png");
                ImageRegistry.jellyImage = new Bitmap("temp/jelly.png");
                ImageRegistry.cakeImage = new Bitmap("temp/cake.png");
                ImageRegistry.hotdogImage = new Bitmap("temp/hotdog.png");
                ImageRegistry.pizzaImage = new Bitmap("temp/pizza.png");
                ImageRegistry.burgerImage = new Bitmap("temp/burger.png");
                ImageRegistry.reverseButtonImage = new Bitmap("temp/reverse.png");
                ImageRegistry.refreshButtonImage = new Bitmap("temp/refreshh.png");
                // The food set is drawn again from randomInt(3) on each opening and on each
                // refresh.
                ImageRegistry.foodSet = PlatformService.randomInt(3);
                kitchenOpenTime = System.currentTimeMillis();
            }
        } else if (state == GameConstants.stateKitchen) {
            // In the kitchen the scene manager sees the press first, then the same side and face
            // handlers as the room view, and then the kitchen's own two buttons.
            SceneManager.onPointerPressed(x, y);
            handleSideTouch(x, y);
            handleFoodTouch(x, y);
            if (x > reverseButtonPosition.x
                    && x < reverseButtonPosition.x + ImageRegistry.reverseButtonImage.getWidth() + this.touchMargin
                    && y > reverseButtonPosition.y
                    && y < reverseButtonPosition.y + ImageRegistry.reverseButtonImage.getHeight() + this.touchMargin) {
                closeKitchen();

            } else if (x > refreshButtonPosition.x
                    && x < refreshButtonPosition.x + ImageRegistry.refreshButtonImage.getWidth() + this.touchMargin
                    && y > refreshButtonPosition.y
                    && y < refreshButtonPosition.y + ImageRegistry.refreshButtonImage.getHeight() + this.touchMargin) {
                // Refresh picks a new foodSet and clears the three consumed flags, even
                // when the objects are not rebuilt.
                ImageRegistry.foodSet = PlatformService.randomInt(3);
                if (DrinkItem.consumed) {
                    DrinkItem.consumed = false;
                }

                if (FoodItem.consumed) {
                    FoodItem.consumed = false;
                }

                if (FastFoodItem.consumed) {
                    FastFoodItem.consumed = false;
                }

                // The three items are rebuilt only when fewer than three objects remain, always in
                // the order drink, food, fast food.
                if (SceneManager.objects.size() < 3) {
                    SceneManager.objects.clear();
                    SceneManager.objects.add(new DrinkItem());
                    SceneManager.objects.add(new FoodItem());
                    SceneManager.objects.add(new FastFoodItem());
                    String foodText = "Refresh food : " + SceneManager.objects.size();
                    System.out.println(foodText);
                }
            }
        }

        // These four buttons share one else-if chain, so one tap triggers at most one of them. The
        // close button only sets quitRequested, and the question is asked on the next update.
        if (x > this.facebookButtonPosition.x
                && x < this.facebookButtonPosition.x + ImageRegistry.facebookButtonImage.getWidth() + this.touchMargin
                && y > this.facebookButtonPosition.y
                && y < this.facebookButtonPosition.y + ImageRegistry.facebookButtonImage.getHeight() + this.touchMargin) {

            // Opens a web page through the platform service.
            PlatformService.openUrl("http://www.facebook.com/ExampleStudio");

        } else if (x > this.closeButtonPosition.x
                && x < this.closeButtonPosition.x + ImageRegistry.closeButtonImage.getWidth() + this.touchMargin
                && y > this.closeButtonPosition.y
                && y < this.closeButtonPosition.y + ImageRegistry.closeButtonImage.getHeight() + this.touchMargin) {

            quitRequested = true;

        } else if (x > this.setupButtonPosition.x
                && x < this.setupButtonPosition.x + ImageRegistry.setupButtonImage.getWidth() + this.touchMargin
                && y > this.setupButtonPosition.y
                && y < this.setupButtonPosition.y + ImageRegistry.setupButtonImage.getHeight() + this.touchMargin) {


            // Hands control to the screen registered as screenToggle.
            ScreenSwitcher.switchScreen(GameConstants.screenToggle);

        } else if (x > this.whiteListButtonPosition.x
                && x < this.whiteListButtonPosition.x + ImageRegistry.whiteListButtonImage.getWidth() + this.touchMargin
                && y > this.whiteListButtonPosition.y
                && y < this.whiteListButtonPosition.y + ImageRegistry.whiteListButtonImage.getHeight() + this.touchMargin) {

            PlatformService.openUrl("http://www.studio.example/moreapps.php");
        }

        // After three face punches (reactFacePunch counts them), a face tap during the punch
        // action starts animPunchFall with false instead of true, unlike the other reactions.
        // update() then plays the falling sounds at frameTick 6 and 10 of that action.
        if (punchCount >= 3) {
            // This face box is the same box that handleFoodTouch uses on touch devices, so the tap
            // that passes this check also reaches handleFoodTouch first.
            if (x > (int) (0.3f * Game.screenWidth) && x < (int) (0.7f * Game.screenWidth)
                    && y > (int) (0.32f * Game.screenHeight) && y < (int) (0.54f * Game.screenHeight)
                    && Mascot.instance.scene.currentIndex == GameConstants.animFacePunch) {
                Mascot.instance.scene.setState(GameConstants.animPunchFall, false, 1);
                this.fallStartTime = System.currentTimeMillis();
            }

        }
    }

    /**
     * Starts the hand attack action and plays its angry sound; both callers check for an idle
     * mascot first.
     */
    private static void reactAngry() {
        Mascot.instance.scene.setState(GameConstants.animHandAttack, true, 1);

        SoundManager.play(GameConstants.soundAngry);
    }

    /**
     * Starts the foot hurt action and plays the same sound that update plays for the stomach
     * punch.
     */
    private static void reactFootHurt() {
        Mascot.instance.scene.setState(GameConstants.animFootHurt, true, 1);
        SoundManager.play(GameConstants.soundFootHurt);
    }

    /**
     * This does nothing during animMouthOpening, animMouthClosing, animChewing and animSwallow.
     * Unlike the other regions, it does not require the mascot to be idle.
     */
    private void handleFoodTouch(int x, int y) {
        if (Mascot.instance.scene.currentIndex != GameConstants.animMouthOpening
                && Mascot.instance.scene.currentIndex != GameConstants.animMouthClosing
                && Mascot.instance.scene.currentIndex != GameConstants.animChewing
                && Mascot.instance.scene.currentIndex != GameConstants.animSwallow) {
            // Once the fall sequence started by the punchCount path reaches frameTick 6, face
            // taps are ignored, so the fall cannot be cut off by another punch.
            if (Mascot.instance.scene.currentIndex == GameConstants.animPunchFall
                    && Mascot.instance.scene.frameTick >= 6) {
                return;
            }

            // Touch devices use one wide face box that always punches. Key devices split it: a
            // middle strip punches and narrow strips on either side slap.
            if (GameMIDlet.instance.isTouchSupported()) {
                if (x <= (int) (0.3f * Game.screenWidth) || x >= (int) (0.7f * Game.screenWidth)
                        || y <= (int) (0.32f * Game.screenHeight) || y >= (int) (0.54f * Game.screenHeight)) {
                    return;
                }
                reactFacePunch();
            } else {
                // On a 240-wide key device the punch strip is x 109..131 and the left slap strip
                // is x 92..109, so x = 109 matches both and the punch wins because it is tested
                // first.
                if (x > (int) (0.45f * Game.screenWidth) && x < (int) (0.55f * Game.screenWidth)
                        && y > (int) (0.32f * Game.screenHeight) && y < (int) (0.54f * Game.screenHeight)) {
                    reactFacePunch();
                    return;
                }
                if (x > (int) (0.38f * Game.screenWidth) && x < (int) (0.46f * Game.screenWidth)
                        && y > (int) (0.29f * Game.screenHeight) && y < (int) (0.54f * Game.screenHeight)) {
                    reactSlap();
                    // Only the left slap sets mirrored, matching the other left-hand reactions.
                    mirrored = true;
                    return;
                }
                if (x > (int) (0.55f * Game.screenWidth) && x < (int) (0.6f * Game.screenWidth)
                        && y > (int) (0.29f * Game.screenHeight) && y < (int) (0.54f * Game.screenHeight)) {
                    reactSlap();
                    return;
                }
                return;
            }
        } else {
            return;
        }
    }

    private static void reactSlap() {
        Mascot.instance.scene.setState(GameConstants.animSlap, true, 1);
        SoundManager.play(GameConstants.soundSlap);
    }

    /**
     * Every call adds one to punchCount, whichever state the screen is in.
     */
    private static void reactFacePunch() {
        Mascot.instance.scene.setState(GameConstants.animFacePunch, true, 1);
        SoundManager.play(GameConstants.soundFacePunch);

        // The count feeds the punchCount >= 3 check in pointerPressed. keyRepeated resets it.
        punchCount++;
    }

    /**
     * Left and right edge strips at the height of the face only mark a slap as pending;
     * keyRepeated carries out the slap. Only the left strip requires an idle mascot.
     */
    private void handleSideTouch(int x, int y) {
        if (x > 0 && x < (int) (0.3f * Game.screenWidth)
                && y > (int) (0.41f * Game.screenHeight) && y < (int) (0.54f * Game.screenHeight)
                && Mascot.instance.scene.currentIndex == 0) {
            this.leftSlapPending = true;
            mirrored = true;
        } else if (x < Game.screenWidth && x > (int) (0.7f * Game.screenWidth)
                && y > (int) (0.41f * Game.screenHeight) && y < (int) (0.54f * Game.screenHeight)) {
            this.rightSlapPending = true;
        }
    }

    /**
     * This restores the main view's images before the state changes, so render never draws
     * stateRoom without them.
     */
    private static void closeKitchen() {
        ImageRegistry.unloadImages();
        ImageRegistry.loadStartupImages();
        state = GameConstants.stateRoom;
    }

    /**
     * Releases go to the scene manager only in the kitchen, while drags below are forwarded in
     * every state.
     */
    public final void pointerReleased(int x, int y) {
        if (state == GameConstants.stateKitchen) {
            SceneManager.onPointerReleased(x, y);
        }
    }

    public final void pointerDragged(int x, int y) {
        SceneManager.onPointerDragged(x, y);
    }

    /**
     * Back closes the kitchen or asks to quit from the room; in stateLoading it does nothing.
     */
    public final void onBack() {
        if (state == GameConstants.stateKitchen) {
            closeKitchen();
        } else {
            if (state == GameConstants.stateRoom) {
                quitRequested = true;
            }
        }
    }

    /**
     * Slaps from pending side taps happen only in the room view and only on touch devices; key 118
     * serves the right side and key 119 the left. Both are skipped while the mascot is chewing,
     * and the pending flag is then kept.
     */
    public final void keyRepeated(int keyCode) {
        if (state == GameConstants.stateKitchen || !GameMIDlet.instance.isTouchSupported()) {
            return;
        }
        if (keyCode == 118 && this.rightSlapPending
                && Mascot.instance.scene.currentIndex != GameConstants.animChewing) {
            reactSlap();
            this.rightSlapPending = false;
            // Clearing punchCount means the fall path above needs three new face punches before it
            // opens again.
            punchCount = 0;
            return;
        }
        if (keyCode == 119 && this.leftSlapPending
                && Mascot.instance.scene.currentIndex != GameConstants.animChewing) {
            reactSlap();
            this.leftSlapPending = false;
            punchCount = 0;
        }
    }

    /**
     * Releases everything the screen set up and clears Mascot.instance, so after this call no
     * update, render or input method may run on this screen, since each one dereferences those
     * fields.
     */
    public final void unload() {
        this.kitchen = null;
        this.kitchenOriginPosition = null;
        this.reverseButtonPosition = null;
        this.refreshButtonPosition = null;
        this.kitchenButtonPosition = null;
        this.musicButtonPosition = null;
        this.origin = null;
        instance = null;
        this.facebookButtonPosition = null;
        this.setupButtonPosition = null;
        this.whiteListButtonPosition = null;
        this.closeButtonPosition = null;
        // Reverses the enableGestures call made during loading.
        GameMIDlet.instance.disableGestures();

        ImageRegistry.unloadImages();
        ImageRegistry.unloadStartupImages();
        ImageRegistry.facebookButtonImage = null;
        ImageRegistry.setupButtonImage = null;
        ImageRegistry.reverseButtonImage = null;
        ImageRegistry.whiteListButtonImage = null;
        ImageRegistry.closeButtonImage = null;
        ImageRegistry.refreshButtonImage = null;
        final ObjectMap map;
        (map = ImageRegistry.spriteCache).map.clear();
        ImageRegistry.spriteCache = null;
        ImageRegistry.spriteNames = null;
        // The unload calls above are made a second time, after the button images and sprite cache
        // are released.
        ImageRegistry.unloadImages();
        ImageRegistry.unloadStartupImages();
        SoundManager.stopAll();
        // Puts the talk timing back to fixed values, so a new screen depends on the preference
        // read in its constructor for the listen time.
        dogListenTimeMs = 0;
        dogTimeoutMs = 5000;
        // The mascot's scene and camera view are cleared before the instance itself, so code still
        // holding the old mascot finds them null.
        Mascot.instance.scene = null;
        Mascot.instance.cameraView = null;
        Mascot.instance = null;
    }

    /**
     * Static setter returning the value it stores; while it is true, taps on the microphone button
     * are ignored.
     */
    static boolean setPressLocked(final RoomScreen gameUtils, final boolean pressLocked) {
        return gameUtils.pressLocked = pressLocked;
    }

    /**
     * Loads the same eight sounds as the constructor into the existing cache without replacing it,
     * and catches only Exception, not Error.
     */
    static void loadSounds(RoomScreen gameUtils) {
        try {
            SoundManager.load(GameConstants.soundFacePunch, 100, "/Audio/facepunch.wav", 1);
            SoundManager.load(GameConstants.soundFootHurt, 100, "/Audio/foothurt.wav", 1);
            SoundManager.load(GameConstants.soundAngry, 100, "/Audio/angry.wav", 1);
            SoundManager.load(GameConstants.soundSlap, 100, "/Audio/slap.wav", 1);
            SoundManager.load(GameConstants.soundBeforeFalling, 100, "/Audio/before falling.wav", 1);
            SoundManager.load(GameConstants.soundBodyFalls, 100, "/Audio/BodyFalls.wav", 1);
            SoundManager.load(GameConstants.soundChewing,
                    100, "/Audio/chewing.wav", 1);
            SoundManager.load(GameConstants.soundSwallow,
                    100, "/Audio/swallow.wav", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
