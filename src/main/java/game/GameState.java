package game;

/**
 * The room's shared state. It is the base of RoomScene, so GameState.X and RoomScene.X name the
 * same static. The positions are set by RoomScene before anything that reads them is built.
 */
public abstract class GameState extends Scene {

    /**
     * 1 living room, 2 bath, 3 kitchen, 4 a gym game ended by misses, 5 bedroom, 6 gym.
     */
    public static int currentScene;
    /**
     * Bath step: 1001 scrub, 1002 item, 1003 foam, 1004 shower.
     */
    public static int selectedItem;
    /**
     * Listen time of the talk function, in seconds (5 to 10).
     */
    public static int catListenTime = 5;
    public static boolean isLoading;
    public static boolean isNamePressed;
    public static boolean isCycleActive;
    /**
     * Set once the hunger, bath and sleep reactions have played; cleared when the need is met.
     */
    public static boolean feedLowNotified;
    public static boolean bathLowNotified;
    public static boolean sleepLowNotified;

    /**
     * These points stay null until RoomScene sets them. Readers such as FoodItem and CyclingMarker
     * must be built afterwards.
     */
    public static Point fadeOrigin;
    public static Point posCentreStand;
    /**
     * FoodItem compares its x with posChairA.x to choose the item that shows the food tutorial.
     */
    public static Point posChairA;
    public static Point posChairB;
    public static Point posChairC;
    /**
     * CyclingMarker travels from this x across one width of the cycling bar image.
     */
    public static Point posGymBarHigh;
    public static Point posGymBarLow;
    public static Point posHallEdge;
    public static Point posHallLeftEdge;
    public static Point posTopRightA;
    public static Point posTopRightB;
    public static Point posTopRightC;

    /**
     * Static, so each score object outlives scene changes. CyclingMarker scores against
     * cycleHighScore and reads it for its speed-up.
     */
    public static HighScore skipHighScore;
    public static HighScore pullupHighScore;
    public static HighScore cycleHighScore;
    public static HighScore treadmillHighScore;
}
