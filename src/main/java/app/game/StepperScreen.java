/*
 * A help screen that pages through up to three images, temp/1.png to temp/3.png, placed one screen
 * width apart. stepIndex is 1-based and marks the visible frame. A step loads the frame it moves
 * to, copies the drawn positions into currentPositions and sets advancing or reversing. update
 * then calls animateTo every frame, moving the drawn positions in targetPositions by slideSpeed
 * until they sit one screen away from that start, and afterwards drops every frame but the visible
 * one. Keys, key repeats, the arrow buttons through pointerReleased and Back all feed stepBack and
 * stepForward.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameMIDlet;

import javax.microedition.lcdui.Graphics;

/**
 * Pages through up to three frames placed one screen width apart and slides between them. Stepping
 * past either end switches to screenToggle.
 */
public final class StepperScreen extends GameScreen {

  /**
   * Four percent of the screen width per update: at 240 px that is 9 px, so a slide takes 27
   * updates, the last one clamped.
   */
  private static final int slideSpeed = (int) (Game.screenWidth * 0.04);
  private Bitmap[] frames;
  private Point[] targetPositions;
  private Point[] currentPositions;
  private Bitmap reverseButton;
  private Point reverseButtonPos;
  private Bitmap forwardButton;
  private Point forwardButtonPos;
  /**
   * Step 1 shows array slot 0; loadFrame turns the 1-based step into the slot.
   */
  private int stepIndex = 1;
  private boolean reversing;
  private boolean advancing;

  public StepperScreen() {
    stateCode = GameConstants.screenHelp;
    frames = new Bitmap[3];
    loadFrame(stepIndex);
    reverseButton = new Bitmap("temp/reverse.png");
    forwardButton = new Bitmap("temp/forward.png");
    targetPositions = new Point[3];
    currentPositions = new Point[3];
    // Frame i starts i screens to the right, so only frame 0 is on screen at step 1.
    for (int i = 0; i < targetPositions.length; ++i) {
      targetPositions[i] = new Point(i * Game.screenWidth, 0);
      currentPositions[i] = new Point(i * Game.screenWidth, 0);
    }
    reverseButtonPos = new Point(0, Game.screenHeight - reverseButton.getHeight());
    forwardButtonPos = new Point(Game.screenWidth - forwardButton.getWidth(), Game.screenHeight - forwardButton.getHeight());
    GameMIDlet.instance.enableGestures();
  }

  public final void keyPressed(int keyCode) {
    System.out.println("keyid pressed: "+keyCode);
    SelectorController.onKeyPressed(keyCode);
    if (keyCode == 101) {
      stepBack();
    } else if (keyCode == 102) {
      stepForward();
    }
  }

  public final void keyReleased(int keyCode) {
    SelectorController.onKeyReleased(keyCode);
    System.out.println("key released: "+keyCode);
    // Releasing these keys acts as a tap at the selector position, so the arrow buttons can be hit
    // without touch.
    if (keyCode == 103 || keyCode == 102 || keyCode == 108) {
      System.out.println("key released1");
      if (SelectorController.selectorPosition != null) {
        System.out.println("key released2");
        pointerReleased(SelectorController.selectorPosition.x, SelectorController.selectorPosition.y);
      }
    }
  }

  public final void pointerPressed(int x, int y) {
  }

  public final void pointerReleased(int x, int y) {
    // Buttons react on release only, and isInside is strict, so the first row and column of a
    // button do not count.
    if (isInside(x, y, reverseButton, reverseButtonPos.x, reverseButtonPos.y)) {
      stepBack();
    } else if (isInside(x, y, forwardButton, forwardButtonPos.x, forwardButtonPos.y)) {
      stepForward();
    }
  }

  public final void pointerDragged(int x, int y) {
  }

  public final void onBack() {
    stepBack();
  }

  /**
   * Gestures were enabled in the constructor and are turned off again here.
   */
  public final void unload() {
    GameMIDlet.instance.disableGestures();
    frames = null;
    targetPositions = null;
    currentPositions = null;
    reverseButton = null;
    reverseButtonPos = null;
    forwardButton = null;
    forwardButtonPos = null;
  }

  /**
   * Only x is copied, since every y stays 0.
   */
  private void syncPositions() {
    for (int i = 0; i < currentPositions.length; ++i) {
      currentPositions[i].x = targetPositions[i].x;
    }
  }

  /**
   * Ignored during a slide. Going below step 1 leaves for screenToggle; otherwise the frames slide
   * one screen to the right.
   */
  private void stepBack() {
    if (advancing || reversing) {
      return;
    }
    // The step is lowered before loading; loadFrame(0) returns at once because slot -1 does not
    // exist.
    stepIndex -= 1;
    loadFrame(stepIndex);

    // Stepping back from step 1 reaches 0 and leaves the screen instead of sliding.
    if (stepIndex <= 0) {
      ScreenSwitcher.switchScreen(GameConstants.screenToggle);
    } else {
      syncPositions();
      reversing = true;
    }
  }

  /**
   * Ignored during a slide. Past the last frame it leaves for screenToggle; otherwise the frames
   * slide one screen to the left.
   */
  private void stepForward() {
    if (advancing || reversing) {
      return;
    }
    // With three frames, steps 1 and 2 advance and step 3 leaves for screenToggle.
    if (stepIndex < frames.length) {
      stepIndex += 1;
      loadFrame(stepIndex);
      syncPositions();
      advancing = true;
    } else {
      ScreenSwitcher.switchScreen(GameConstants.screenToggle);
    }
  }

  private static boolean isInside(float x, float y, Bitmap image, float originX, float originY) {
    return x > originX && y > originY && x < originX + image.getWidth() && y < originY + image.getHeight();
  }

  private void loadFrame(int index) {
    index--;
    if (index < 0) return;
    frames[index] = new Bitmap("temp/" + (index + 1) + ".png");
  }

  private void animateTo(int step) {
    for (int i = 0; i < targetPositions.length; ++i) {
      final Point position = targetPositions[i];
      float current = targetPositions[i].x;
      // Each frame's destination is its start shifted one screen. Advancing from step 1 at width
      // 240 moves frame 1 from 240 to 0 and frame 0 from 0 to -240.
      final float target = currentPositions[i].x + step * Game.screenWidth;
      final float speed = slideSpeed;
      // move towards the target by a fixed amount without overshooting it
      if (current != target) {
        int direction = 1;
        if (target < current) {
          direction = -1;
        }
        current += speed * direction;
        if (direction == 1 && current >= target || direction == -1 && current <= target) {
          current = target;
        }
      }
      position.x = (int) current;
      // Every frame moves the same distance at the same speed, so checking only the last frame
      // tells when the whole slide is done.
      if (targetPositions[targetPositions.length - 1].x == currentPositions[targetPositions.length - 1].x + step * Game.screenWidth) {
        advancing = false;
        reversing = false;
        // Only the visible frame's bitmap is kept; a later step reloads the one it moves to.
        int keepIndex = stepIndex - 1;
        for (int j = 0; j < frames.length; j++) {
          if (j != keepIndex) {
            frames[j] = null;
          }
        }
        // Syncing makes the resting positions the start of the next slide, so this check stops
        // holding.
        syncPositions();
      }
    }
  }

  public final void update() {
    if (advancing) {
      animateTo(-1);
    } else if (reversing) {
      animateTo(1);
    }
    SelectorController.update();
  }

  public final void keyRepeated(int keyCode) {
    if (keyCode == 118) {
      stepForward();
    } else if (keyCode == 119) {
      stepBack();
    }
  }

  public final void render(Graphics graphics) {
    for (int i = 0; i < frames.length; ++i) {
      if (frames[i] == null) {
        continue;
      }
      Bitmap.draw(graphics, frames[i], targetPositions[i].x, targetPositions[i].y);
    }
    Bitmap.draw(graphics, reverseButton, reverseButtonPos.x, reverseButtonPos.y);
    // The forward arrow is hidden on the last frame; the reverse arrow always shows because going
    // back from frame 1 leaves the screen.
    if (stepIndex < frames.length) {
      Bitmap.draw(graphics, forwardButton, forwardButtonPos.x, forwardButtonPos.y);
    }

    SelectorController.render(graphics);
  }

}
