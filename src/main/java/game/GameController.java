/*
 * Owns the objects of the current scene and drives them every frame. The static gameObjects list
 * is updated in order after the pet, and an object that sets the static transitioning flag during
 * its own update is removed. loadStage fills the list according to GameState.currentScene and a
 * stage id, then appends the hud. Pointer events go first to the pet and then to each object. The
 * constructor must run before any other method, since it creates the list, the effect queue, the
 * pet and the hud.
 */
package game;

import com.taltavik.platform2.ObjectList;
import com.taltavik.platform2.PlatformService;
import javax.microedition.lcdui.Graphics;

public final class GameController
{
    /**
     * Static, so every instance shares one list, and each new controller replaces it.
     */
    public static ObjectList gameObjects;
    private static TimedQueue effects;
    /**
     * Raised by an object inside its own update to ask for removal, and read only straight after
     * that call.
     */
    public static boolean transitioning;
    public Pet pet;
    /**
     * Created once in the constructor and appended again at the end of every loadStage.
     */
    public static SwipeHint hud;
    /**
     * Kept so that a later Sponge stage can remove the previous Sponge before adding a new one.
     */
    private Sponge sponge;
    private static ToyHeadEntity toyHead;
    private static Scrubber scrubber;
    /**
     * These static fields point at the most recently created instance of each gym object, so other
     * classes can reach it. They are not cleared when the list is cleared.
     */
    public static TreadmillMachine treadmillMachine;
    public static TreadmillMarker treadmillMarker;
    public static PullUpMarker pullUpMarker;
    public static PullUpTarget pullUpTarget;
    public static CyclingMarker cyclingMarker;
    public static CyclingTarget cyclingTarget;
    
    public GameController() {
        GameController.gameObjects = new ObjectList();
        GameController.effects = new TimedQueue();
        this.pet = new Pet();
        GameController.hud = new SwipeHint();
    }
    
    /**
     * The pet updates first. The flag is reset before each object runs. An object that sets
     * it is removed, and the index steps back so the object that shifts into its slot is not
     * skipped.
     */
    public final void update() {
        this.pet.update();
        // The size is read again on each pass, because a removal shrinks the list during the loop.
        for (int i = 0; i < GameController.gameObjects.size(); ++i) {
            final GameEntity gameObject = (GameEntity)GameController.gameObjects.get(i);
            GameController.transitioning = false;
            gameObject.update();
            if (GameController.transitioning) {
                System.out.println(new StringBuffer().append("Removing game object player ").append(gameObject.toString()).toString());
                GameController.gameObjects.remove(gameObject);
                --i;
            }
        }
        // Effects advance only after every object has updated.
        GameController.effects.update();
        this.resolvePairs();
    }
    
    /**
     * Draw order matters, since later draws cover earlier ones: overlays, effects, pet,
     * objects, top layers, then effects again above everything.
     */
    public final void paint(Graphics graphics) {
        for (int i = 0; i < GameController.gameObjects.size(); ++i) {
            ((GameEntity)GameController.gameObjects.get(i)).renderOverlay(graphics);
        }
        GameController.effects.render(graphics);
        this.pet.paint(graphics);
        for (int i = 0; i < GameController.gameObjects.size(); ++i) {
            ((GameEntity)GameController.gameObjects.get(i)).render(graphics);
        }
        for (int i = 0; i < GameController.gameObjects.size(); ++i) {
            ((GameEntity)GameController.gameObjects.get(i)).renderTop(graphics);
        }
        GameController.effects.render(graphics);
    }
    
    private void resolvePairs() {
        for (int i = 0; i < GameController.gameObjects.size(); ++i) {
            GameController.gameObjects.get(i);
            for (int j = 0; j < GameController.gameObjects.size(); ++j) {
                GameController.gameObjects.get(j);
            }
        }
    }
    
    public final void loadStage(final int id) {
        // The scene chooses the branch, and id only picks a variant inside scenes 2 and 6. Scenes
        // not listed add nothing before the hud.
        switch (GameState.currentScene) {
            case 1: {
                // Scene 1 ignores id and replaces the whole list, so the toy head becomes the
                // first object and the hud the second.
                GameController.gameObjects.clear();
                GameController.gameObjects.add(GameController.toyHead = new ToyHeadEntity(GameState.posCentreStand.x, GameState.posCentreStand.y));
                break;
            }
            case 2: {
                // In scene 2, ids 433 and 432 replace the whole list, while 431 and the trail id
                // add to what is already there.
                if (id == 433) {
                    GameController.gameObjects.clear();
                    GameController.gameObjects.add(GameController.scrubber = new Scrubber());
                    break;
                }
                if (id == 432) {
                    GameController.gameObjects.clear();
                    GameController.gameObjects.add(new Shampoo());
                    break;
                }
                if (id == 431) {
                    // The hud and the previous Sponge are removed first, so only one
                    // Sponge is present and the hud is re-added at the end.
                    GameController.gameObjects.remove(GameController.hud);
                    GameController.gameObjects.remove(this.sponge);
                    GameController.gameObjects.add(this.sponge = new Sponge());
                    break;
                }
                if (id == IdConstants.trailEffectId) {
                    GameController.gameObjects.add(new TrailEffect());
                    break;
                }
                break;
            }
            case 3: {
                PlatformService.randomRange(1, 7);
                PlatformService.randomRange(1, 7);
                PlatformService.randomRange(7, 11);
                // Scene 3 appends without clearing. The table goes in before the three FoodItems,
                // one at each chair position, so the table is drawn first and the food appears
                // over it.
                GameController.gameObjects.add(new KitchenTable());
                GameController.gameObjects.add(new FoodItem(GameState.posChairA.x, GameState.posChairA.y));
                GameController.gameObjects.add(new FoodItem(GameState.posChairB.x, GameState.posChairB.y));
                GameController.gameObjects.add(new FoodItem(GameState.posChairC.x, GameState.posChairC.y));
                break;
            }
            case 6: {
                // The ids checked here differ, so at most one branch runs, and none of them clears
                // the list, so each call adds to the objects already present.
                if (id == 420) {
                    GameController.gameObjects.add(GameController.treadmillMachine = new TreadmillMachine());
                }
                if (id == 421) {
                    GameController.gameObjects.add(GameController.treadmillMarker = new TreadmillMarker());
                }
                if (id == 422) {
                    GameController.gameObjects.add(GameController.pullUpMarker = new PullUpMarker());
                }
                if (id == 429) {
                    GameController.gameObjects.add(GameController.cyclingTarget = new CyclingTarget());
                }
                if (id == 423) {
                    GameController.gameObjects.add(GameController.cyclingMarker = new CyclingMarker());
                }
                if (id == 430) {
                    GameController.gameObjects.add(GameController.pullUpTarget = new PullUpTarget());
                    break;
                }
                break;
            }
        }
        // Runs for every scene, so the hud always follows whatever was added above and is drawn
        // after those objects.
        GameController.gameObjects.add(GameController.hud);
    }
    
    /**
     * The pet receives each drag position before any game object does.
     */
    public final void pointerDragged(final int x, final int y) {
        this.pet.onTouchMove(x, y);
        for (int i = 0; i < GameController.gameObjects.size(); ++i) {
            ((GameEntity)GameController.gameObjects.get(i)).dragTo(x, y);
        }
    }
    
    /**
     * The pet sees the release before any object does.
     */
    public final void pointerReleased(final int x, final int y) {
        this.pet.onTouchUp();
        for (int i = 0; i < GameController.gameObjects.size(); ++i) {
            ((GameEntity)GameController.gameObjects.get(i)).onPointerReleased();
        }
    }
    
    /**
     * Press positions go to the pet first, then to every object's checkHover.
     */
    public final void pointerPressed(final int x, final int y) {
        this.pet.onTouchDown(x, y);
        for (int i = 0; i < GameController.gameObjects.size(); ++i) {
            ((GameEntity)GameController.gameObjects.get(i)).checkHover(x, y);
        }
    }
    
    static {
        GameController.transitioning = false;
    }
}
