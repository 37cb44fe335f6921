/*
 * Builds the room's shared positions, best scores and buttons, then runs each activity by swapping
 * currentScene, the background and the objects in GameController's list. Taps and keys are turned
 * into a pending action, and the next update() runs it through act(), which calls one of the start
 * methods. An ended activity sets leaveTimer, which update() counts up until the living room is
 * rebuilt. Scene 4 freezes the controller and only counts down to leaving the gym. Keypad presses
 * move a Cursor whose position is fed back in as pointer presses, drags and releases.
 */
package game;

import com.taltavik.platform2.GameBitmap;
import com.taltavik.platform2.GameMIDlet;
import com.taltavik.platform2.PersistentStore;

import javax.microedition.lcdui.Graphics;

/**
 * View 201, the pet's room. The living room (scene 1) leads to the kitchen (3), the bath (2), the
 * bedroom (5) and the gym (6); each activity's objects live in GameController's list. Buttons only
 * note an action, which update() carries out, so the list is never rebuilt while the game thread
 * walks it.
 */
public final class RoomScene extends GameState {

    /** Tap actions; the gym games are chosen by their Pet rows (13 to 15). */
    private static final int SETTINGS = 21, TALK = 22, BEDROOM = 23, BATH = 24, KITCHEN = 25, GYM = 26, CLOSE = 27,
            BACK = 28, REPEAT = 29, PLATE = 30, ALARM = 31, HORN = 32, MUSIC = 33;

    /**
     * Static so that Pet.afterEat can store the feed time through RoomScene.game; the living room
     * calls its updateStats on every update.
     */
    static Game game;
    private GameController controller;
    /**
     * Drawn first in paint, at 0,0; while it is null nothing is drawn under the objects.
     */
    private GameBitmap background;
    /**
     * Each of these three is loaded on the first visit to its room and reused on later visits.
     */
    private GameBitmap gymBackground;
    private GameBitmap bathBackground;
    private GameBitmap bedroomBackground;
    private SceneButton settingButton;
    private SceneButton mikeButton;
    private SceneButton hungryButton;
    private SceneButton showerButton;
    private SceneButton bedroomButton;
    private SceneButton gymButton;
    private SceneButton closeButton;
    private SceneButton backButton;
    /**
     * Created again on each kitchen visit, from the images the kitchen stage has just loaded.
     */
    private SceneButton repeatButton;
    private SceneButton plateButton;
    /**
     * Created once, together with the gym background; they are shown and tapped only while gymGame
     * is 0.
     */
    private SceneButton treadmillButton;
    private SceneButton pullupsButton;
    private SceneButton cyclingButton;
    /**
     * All three are created again on each bedroom visit; sleepZ is removed from the list when the
     * pet wakes.
     */
    private AlarmClock alarmClock;
    private Gramophone gramophone;
    private SleepOverlay sleepZ;
    /**
     * Set when a gym game starts and cleared by leaveGym; paint shows it and leaveGym saves the
     * bests only while it is set.
     */
    private HighScore gymScore;
    /**
     * At most one talk thread runs at a time: a new one is started only when none is alive.
     */
    private TalkThread talkThread;
    /** Action noted by a tap, carried out by the next update. */
    private int pending;
    /** Bath step last loaded, as GameState.selectedItem. */
    private int bathStep;
    /** The gym game being played, as its Pet row; 0 while choosing. */
    private int gymGame;
    /** Counts up from 1 once an activity has ended; the living room comes back at 45. */
    private int leaveTimer;
    /**
     * True between a select key press and its release; cursorX and cursorY hold the last cursor
     * point sent, so a drag is sent only when the cursor has moved.
     */
    private boolean keyDragging;
    private int cursorX;
    private int cursorY;

    public RoomScene() {
        // Kept true until the constructor ends, so pointerPressed and the select key do nothing
        // while the room is built.
        isLoading = true;
        int w = Screen.screenWidth;
        int h = Screen.screenHeight;
        // Positions first: HighScore, FoodItem, Plate and the gym objects read them when built.
        fadeOrigin = new Point(w / 2, h / 2);
        // Every point is a fraction of the screen; on a 240 by 320 screen, for example,
        // posCentreStand is (120, 51), since 320 * 0.16 = 51.2 is cut to 51.
        posCentreStand = new Point(w / 2, (int) (h * 0.16F));
        posChairA = new Point((int) (w * 0.2F), (int) (h * 0.84F));
        posChairB = new Point(w / 2, (int) (h * 0.84F));
        posChairC = new Point((int) (w * 0.8F), (int) (h * 0.84F));
        posGymBarLow = new Point((int) (w * 0.15F), (int) (h * 0.94F));
        posGymBarHigh = new Point((int) (w * 0.15F), (int) (h * 0.93F));
        posHallEdge = new Point(w / 2, (int) (h * 0.4F));
        posHallLeftEdge = new Point((int) (w * 0.1F), (int) (h * 0.4F));
        posTopRightA = new Point((int) (w * 0.77F), (int) (h * 0.05F));
        posTopRightB = new Point((int) (w * 0.77F), (int) (h * 0.12F));
        posTopRightC = new Point((int) (w * 0.77F), (int) (h * 0.19F));
        // Each score is built from its store key; startGymGame replaces each one with a fresh
        // instance when that game starts.
        skipHighScore = new HighScore("skippingHighScore");
        pullupHighScore = new HighScore("pullupsHighScore");
        cycleHighScore = new HighScore("cyclingHighScore");
        treadmillHighScore = new HighScore("treadmillHighScore");
        // The stored listen time is read once here and parsed as an int; without a stored value
        // the default of 5 stays.
        if (PersistentStore.readData("catListemTime") != null) {
            catListenTime = Integer.parseInt(PersistentStore.readData("catListemTime"));
        }
        game = new Game();

        // The images come first because the buttons below are built from them; the pigeon frames
        // are set before enterLivingRoom adds a Pigeon.
        GameImages.loadLivingRoomImages();
        GameImages.pigeonFrameA = new GameBitmap("images/livingRoom/pigeon1");
        GameImages.pigeonFrameB = new GameBitmap("images/livingRoom/pigeon2");
        // Buttons are centred on screen fractions: on 240 by 320 the settings button sits at (24,
        // 22). The back button takes the same spot, but it is only drawn outside the living room.
        settingButton = new SceneButton((int) (w * 0.1F), (int) (h * 0.07F), GameImages.settingButtonImage);
        closeButton = new SceneButton((int) (w * 0.9F), (int) (h * 0.07F), GameImages.closeButtonImage);
        mikeButton = new SceneButton((int) (w * 0.9F), (int) (h * 0.21F), GameImages.mikeButtonImage);
        hungryButton = new SceneButton((int) (w * 0.9F), (int) (h * 0.36F), GameImages.hungryButtonImage);
        showerButton = new SceneButton((int) (w * 0.9F), (int) (h * 0.5F), GameImages.showerButtonImage);
        bedroomButton = new SceneButton((int) (w * 0.9F), (int) (h * 0.64F), GameImages.bedroomButtonImage);
        gymButton = new SceneButton((int) (w * 0.9F), (int) (h * 0.78F), GameImages.gymButtonImage);
        backButton = new SceneButton((int) (w * 0.1F), (int) (h * 0.07F), new GameBitmap("images/buttons/back.png"));

        controller = new GameController();
        // The first scene is the living room; isLoading is cleared only after it has been built.
        enterLivingRoom();
        isLoading = false;
    }

    /* Activities */

    private void enterLivingRoom() {
        currentScene = 1;
        // Clearing gymGame and leaveTimer lets buttonAt offer the living room buttons again and
        // stops any countdown to leaving.
        gymGame = 0;
        leaveTimer = 0;
        // Gestures are switched on only for the treadmill, so they are switched off on every
        // return here.
        GameMIDlet.instance.disableGestures();
        SoundManager.loadHallSounds();
        background = GameImages.livingRoomImage;
        placePet(Screen.screenWidth / 2, Screen.screenHeight / 2);
        Pet.instance.setIdleState();
        controller.loadStage(1);
        // Duck and Pigeon are added after stage 1 is loaded, and the gym images are let go whether
        // or not the gym was visited.
        GameController.hud.showTrail = false;
        GameController.gameObjects.add(new Duck());
        GameController.gameObjects.add(new Pigeon());
        GameImages.unloadTreadmillImages();
        GameImages.unloadPullUpImages();
        GameImages.unloadCyclingImages();
    }

    private void startKitchen() {
        currentScene = 3;
        // Kept null while the kitchen stage loads, so paint draws no background until the kitchen
        // image is set.
        background = null;
        GameController.gameObjects.clear();
        load(3);
        // KitchenTable has just loaded the kitchen images and sounds.
        background = GameImages.kitchenBgImage;
        repeatButton = new SceneButton((int) (Screen.screenWidth * 0.9F), (int) (Screen.screenHeight * 0.07F), GameImages.repeatButtonImage);
        plateButton = new SceneButton((int) (Screen.screenWidth * 0.9F), (int) (Screen.screenHeight * 0.6F), GameImages.plateButtonImage);
    }

    /**
     * A plate flies from the plate button at the pet's head and breaks there.
     */
    private void throwPlate() {
        // The target is a third of the frame height above the pet's centre, which falls in the
        // head band. With a 120 pixel frame centred at y 200, the target is y 160, and the head
        // spans 140 to 176.
        Plate plate = new Plate(plateButton.centerX, plateButton.centerY);
        plate.applyThrow(new Point(Pet.instance.position.x, Pet.instance.position.y - Pet.instance.animation.getFrameHeight() / 3));
        GameController.gameObjects.add(plate);
    }

    private void startBath() {
        currentScene = 2;
        // Only the background is cached; the tool images are loaded again on every bath visit.
        if (bathBackground == null) {
            bathBackground = new GameBitmap("images/bathroom/bg");
        }
        background = bathBackground;
        GameImages.brushImages = new GameBitmap[] { new GameBitmap("images/bathroom/brush") };
        GameImages.scrubButtonImage = GameImages.brushImages[0];
        GameImages.shampooImages = new GameBitmap[] { new GameBitmap("images/bathroom/shampoo"), new GameBitmap("images/bathroom/shampooOpen") };
        GameImages.hintImage = new GameBitmap("images/bathroom/drop");
        GameImages.spongeImages = new GameBitmap[] { new GameBitmap("images/bathroom/sponge") };
        GameImages.trailImage = new GameBitmap("images/bathroom/foam");
        SoundManager.loadBathroomSounds();
        placePet(Screen.screenWidth / 2, (int) (Screen.screenHeight * 0.6F));
        // The steps' static flags are left over from the last bath.
        Scrubber.cleaningDone = false;
        TrailEffect.active = false;
        Shampoo.fadingOut = false;
        // With selectedItem at 1001 and bathStep at 0, the next updateBath sees a change and loads
        // the scrub stage, 433.
        selectedItem = 1001;
        bathStep = 0;
    }

    /**
     * Loads the stage of each bath step once: scrub (433), item (432), foam (431), shower. The
     * bath ends when the foam has washed off and the item fades out.
     */
    private void updateBath() {
        // Each change of selectedItem loads its stage once: 1003, for example, loads 431, and any
        // value other than 1001 to 1003 loads the trailEffectId stage. Once leaveTimer is running,
        // no stage is loaded.
        if (selectedItem != bathStep && leaveTimer == 0) {
            bathStep = selectedItem;
            load(bathStep == 1001 ? 433 : bathStep == 1002 ? 432 : bathStep == 1003 ? 431 : IdConstants.trailEffectId);
        }
        // The leaveTimer guard makes this run once per bath: the time is stored, the low flags are
        // cleared, the swipe tutorial is marked as done, and the countdown starts.
        if (Shampoo.fadingOut && leaveTimer == 0) {
            game.setLastBathTime(System.currentTimeMillis());
            bathLowNotified = false;
            Game.bathEmptyNotified = false;
            PersistentStore.saveData("swipeTuts", "true");
            SwipeHint.tutsEnabled = false;
            leaveTimer = 1;
        }
    }

    private void startBedroom() {
        currentScene = 5;
        // The clock and gramophone images are loaded only once, with the background.
        if (bedroomBackground == null) {
            bedroomBackground = new GameBitmap("images/bedroom/bg");
            GameImages.clockImageA = new GameBitmap("images/bedroom/clock1");
            GameImages.clockImageB = new GameBitmap("images/bedroom/clock2");
            GameImages.gramophoneImageA = new GameBitmap("images/bedroom/gramophone1");
            GameImages.gramophoneImageB = new GameBitmap("images/bedroom/gramophone2");
        }
        background = bedroomBackground;
        SoundManager.loadBedroomSounds();
        GameController.gameObjects.clear();
        GameController.gameObjects.add(alarmClock = new AlarmClock());
        GameController.gameObjects.add(gramophone = new Gramophone());
        GameController.gameObjects.add(sleepZ = new SleepOverlay());
        placePet(Screen.screenWidth / 2, (int) (Screen.screenHeight * 0.75F));
        // The pet starts asleep, with the gramophone playing; wake() stops that sound.
        Pet.instance.sleep();
        SoundManager.playSound(IdConstants.soundGramophone);
    }

    /**
     * Ends the night: the time is stored and the pet wakes, with the sound of what woke it.
     */
    private void wake(Integer sound) {
        // The pet wakes only once per night; buttonAt also offers no buttons while the countdown
        // runs.
        if (leaveTimer != 0) {
            return;
        }
        game.setLastSleepTime(System.currentTimeMillis());
        sleepLowNotified = false;
        Game.sleepEmptyNotified = false;
        // Only the sleep overlay is removed; the clock and the gramophone stay until the living
        // room is rebuilt.
        GameController.gameObjects.remove(sleepZ);
        SoundManager.stopSound(IdConstants.soundGramophone);
        if (sound != null) {
            SoundManager.playSound(sound);
        }
        if (sound == IdConstants.soundAirhorn) {
            SoundManager.playSound(IdConstants.soundScared);
        }
        Pet.instance.wake();
        leaveTimer = 1;
    }

    private void startGym() {
        currentScene = 6;
        // A gymGame of 0 means the game is being chosen, so the three game buttons are shown and
        // can be tapped.
        gymGame = 0;
        if (gymBackground == null) {
            gymBackground = new GameBitmap("images/gym/bg");
            GameImages.scorePanel = new GameBitmap("images/gym/scorePanel");
            treadmillButton = new SceneButton((int) (Screen.screenWidth * 0.85F), (int) (Screen.screenHeight * 0.35F), new GameBitmap("images/gym/treadmillButton"));
            pullupsButton = new SceneButton((int) (Screen.screenWidth * 0.85F), (int) (Screen.screenHeight * 0.55F), new GameBitmap("images/gym/pullupsButton"));
            cyclingButton = new SceneButton((int) (Screen.screenWidth * 0.85F), (int) (Screen.screenHeight * 0.75F), new GameBitmap("images/gym/cyclingButton"));
        }
        background = gymBackground;
        // Every loaded sound is dropped; each game loads its own sounds when it starts.
        SoundManager.removeAllSounds();
        GameController.gameObjects.clear();
        placePet(Screen.screenWidth / 2, Screen.screenHeight / 2);
    }

    /**
     * Starts one gym game with a fresh score. The tutorial flags left by another game are cleared
     * first, so each game's hint takes its own branch.
     */
    private void startGymGame(int row) {
        // These flags are also changed by the game objects, for example by PullUpMarker's
        // constructor.
        TapTutorial.cyclingActive = false;
        TapTutorial.tutorialActive = false;
        CyclingMarker.started = false;
        GameController.gameObjects.clear();
        gymGame = row;
        // The treadmill is the only game that turns gestures on, because onSwipe steers its
        // marker.
        if (row == Pet.RUN) {
            GameImages.treadmillBeltImage = new GameBitmap("images/gym/treadmill/belt");
            GameImages.treadmillBarImage = new GameBitmap("images/gym/treadmill/bar");
            GameImages.treadmillMachineImage = new GameBitmap("images/gym/treadmill/machine");
            SoundManager.loadTreadmillSounds();
            // The new score goes into the shared static as well, so that objects reading it, such
            // as PullUpMarker with pullupHighScore, see the score for this run.
            gymScore = treadmillHighScore = new HighScore("treadmillHighScore");
            Pet.instance.setExercise(row, gymScore, IdConstants.soundTreadmill);
            load(420);
            load(421);
            GameMIDlet.instance.enableGestures();
        } else if (row == Pet.PULLUP) {
            GameImages.pullUpMarkerImage = new GameBitmap("images/gym/pullups/marker");
            GameImages.pullUpBarImage = new GameBitmap("images/gym/pullups/bar");
            GameImages.pullUpBandImage = new GameBitmap("images/gym/pullups/band");
            GameImages.pullUpTargetImage = new GameBitmap("images/gym/pullups/target");
            SoundManager.loadPullupsSounds();
            gymScore = pullupHighScore = new HighScore("pullupsHighScore");
            Pet.instance.setExercise(row, gymScore, null);
            // Pull-ups is the only game that moves the pet, to 40% of the screen width.
            placePet((int) (Screen.screenWidth * 0.4F), Screen.screenHeight / 2);
            load(430);
            load(422);
        } else {
            GameImages.cyclingMarkerImage = new GameBitmap("images/gym/cycling/marker");
            GameImages.cyclingBarImage = new GameBitmap("images/gym/cycling/bar");
            GameImages.cyclingBikeImage = new GameBitmap("images/gym/cycling/bike");
            GameImages.cyclingHitImage = new GameBitmap("images/gym/cycling/target");
            GameImages.cyclingTargetImage = new GameBitmap("images/gym/cycling/target");
            SoundManager.loadCyclingSounds();
            gymScore = cycleHighScore = new HighScore("cyclingHighScore");
            Pet.instance.setExercise(row, gymScore, IdConstants.soundBicycle);
            load(429);
            load(423);
        }
        // Puts the pet on the row it was just given and starts that exercise's sound, if the game
        // has one.
        Pet.instance.resumeExercise();
    }

    /**
     * A game left early keeps its best too.
     */
    private void leaveGym() {
        // Once any game has been played, the bests of all three scores are saved, each under its
        // own key.
        if (gymScore != null) {
            treadmillHighScore.saveBest("treadmillHighScore");
            pullupHighScore.saveBest("pullupsHighScore");
            cycleHighScore.saveBest("cyclingHighScore");
        }
        gymScore = null;
        enterLivingRoom();
    }

    /**
     * The hud is taken out first, since every loadStage appends it again.
     */
    private void load(int id) {
        // Without this removal, each stage load would add another copy of the hud to the list.
        GameController.gameObjects.remove(GameController.hud);
        controller.loadStage(id);
    }

    private void placePet(int x, int y) {
        Pet.instance.position.x = x;
        Pet.instance.position.y = y;
    }

    private void act(int action) {
        // Raised while the action runs, so taps that arrive in the meantime are dropped.
        isLoading = true;
        switch (action) {
            case SETTINGS:
                // After a view change, update returns as soon as act ends, so this room is not
                // updated any further.
                ViewManager.changeView(202);
                break;
            case CLOSE:
                GameMIDlet.instance.exit();
                break;
            case TALK:
                if (talkThread == null || !talkThread.isAlive()) {
                    talkThread = new TalkThread(this);
                    talkThread.start();
                }
                break;
            case KITCHEN:
                startKitchen();
                break;
            case BATH:
                startBath();
                break;
            case BEDROOM:
                startBedroom();
                break;
            case GYM:
                startGym();
                break;
            case Pet.RUN:
            case Pet.PULLUP:
            case Pet.CYCLE:
                startGymGame(action);
                break;
            case REPEAT:
                // The kitchen stage starts over on an emptied list, with no other kitchen state
                // reset.
                GameController.gameObjects.clear();
                load(3);
                break;
            case PLATE:
                throwPlate();
                break;
            case ALARM:
                wake(IdConstants.soundAlarmClock);
                break;
            case HORN:
                wake(IdConstants.soundAirhorn);
                break;
            case MUSIC:
                // Toggles the gramophone, starting or stopping its sound to match.
                gramophone.active = !gramophone.active;
                if (gramophone.active) {
                    SoundManager.playSound(IdConstants.soundGramophone);
                } else {
                    SoundManager.stopSound(IdConstants.soundGramophone);
                }
                break;
            case BACK:
                // In the bedroom, going back wakes the pet without a sound and leaves after the
                // countdown; from the gym the scores are saved first; any other room returns at
                // once.
                if (currentScene == 5) {
                    wake(null);
                } else if (currentScene == 6) {
                    leaveGym();
                } else {
                    enterLivingRoom();
                }
                break;
        }
        isLoading = false;
    }

    /**
     * The action of the button under (x, y) in the current scene, or 0.
     */
    private int buttonAt(int x, int y) {
        // The first button that contains the point wins, so overlapping buttons resolve in this
        // order. The living room is checked before the countdown guard, since it has no countdown.
        if (currentScene == 1) {
            if (settingButton.contains(x, y)) return SETTINGS;
            if (mikeButton.contains(x, y)) return TALK;
            if (hungryButton.contains(x, y)) return KITCHEN;
            if (showerButton.contains(x, y)) return BATH;
            if (bedroomButton.contains(x, y)) return BEDROOM;
            if (gymButton.contains(x, y)) return GYM;
            if (closeButton.contains(x, y)) return CLOSE;
            return 0;
        }
        // Nothing but Back is tappable once an activity has ended or a gym game was lost to
        // misses.
        if (currentScene == 4 || leaveTimer != 0) {
            return 0;
        }
        if (backButton.contains(x, y)) return BACK;
        if (currentScene == 3) {
            if (repeatButton.contains(x, y)) return REPEAT;
            if (plateButton.contains(x, y)) return PLATE;
        } else if (currentScene == 5) {
            if (isOn(alarmClock, x, y)) return ALARM;
            if (isOn(gramophone, x, y)) return MUSIC;
            // Any tap on the sleeping pet's head or body is taken as the airhorn.
            if (Pet.instance.isTouchingHead(x, y) || Pet.instance.isTouchingBody(x, y)) return HORN;
        } else if (currentScene == 6 && gymGame == 0) {
            if (treadmillButton.contains(x, y)) return Pet.RUN;
            if (pullupsButton.contains(x, y)) return Pet.PULLUP;
            if (cyclingButton.contains(x, y)) return Pet.CYCLE;
        }
        return 0;
    }

    private static boolean isOn(GameEntity e, int x, int y) {
        // The box is the current frame around the centre, edges included: a 60 by 40 frame at
        // (100, 100) covers x 70 to 130 and y 80 to 120.
        return Math.abs(x - e.position.x) <= e.animation.getFrameWidth() / 2 && Math.abs(y - e.position.y) <= e.animation.getFrameHeight() / 2;
    }

    /* Scene */

    public final void update() {
        Cursor.update();
        // While select is held, cursor movement is passed on as a drag to the new point.
        if (keyDragging && Cursor.position != null && (Cursor.position.x != cursorX || Cursor.position.y != cursorY)) {
            cursorX = Cursor.position.x;
            cursorY = Cursor.position.y;
            pointerEvent(0, cursorX, cursorY);
        }
        if (pending != 0) {
            // Cleared before act runs, so the action runs only once and a tap during act is still
            // dropped by isLoading.
            int action = pending;
            pending = 0;
            act(action);
            if (Screen.currentCanvas != this) {
                return;
            }
        }
        if (currentScene == 4) {
            // Too many misses: the score stays up a moment, then the room comes back.
            if (++leaveTimer > 45) {
                leaveGym();
            }
            return;
        }
        controller.update();
        if (currentScene == 1) {
            game.updateStats();
        } else if (currentScene == 2) {
            updateBath();
        }
        // Starting at 1, the count passes 45 on the 45th update after the activity ended.
        if (leaveTimer != 0 && ++leaveTimer > 45) {
            enterLivingRoom();
        }
    }

    public final void paint(Graphics g, float f) {
        int w = Screen.screenWidth;
        int h = Screen.screenHeight;
        if (background != null) {
            GameBitmap.drawBitmap(g, background, 0, 0);
        }
        // Layers from the bottom: background, this room's machine images, the controller's
        // objects, buttons, the kitchen cross, the gym choices, the score, then the cursor.
        if (currentScene == 1) {
            // The slice strip runs behind the column of room buttons.
            for (int y = mikeButton.centerY; y < gymButton.centerY + GameImages.slice1ButtonImage.getHeight(); y += GameImages.slice1ButtonImage.getHeight()) {
                GameBitmap.drawBitmap(g, GameImages.slice1ButtonImage, mikeButton.centerX - GameImages.slice1ButtonImage.getWidth() / 2, y - GameImages.slice1ButtonImage.getHeight() / 2);
            }
        } else if (gymGame == Pet.RUN) {
            GameBitmap.drawBitmap(g, GameImages.treadmillBeltImage, w / 2 - GameImages.treadmillBeltImage.getWidth() / 2, (int) (h * 0.7F));
            GameBitmap.drawBitmap(g, GameImages.treadmillBarImage, posGymBarLow.x, posGymBarLow.y - GameImages.treadmillBarImage.getHeight() / 2);
        } else if (gymGame == Pet.CYCLE) {
            GameBitmap.drawBitmap(g, GameImages.cyclingBikeImage, w / 2 - GameImages.cyclingBikeImage.getWidth() / 2, (int) (h * 0.62F));
            GameBitmap.drawBitmap(g, GameImages.cyclingBarImage, posGymBarHigh.x, posGymBarHigh.y - GameImages.cyclingBarImage.getHeight() / 2);
        }
        controller.paint(g);
        if (currentScene == 1) {
            settingButton.draw(g);
            mikeButton.draw(g);
            hungryButton.draw(g);
            showerButton.draw(g);
            bedroomButton.draw(g);
            gymButton.draw(g);
            closeButton.draw(g);
        } else {
            backButton.draw(g);
        }
        if (currentScene == 3) {
            repeatButton.draw(g);
            plateButton.draw(g);
            if (Pet.instance.animation.currentSequence == Pet.REFUSE) {
                // The cross sits at the top of the pet's frame while the pet is refusing.
                GameBitmap.drawBitmap(g, GameImages.wrongCrossImage, Pet.instance.position.x - GameImages.wrongCrossImage.getWidth() / 2,
                        Pet.instance.position.y - Pet.instance.animation.getFrameHeight() / 2);
            }
        } else if (currentScene == 6 && gymGame == 0) {
            treadmillButton.draw(g);
            pullupsButton.draw(g);
            cyclingButton.draw(g);
        }
        if (gymScore != null) {
            gymScore.paint(g);
        }
        Cursor.paint(g);
    }

    public final void pointerPressed(int x, int y) {
        // Taps are dropped while loading or while an action waits, so two taps cannot queue two
        // scene changes.
        if (isLoading || pending != 0) {
            return;
        }
        // A button takes the tap first; only a tap that hits no button, outside scene 4, reaches
        // the room's objects.
        int action = buttonAt(x, y);
        if (action != 0) {
            pending = action;
        } else if (currentScene != 4) {
            controller.pointerPressed(x, y);
        }
    }

    public final void pointerReleased(int x, int y) {
        if (currentScene != 4) {
            controller.pointerReleased(x, y);
        }
    }

    public final void pointerEvent(int id, int x, int y) {
        if (currentScene != 4) {
            // Every pointer event is passed to the controller as a drag, whatever its id.
            controller.pointerDragged(x, y);
        }
    }

    /**
     * The Back command: from an activity back to the living room.
     */
    public final void onBack() {
        // Back is only queued from an activity that is still running and when no other action is
        // waiting.
        if (currentScene != 1 && currentScene != 4 && leaveTimer == 0 && pending == 0) {
            pending = BACK;
        }
    }

    /**
     * Swipes steer the treadmill marker.
     */
    public final void onSwipe(int code) {
        if (gymGame == Pet.RUN && currentScene == 6) {
            // Swipes only set the direction of the treadmill marker; its speed stays the same.
            if (code == 118) {
                TreadmillMarker.speed = -Math.abs(TreadmillMarker.speed);
            } else if (code == 119) {
                TreadmillMarker.speed = Math.abs(TreadmillMarker.speed);
            }
        }
    }

    /**
     * Keypad: the cursor moves, select taps and drags at it, the left soft key goes back, and left
     * and right steer the treadmill.
     */
    public final void keyPressed(int code) {
        Cursor.keyPressed(code);
        // Both steering keys go through onSwipe, so they also act only during the treadmill game.
        if (code == 101) {
            onBack();
        } else if (code == 116) {
            onSwipe(118);
        } else if (code == 117) {
            onSwipe(119);
        } else if ((code == 108 || code == 103) && !isLoading && Cursor.position != null) {
            keyDragging = true;
            cursorX = Cursor.position.x;
            cursorY = Cursor.position.y;
            pointerPressed(cursorX, cursorY);
        }
    }

    public final void keyReleased(int code) {
        Cursor.keyReleased(code);
        // A release is sent only for a press that started a drag.
        if ((code == 108 || code == 103) && keyDragging) {
            keyDragging = false;
            pointerReleased(Cursor.position.x, Cursor.position.y);
        }
    }

    public final void onPause() {
        // Every sound is dropped and gestures are switched off on pause.
        SoundManager.removeAllSounds();
        GameMIDlet.instance.disableGestures();
    }
}
