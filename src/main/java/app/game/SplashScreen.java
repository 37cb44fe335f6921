/*
 * Shows a startup screen with an animated "Loading" or "Please wait" caption while a
 * BackgroundTask runs on its own thread. The screen leaves through onContinue, which runs at most
 * once. In game mode that restores full-screen, adds a Back command on touch devices and enters
 * the room; in ad mode it exits the application. The static proceed and showConnectionError take
 * the screen as an argument, so other classes can finish it or report a missing connection, and a
 * retry from the dialog starts loading again.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.PlatformService;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public final class SplashScreen extends GameScreen {

  /**
   * Display states and modes use separate values, so state and mode are never compared against
   * each other.
   */
  private static final int SHOW_LOADING = 1;
  private static final int SHOW_AD = 2;
  private static final int MODE_GAME = 101;
  private static final int MODE_AD = 102;

  int state;
  private int dotCount = 0;
  /**
   * The constructor always overwrites this default with its argument.
   */
  int mode = MODE_AD;
  private Command primaryCommand;
  private Command secondaryCommand;
  private boolean finished;
  private Bitmap yesButton;
  private Bitmap noButton;

  public SplashScreen(int nextMode) {
    mode = nextMode;
    state = SHOW_LOADING;
    yesButton = new Bitmap("/yes_button.png");
    noButton = new Bitmap("/no_button.png");
    // Full-screen is turned off during the splash, so the title set below stays visible;
    // onContinue turns it back on in game mode.
    GameMIDlet.instance.gameCanvas.setFullScreenMode(false);
    final GameMIDlet midlet = GameMIDlet.instance;
    // The standard Back command is removed here, and onContinue adds a new one only on touch
    // devices.
    midlet.gameCanvas.removeCommand(midlet.gameCanvas.backCommand);
    midlet.gameCanvas.setTitle(midlet.getAppProperty("MIDlet-Name"));
    startLoading();
  }

  public final void update() {
  }

  public final void render(Graphics graphics) {
    if (state == SHOW_LOADING) {
      // dotCount cycles 0, 1, 2, 3 once per render, so the caption grows from no dots to three and
      // then starts over.
      dotCount++;
      if (dotCount > 3) {
        dotCount = 0;
      }

      Bitmap.fillRect(graphics, 0, 0, canvasWidth(), canvasHeight(), 0, 0, 0);
      final StringBuffer caption;
      if (mode == MODE_GAME) {
        caption = new StringBuffer("Loading");
      } else {
        caption = new StringBuffer("Please wait");
      }
      for (int i = 0; i < dotCount; ++i)
      {
        caption.append(".");
      }

      // The x position is centred on the width of "Loading..." whatever the caption is. The left
      // edge therefore stays fixed as dots appear: on a 240 px canvas with a 60 px string it stays
      // at 90.
      Bitmap.drawString(graphics, caption.toString(), canvasWidth() / 2 - Bitmap.stringWidth("Loading...") / 2, canvasHeight() / 2, 255, 255, 255);
    } else if (state == SHOW_AD) {
      String mediaType = null;
      if (mediaType.equals("ad")) {
        String messageType = null;
        if (messageType.equals("banner")) {
          drawAdContent(graphics, null);
        } else if (messageType.equals("text")) {
          drawAdContent(graphics, null);
        } else if (messageType.equals("custom")) {
          ImageRegistry ad = null;
          String showButtons = null;
          Bitmap.fillRectHex(graphics, 0, 0, canvasWidth(), canvasHeight(), null);

          if (ad.tempImage != null) {
            Bitmap.draw(graphics, ad.tempImage, canvasWidth() / 2 - ad.tempImage.getWidth() / 2, canvasHeight() / 2 - ad.tempImage.getHeight() / 2);
          }

          if (ad.tempImage != null) {
            Bitmap.drawWrappedTextHex(graphics, null, canvasWidth() / 10, canvasHeight() / 2 + ad.tempImage.getHeight() / 2, (canvasWidth() * 8) / 10, null);
          } else {
            Bitmap.drawWrappedTextHex(graphics, null, canvasWidth() / 10, canvasHeight() / 2 - Bitmap.wrappedTextHeight(null, (canvasWidth() * 8) / 10) / 2, (canvasWidth() * 8) / 10, null);
          }

          if (ad.tempImage2 != null) {
            Bitmap.draw(graphics, ad.tempImage2, canvasWidth() - ad.tempImage2.getWidth(), canvasHeight() - ad.tempImage2.getHeight());
          } else if (showButtons.equals("true")) {
            Bitmap.draw(graphics, yesButton, canvasWidth() - yesButton.getWidth(), canvasHeight() - yesButton.getHeight());
          }

          if (ad.tempImage3 != null) {
            Bitmap.draw(graphics, ad.tempImage3, 0, canvasHeight()
                - ad.tempImage3.getHeight());
          } else if (showButtons.equals("true")) {
            Bitmap.draw(graphics, this.noButton, 0, canvasHeight() - noButton.getHeight());
          }
        } else if (messageType.equals("call")) {
          drawAdContent(graphics, null);
        }
      }
    }
  }

  private void drawAdContent(Graphics graphics, ImageRegistry ad) {
    Bitmap.fillRect(graphics, 0, 0, canvasWidth(), canvasHeight(), 0, 0, 0);

    if (ad.tempImage != null) {
      Bitmap.draw(graphics, ad.tempImage, canvasWidth() / 2 - ad.tempImage.getWidth() / 2, canvasHeight() / 2 - ad.tempImage.getHeight() / 2);
    }

    if (ad.tempImage != null) {
      Bitmap.drawWrappedText(graphics, null, canvasWidth() / 10, canvasHeight() / 2 + ad.tempImage.getHeight() / 2, (canvasWidth() * 8) / 10);
    } else {
      Bitmap.drawWrappedText(graphics, null, canvasWidth() / 10, canvasHeight() / 2 - Bitmap.wrappedTextHeight(null, (canvasWidth() * 8) / 10) / 2, (canvasWidth() * 8) / 10);
    }

    String showButtons = null;
    if (showButtons.equals("true")) {
      Bitmap.draw(graphics, noButton, 0, canvasHeight() - noButton.getHeight());

      Bitmap.draw(graphics, yesButton, canvasWidth() - yesButton.getWidth(), canvasHeight() - yesButton.getHeight());
    }
  }

  public final void keyPressed(int keyCode) {
  }

  public final void keyReleased(int keyCode) {
  }

  public final void pointerPressed(int x, int y) {
  }

  public final void pointerReleased(int x, int y) {
  }

  public final void pointerDragged(int x, int y) {
  }

  /**
   * Continues only once the ad state is reached; in the loading state Back does nothing.
   */
  public final void onBack() {
    if (state == SHOW_AD) {
      onContinue();
    }
  }

  public final void keyRepeated(int keyCode) {
  }

  public final void unload() {
    noButton = null;
    yesButton = null;
  }

  /**
   * The primary command starts the download flow and the secondary continues past the splash.
   */
  public final void onCommand(Command command) {
    if (command == primaryCommand) {
      startDownload();
    } else if (command == secondaryCommand) {
      onContinue();
    }
  }

  /**
   * StartupTask runs on a new thread with this screen, so the caller returns at once.
   */
  final void startDownload() {
    PlatformService.openUrl((String) null);

    final Thread downloader = new Thread(new StartupTask(this));
    downloader.start();
  }

  /**
   * The finished flag makes this run only once, even if onBack, a command and proceed all call it.
   */
  private void onContinue() {
    if (finished)
      return;
    finished = true;

    // The mode chosen in the constructor decides whether finishing enters the game or exits.
    if (mode == MODE_GAME) {
      GameMIDlet.instance.gameCanvas.setFullScreenMode(true);
      GameMIDlet.instance.gameCanvas.removeCommand(primaryCommand);
      GameMIDlet.instance.gameCanvas.removeCommand(secondaryCommand);
      if (GameMIDlet.instance.isTouchSupported()) {
        // The new command is stored back into backCommand, so later code finds this instance
        // rather than the one removed in the constructor.
        GameMIDlet.instance.gameCanvas.addCommand(GameMIDlet.instance.gameCanvas.backCommand = new Command("Back", Command.BACK, 1));
      }
      ScreenSwitcher.enterRoom();
    } else if (mode == MODE_AD)
      GameMIDlet.instance.exit();
  }

  /**
   * Each call starts a fresh BackgroundTask thread; the Retry answer in showConnectionError calls
   * it again.
   */
  private void startLoading() {
    final Thread loader = new Thread(new BackgroundTask(this));
    loader.start();
  }

  /**
   * The canvas size is read on every call, so layout follows size changes such as the full-screen
   * switch.
   */
  private static int canvasWidth() {
    return GameMIDlet.instance.gameCanvas.getWidth();
  }

  private static int canvasHeight() {
    return GameMIDlet.instance.gameCanvas.getHeight();
  }

  static void proceed(SplashScreen screen) {
    screen.onContinue();
  }

  static void showConnectionError(SplashScreen ad) {
    // In ad mode exit is called before any dialog is considered.
    if (ad.mode == SplashScreen.MODE_AD) {
      GameMIDlet.instance.exit();
    }
    // With a purchase provider the dialog has three buttons, and answers follow button order: 1
    // retries, 2 buys and then exits, 3 exits. Any other answer does nothing.
    if (GameMIDlet.instance.iapProvider != null) {
      final String message = "Internect connection is required. Please allow access to internet or buy ad-free version. Ad-free version does not require internet connection to start.";
      final int answer = GameMIDlet.instance.show3OptionsDialog("Error", message, "Retry", "Buy Ad-free", "Exit");
      if (answer == 1) {
        ad.startLoading();
      } else if (answer == 2) {
        GameMIDlet.instance.iapProvider.purchase();
        GameMIDlet.instance.exit();
      } else if (answer == 3) {
        GameMIDlet.instance.exit();
      }
    } else {
      // Without a provider the dialog has two buttons: 1 retries and 2 exits.
      final String message = "Internect connection is required. Please allow access to internet or check your connection settings.";
      final int answer = GameMIDlet.instance.showOptionsDialog("Error", message, "Retry", "Exit");
      if (answer == 1) {
        ad.startLoading();
      } else if (answer == 2) {
        GameMIDlet.instance.exit();
      }
    }
  }
}
