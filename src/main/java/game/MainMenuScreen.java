/*
 * Builds the options menu. The constructor loads every button image and places a SceneButton for
 * each one, in a column on the left at fixed fractions of the screen height and in a row along the
 * bottom. pointerPressed() tests the tap against the buttons in a fixed order. A hit then opens a
 * URL or the feedback form, switches view after dropping all buttons and images, flips the sound
 * flag, or raises a pending flag. update() runs the cursor and handles one pending flag per frame
 * with a blocking prompt, and two key codes act as a tap at the shared Cursor.
 */
package game;

import com.taltavik.platform2.GameBitmap;
import com.taltavik.platform2.GameMIDlet;
import com.taltavik.platform2.PersistentStore;
import com.taltavik.platform2.PlatformService;

import javax.microedition.lcdui.Graphics;

public final class MainMenuScreen extends Scene {
    
    /* Fields */
    static boolean tutorialOn;
    
    /* Instance Fields */
    private GameBitmap backImage;
    private GameBitmap backgroundImage;
    private SceneButton backButton;
    
    private GameBitmap creditsImage;
    private SceneButton creditsButton;
    
    private GameBitmap moreGamesImage;
    private SceneButton moreGamesButton;
    
    private GameBitmap feedbackImage;
    private SceneButton feedbackButton;
    
    private GameBitmap helpImage;
    private SceneButton helpButton;
    
    private GameBitmap facebookImage;
    private SceneButton facebookButton;
    
    private GameBitmap twitterImage;
    private SceneButton twitterButton;
    
    private GameBitmap googleImage;
    private SceneButton googleButton;
    
    private GameBitmap soundOnImage;
    private GameBitmap soundOffImage;
    private SceneButton soundOnButton;
    private SceneButton soundOffButton;
    
    private GameBitmap timerImage;
    private SceneButton timerButton;
    
    private GameBitmap tutsOnImage;
    private GameBitmap tutsAltImage;
    private SceneButton tutsOnButton;
    private SceneButton tutsAltButton;
    
    private Point tutsPos;
    private Point timerPos;
    private Point facebookPos;
    private Point twitterPos;
    private Point googlePos;
    private Point soundOnPos;
    private Point soundOffPos;
    private Point moreGamesPos;
    private Point helpPos;
    private Point feedbackPos;
    private Point creditsPos;
    private Point backButtonPos;
    /**
     * Set by a tap and cleared by the next update(), once the prompt has been shown.
     */
    private boolean tutorialPromptPending;
    private boolean listenTimeInputPending;
    
    /* Methods */
    public MainMenuScreen() {
        
        /* Instantiaiton */
        backgroundImage = new GameBitmap("images/play/bg.png");
        backImage = new GameBitmap("images/menuButtons/back.png");
        creditsImage = new GameBitmap("images/menuButtons/credits.png");
        moreGamesImage = new GameBitmap("images/menuButtons/moreGames.png");
        feedbackImage = new GameBitmap("images/menuButtons/feedback.png");
        helpImage = new GameBitmap("images/menuButtons/help.png");
        facebookImage = new GameBitmap("images/menuButtons/facebook.png");
        twitterImage = new GameBitmap("images/menuButtons/twitter.png");
        googleImage = new GameBitmap("images/menuButtons/google.png");
        timerImage = new GameBitmap("images/menuButtons/timer.png");
        tutsAltImage = new GameBitmap("images/menuButtons/tutsOn.png");
        tutsOnImage = new GameBitmap("images/menuButtons/tutsOn.png");
        soundOnImage = new GameBitmap("images/buttons/soundOn.png");
        soundOffImage = new GameBitmap("images/buttons/soundOff.png");
        
        /* Base Positions */
        backButtonPos = new Point((int) (backImage.getWidth() * 1.1F), 
            (int) (Screen.screenHeight * 0.7F));
        // The left column shares x = 1.1 × the back image width, e.g. 44 for a 40-pixel-wide
        // image. Its y fractions run 0.1, 0.24, 0.4, 0.55 and 0.7, from credits down to back.
        helpPos = new Point((int) (backImage.getWidth() * 1.1F), 
            (int) (Screen.screenHeight * 0.24F));
        feedbackPos = new Point((int) (backImage.getWidth() * 1.1F), 
            (int) (Screen.screenHeight * 0.4F));
        creditsPos = new Point((int) (backImage.getWidth() * 1.1F), 
            (int) (Screen.screenHeight * 0.1F));
        moreGamesPos = new Point((int) (backImage.getWidth() * 1.1F), 
            (int) (Screen.screenHeight * 0.55F));
        // Bottom-row items are centred on a width fraction: at 0.24 on a 360-wide screen with a
        // 40-wide image, x = 86.4 - 20 = 66 after the int cast.
        facebookPos = new Point((int) (Screen.screenWidth * 0.24 - facebookImage.getWidth() / 2), 
            (int) (Screen.screenHeight * 0.855F));
        twitterPos = new Point((int) (Screen.screenWidth * 0.41 - twitterImage.getWidth() / 2), 
            (int) (Screen.screenHeight * 0.92F));
        googlePos = new Point((int) (Screen.screenWidth * 0.575 - googleImage.getWidth() / 2), 
            (int) (Screen.screenHeight * 0.85F));
        timerPos = new Point((int) (Screen.screenWidth * 0.755 - timerImage.getWidth() / 2), 
            (int) (Screen.screenHeight * 0.92));
        tutsPos = new Point((int) (Screen.screenWidth * 0.925 - tutsOnImage.getWidth() / 2), 
            (int) (Screen.screenHeight * 0.85F));
        // Sound on and sound off share one spot, and paint() draws only one of them at a time.
        soundOnPos = new Point((int) (Screen.screenWidth * 0.18 - soundOnImage.getWidth() / 2), 
            (int) (Screen.screenHeight * 0.09F));
        soundOffPos = new Point((int) (Screen.screenWidth * 0.18 - soundOffImage.getWidth() / 2), 
            (int) (Screen.screenHeight * 0.09F));
        
        /* Buttons */
        backButton = new SceneButton(backButtonPos.x, backButtonPos.y, backImage);
        creditsButton = new SceneButton(creditsPos.x, creditsPos.y, creditsImage);
        moreGamesButton = new SceneButton(moreGamesPos.x, moreGamesPos.y, moreGamesImage);
        feedbackButton = new SceneButton(feedbackPos.x, feedbackPos.y, feedbackImage);
        helpButton = new SceneButton(helpPos.x, helpPos.y, helpImage);
        facebookButton = new SceneButton(facebookPos.x, facebookPos.y, facebookImage);
        twitterButton = new SceneButton(twitterPos.x, twitterPos.y, twitterImage);
        googleButton = new SceneButton(googlePos.x, googlePos.y, googleImage);
        timerButton = new SceneButton(timerPos.x, timerPos.y, timerImage);
        // Both tutorial buttons sit at tutsPos and load the same image file, so both states look
        // the same.
        tutsOnButton = new SceneButton(tutsPos.x, tutsPos.y, tutsOnImage);
        tutsAltButton = new SceneButton(tutsPos.x, tutsPos.y, tutsAltImage);
        soundOnButton = new SceneButton(soundOnPos.x, soundOnPos.y, soundOnImage);
        soundOffButton = new SceneButton(soundOffPos.x, soundOffPos.y, soundOffImage);
    }
    
    /* Instance Methods */
    private void clearButtons() {
        backButton = null;
        creditsButton = null;
        moreGamesButton = null;
        feedbackButton = null;
        helpButton = null;
        facebookButton = null;
        twitterButton = null;
        googleButton = null;
        timerButton = null;
        tutsOnButton = null;
        tutsAltButton = null;
        soundOnButton = null;
        soundOffButton = null;
    }
    
    private void clearImages() {
        backgroundImage = null;
        backImage = null;
        creditsImage = null;
        moreGamesImage = null;
        feedbackImage = null;
        helpImage = null;
        facebookImage = null;
        twitterImage = null;
        googleImage = null;
        timerImage = null;
        tutsAltImage = null;
        tutsOnImage = null;
        soundOnImage = null;
        soundOffImage = null;
    }
    
    public final void update() {
        
        // The cursor is updated every frame, including frames that show a prompt.
        Cursor.update();
        
        if (listenTimeInputPending) {
            // getUserInput blocks for text entry; a non-numeric or null answer makes parseInt
            // throw NumberFormatException.
            try {
                
                // Get Time
                int i = Integer.parseInt(GameMIDlet.instance.getUserInput("Listen Time (5-10 sec):"));
                
                // Check Value
                if (i >= 5 && i <= 10) {
                    // Only values from 5 to 10 inclusive are stored. For example, 7 is kept, while
                    // 12 shows the error and leaves the old value, which the save below writes
                    // back unchanged.
                    GameState.catListenTime = i;
                    
                } else {
                    PlatformService.showMessage("Error", 
                        "Please enter Valid Value between 5 to 10 seconds");
                }
                
                // Save Time
                PersistentStore.saveData("catListemTime", String.valueOf(GameState.catListenTime));
                
            } catch (NumberFormatException e) {
                PlatformService.showMessage("Error", 
                    "Please enter Valid Value between 5 to 10 seconds");
                e.printStackTrace();
                
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // Cleared whatever the outcome, so each timer tap prompts once.
            listenTimeInputPending = false;
            
        } else if (tutorialPromptPending) {
            // The answer sets the static tutorialOn directly, so the choice outlives this screen;
            // both branches clear the pending flag.
            if (PlatformService.confirm("Tutorial?", "Want To Start Tutorial?")) {
                tutorialOn = true;
                tutorialPromptPending = false;
                
            } else {
                tutorialOn = false;
                tutorialPromptPending = false;
            }
        }
    }
    
    public final void paint(Graphics graphics, float f) {
        
        // Draw background
        GameBitmap.drawBitmap(graphics, backgroundImage, 0, 0);
        
        // Draw buttons
        backButton.draw(graphics);
        creditsButton.draw(graphics);
        helpButton.draw(graphics);
        feedbackButton.draw(graphics);
        moreGamesButton.draw(graphics);
        facebookButton.draw(graphics);
        twitterButton.draw(graphics);
        googleButton.draw(graphics);
        timerButton.draw(graphics);
        // Both tutorial buttons share one position, so only the one matching tutorialOn is drawn.
        if (tutorialOn) {
            tutsOnButton.draw(graphics);
        } else {
            tutsAltButton.draw(graphics);
        }
        
        // The sound icon is chosen from SoundManager.soundsPaused every frame, so a toggle shows
        // on the next paint.
        if (SoundManager.soundsPaused) {
            soundOffButton.draw(graphics);
        } else {
            soundOnButton.draw(graphics);
        }
        
        // Draw Cursor
        Cursor.paint(graphics);
    }
    
    public final void pointerPressed(int x, int y) {
        
        // In this else-if chain the first matching button wins where hit areas overlap. Credits,
        // back and help drop the buttons and images before changing view.
        if (creditsButton.contains(x, y)) {
            clearButtons();
            clearImages();
            ViewManager.changeView(203);
            
        } else if (feedbackButton.contains(x, y)) {
            GameMIDlet.instance.showFeedbackForm();
            
        } else if (moreGamesButton.contains(x, y)) {
            PlatformService.openURL("http://www.studio.example/moreapps.php");
            
        } else if (backButton.contains(x, y)) {
            clearButtons();
            clearImages();
            ViewManager.changeView(201);
            
        } else if (facebookButton.contains(x, y)) {
            PlatformService.openURL("http://www.facebook.com/ExampleStudio");
            
        } else if (twitterButton.contains(x, y)) {
            PlatformService.openURL("https://twitter.com/ExampleStudio");
            
        } else if (googleButton.contains(x, y)) {
            PlatformService.openURL("https://plus.google.com/000000000000000000000");
            
        } else if (helpButton.contains(x, y)) {
            clearImages();
            clearButtons();
            ViewManager.changeView(204);
            
        } else if (timerButton.contains(x, y)) {
            // Taps only raise flags; the prompts themselves appear in the next update().
            listenTimeInputPending = true;
            
        } else if (tutsOnButton.contains(x, y)) {
            tutorialPromptPending = true;
            
        } else if (soundOffButton.contains(x, y)) {
            // soundOffButton is in the same spot as soundOnButton, so this one test toggles the
            // flag whichever icon is shown.
            if (SoundManager.soundsPaused) {
                SoundManager.soundsPaused = false;
                
            } else {
                SoundManager.soundsPaused = true;
            }
        }
    }
    
    public final void pointerReleased(int x, int y) {
    }
    
    public final void pointerEvent(int type, int x, int y) {
    }
    
    public final void onBack() {
    }
    
    public final void onSwipe(int code) {
    }
    
    public final void keyPressed(int keyCode) {
        
        Cursor.keyPressed(keyCode);
        // These two key codes act as select: a tap at the cursor position, ignored while
        // GameState.isLoading is set.
        if (keyCode == 108 || keyCode == 103) {
            
            // Treat these keys as a tap at the cursor position
            if (!GameState.isLoading) {
                pointerPressed(Cursor.position.x, Cursor.position.y);
            }
        }
    }
    
    public final void keyReleased(int keyCode) {
        
        Cursor.keyReleased(keyCode);
        if (keyCode == 108 || keyCode == 103) {
            
            // The release at the cursor is skipped when the cursor is over the sound button;
            // pointerReleased has an empty body here.
            if (!soundOffButton.contains(Cursor.position.x, Cursor.position.y)) {
                if (!GameState.isLoading) {
                    pointerReleased(Cursor.position.x, Cursor.position.y);
                }
            }
        }
    }
    
    public final void onPause() {
    }
}
