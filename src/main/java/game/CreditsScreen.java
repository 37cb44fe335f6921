/*
 * Shows a scrolling credits screen. The constructor builds a tree of TextPanel and TitleText
 * nodes, lays it out at a starting y, and loads the back button and the background. Each update()
 * moves the scroll position up by scrollSpeed, adds any drag offset from the pointer, and lays the
 * tree out again. paint() draws the background, then the text, then the back button. Held keys
 * change scrollSpeed, touch moves set dragOffset, and the back button, the back action or one key
 * switch to view 202; onPause() drops the fonts and images.
 */
package game;

import com.taltavik.platform2.GameBitmap;

import javax.microedition.lcdui.Graphics;

public final class CreditsScreen extends Scene {
    
    /* Static Fields */
    private static float initialScroll = Screen.screenHeight * 0.7F;
    
    /* Instance Fields */
    private Node2D textList;
    
    private Point backPosition;
    private GameBitmap backImage;
    private GameBitmap backgroundImage;
    
    /**
     * scrollY starts at initialScroll, which is 70% of the screen height (224 on a 320-pixel-high
     * screen), and it is the y passed to layout() on every update.
     */
    private float scrollY;
    private float scrollSpeed;
    /**
     * Pixels added to scrollY on every update. pointerEvent sets it to the y change of the last
     * move, and it stays until the next move, a press or a release changes it.
     */
    private float dragOffset;
    /**
     * Pointer y from the last press or move, used as the base for the next dragOffset.
     */
    private float lastTouchY;
    
    /* Methods */
    public CreditsScreen() {
        
        // Starts at one pixel per update; positive values move the text upwards because update()
        // subtracts the speed.
        scrollSpeed = 1.0F;
        scrollY = initialScroll;
        
        /* Set Fonts */
        TextPanel.setFont(new BitmapFont("fonts/scoreFont"), 10);
        // Both fonts are set before any text node below is created.
        TitleText.setFont(new BitmapFont("fonts/orangeFont"), 5);
        
        /* Nodes */
        TextPanel version = new TextPanel("Talking Parrot Coco");
        version.addChild(new TitleText("Version 1"));
        
        TextPanel copyright = new TextPanel("Copyright 2017");
        TextPanel studioName = new TextPanel("Example Studio");
        
        TextPanel infosupport = new TextPanel("Info and Support");
        infosupport.addChild(new TitleText("www.studio.example"));
        infosupport.addChild(new TitleText("support@studio.example"));
        
        TextPanel disclaimer = new TextPanel("Disclaimer");
        disclaimer.addChild(new TitleText("This software is provided"));
        disclaimer.addChild(new TitleText("without warranty of any"));
        disclaimer.addChild(new TitleText("kind. Developer will not "));
        disclaimer.addChild(new TitleText("be liable to any damages "));
        disclaimer.addChild(new TitleText("or loss relating to your "));
        disclaimer.addChild(new TitleText("use of this software"));
        disclaimer.addChild(new TitleText("Visit www.studio.example"));
        disclaimer.addChild(new TitleText("for more details"));
        
        TextPanel policies = new TextPanel("Privacy Policy");
        policies.addChild(new TitleText("www.studio.example/privacy"));
        
        // Empty-text TextPanels are added between sections as blank lines.
        TextPanel infoSection = new TextPanel("");
        infoSection.addChild(copyright);
        infoSection.addChild(new TextPanel(""));
        infoSection.addChild(studioName);
        infoSection.addChild(new TextPanel(""));
        infoSection.addChild(infosupport);
        infoSection.addChild(new TextPanel(""));
        infoSection.addChild(disclaimer);
        infoSection.addChild(new TextPanel(""));
        infoSection.addChild(policies);
        
        TextPanel lead = new TextPanel("Project Lead");
        lead.addChild(new TitleText("Alex Morgan"));
        
        TextPanel gamedesign = new TextPanel("Game Designer");
        gamedesign.addChild(new TitleText("Jordan Lee"));
        
        TextPanel progs = new TextPanel("Programmers");
        progs.addChild(new TitleText("Alex Morgan"));
        progs.addChild(new TitleText("Sam Carter"));
        
        TextPanel artists = new TextPanel("Artists");
        artists.addChild(new TitleText("Chris Taylor"));
        
        TextPanel qc = new TextPanel("Quality Assurance");
        qc.addChild(new TitleText("Pat Rivera"));
        
        TextPanel creditsSection = new TextPanel("CREDITS");
        creditsSection.addChild(new TextPanel(""));
        creditsSection.addChild(lead);
        creditsSection.addChild(gamedesign);
        creditsSection.addChild(progs);
        creditsSection.addChild(artists);
        creditsSection.addChild(qc);
        
        TextPanel fb = new TextPanel("LIKE US ON FACEBOOK");
        fb.addChild(new TitleText("facebook.com/ExampleStudio"));
        
        /* Generate Text Layout */
        textList = new TextPanel("");
        textList.addChild(version);
        textList.addChild(infoSection);
        textList.addChild(new TextPanel(""));
        textList.addChild(creditsSection);
        textList.addChild(new TextPanel(""));
        textList.addChild(fb);
        textList.addChild(new TextPanel(""));
        textList.addChild(new TextPanel("THANKS FOR PLAYING!!"));
        // Laid out once here so the first paint has positions before update() has run.
        textList.layout((int) scrollY);
        
        /* Instantiation */
        backImage = new GameBitmap("images/menuButtons/back.png");
        backgroundImage = new GameBitmap("images/Living_Room.png");
        
        /* Base Back Button Position */
        backPosition = new Point();
        backPosition.x = 0;
        // Bottom-left corner: y is the screen height minus the button height.
        backPosition.y = Screen.screenHeight - backImage.getHeight();
    }
    
    public final void update() {
        // Auto-scroll and drag add together: with speed 1 and a drag of +3, scrollY grows by 2
        // this frame, so the text moves down.
        scrollY -= scrollSpeed;
        scrollY += dragOffset;
        textList.layout(scrollY);
        // Once the list's bottom edge (y) passes y 0, it restarts from the bottom of the screen. A
        // downward drag can push it there too.
        if (textList.y < 0) {
            scrollY = Screen.screenHeight;
        }
    }
    
    /**
     * The background is centred: a 320-wide image on a 240-wide screen is drawn at x = 120 - 160 =
     * -40, so equal parts are cropped on each side.
     */
    public final void paint(Graphics g, float f) {
        
        // Draw background
        GameBitmap.drawBitmap(g, backgroundImage, 
            Screen.screenWidth / 2 - backgroundImage.getWidth() / 2, 
            Screen.screenHeight / 2 - backgroundImage.getHeight() / 2);
        
        // Draw text
        textList.paint(g);
        
        // Draw buttons
        GameBitmap.drawBitmap(g, backImage, backPosition.x, backPosition.y);
    }
    
    public final void keyPressed(int keyCode) {
        if (keyCode == 114 || keyCode == 105) {
            // Each press doubles the speed while the key is held, e.g. 1, 2, 4.
            scrollSpeed *= 2;
            
        } else if (keyCode == 115 || keyCode == 111) {
            // Negates and doubles, so a speed of 1 becomes -2 and the text scrolls down; a second
            // press gives 4 and the direction flips back.
            scrollSpeed = -scrollSpeed * 2;
            
        } else if (keyCode == 101) {
            ViewManager.changeView(202);
        }
    }
    
    public final void keyReleased(int keyCode) {
        if (keyCode == 114 || keyCode == 115 || keyCode == 105 || keyCode == 111) {
            // Releasing any of the four speed keys restores the default upward speed of 1.
            scrollSpeed = 1;
        }
    }
    
    
    public final void pointerPressed(int x, int y) {
        
        // Hit test on the back button, widened by 8 pixels on every side.
        if (x > backPosition.x - 8 && x < backImage.getWidth() + backPosition.x + 8) {
            if (y > backPosition.y - 8 && y < backPosition.y + backImage.getHeight() + 8) {
                ViewManager.changeView(202);
                return;
            }
        }
        
        // A press outside the button starts a drag: it records y and clears any leftover offset.
        lastTouchY = y;
        dragOffset = 0;
    }
    
    public final void pointerReleased(int x, int y) {
        dragOffset = 0;
    }
    
    public final void pointerEvent(int type, int x, int y) {
        /* Drag */
        dragOffset = y - lastTouchY;
        lastTouchY = y;
        // Inside the outer 10% of the screen on any side the drag is ended as if released, which
        // sets the offset back to zero.
        if (y < Screen.screenHeight * 0.1F || y > Screen.screenHeight * 0.9F 
            || x < Screen.screenWidth * 0.1F || x > Screen.screenWidth * 0.9F) {
            pointerReleased(x, y);
        }
    }
    
    public final void onBack() {
        ViewManager.changeView(202);
    }
    
    public final void onSwipe(int code) {
    }
    
    /**
     * Releases both fonts and drops both images; nothing in this class loads them again.
     */
    public final void onPause() {
        TextPanel.releaseFont();
        TitleText.clearFont();
        backgroundImage = null;
        backImage = null;
    }
}
