package app.game;

/**
 * Shared ids. animSlap to animHandDown are the mascot's animation indices 1 to 16 (0 is
 * standing), in the order of ImageRegistry.spriteNames. The sound ids are boxed and
 * compared by reference, so each must stay one distinct object.
 */
public final class GameConstants {

    /**
     * spriteNames is built in RoomScreen.update. Inserting a name there shifts every later id
     * here.
     */
    public static final int animSlap = 1;
    public static final int animSwallow = 2;
    public static final int animMouthOpening = 3;
    public static final int animChewing = 4;
    public static final int animMouthClosing = 5;
    public static final int animPunchFall = 6;
    public static final int animFacePunch = 7;
    public static final int animFootHurt = 8;
    public static final int animGetUp = 9;
    public static final int animStomachPunch = 10;
    public static final int animHandAttack = 11;
    public static final int animHandUp = 12;
    public static final int animListen = 13;
    public static final int animTalking = 14;
    public static final int animPointingLoop = 15;
    public static final int animHandDown = 16;

    /** The states of RoomScreen. */
    public static final int stateRoom = 1;
    public static final int stateKitchen = 2;
    /**
     * RoomScreen starts in this state. One successful pass of update's loading block moves it to
     * stateRoom.
     */
    public static final int stateLoading = 3;

    /** Screen ids: the room (RoomScreen) and the help pager (StepperScreen). */
    public static final int screenRoom = 201;
    /** Not a screen of its own: ScreenSwitcher.switchScreen turns it into the room or the pager. */
    public static final int screenToggle = 202;
    public static final int screenHelp = 204;
    /** The loading splash that leads into the room. */
    public static final int startScreen = 205;

    public static final Integer soundAngry = new Integer(1);
    public static final Integer soundBeforeFalling = new Integer(2);
    public static final Integer soundBodyFalls = new Integer(3);
    public static final Integer soundChewing = new Integer(4);
    public static final Integer soundFacePunch = new Integer(6);
    public static final Integer soundFootHurt = new Integer(7);
    public static final Integer soundSlap = new Integer(9);
    public static final Integer soundSwallow = new Integer(10);
}
