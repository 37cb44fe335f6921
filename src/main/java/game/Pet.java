package game;

import com.taltavik.platform2.GameBitmap;
import com.taltavik.platform2.ObjectMap;

import javax.microedition.lcdui.Graphics;

/**
 * The pet, drawn centred on position. Each animation row is the sprite sheet
 * GameImages.playerStatePaths[row]; a reaction plays a few loops and reset() then returns it to
 * idle. In the gym the pet works out in exerciseRow and scores into gymScore.
 */
public final class Pet extends GameEntity {

    /**
     * These values index STATE_PATHS and the frame sets added in the constructor, so all three
     * must stay in the same order. RUN, PULLUP and CYCLE (13 to 15) also serve as RoomScene tap
     * actions.
     */
    public static final int IDLE = 0, FALL = 1, SHOCK = 2, EAT = 3, REFUSE = 4, LAUGH = 5, HUNGRY = 6,
            DIRTY = 7, TIRED = 8, LISTEN = 9, TALK = 10, SCRUB = 11, SLEEP = 12, RUN = 13, PULLUP = 14,
            CYCLE = 15;
    private static final String[] STATE_PATHS = {"idle", "fall", "shock", "eat", "refuse", "laugh",
            "hungry", "dirty", "tired", "listen", "talk", "scrub", "sleep", "run", "pullup", "cycle"};

    public static Pet instance;
    public long lastMusicTime;

    private int exerciseRow = IDLE;
    private Integer exerciseSound;
    private HighScore gymScore;
    private int runTicks;
    private boolean touched;
    private boolean pushed;
    private int touchX;
    private int touchY;

    public Pet() {
        // Other classes reach the pet through this static, so the most recently built Pet is the
        // one they act on.
        instance = this;
        position = new Point(Screen.screenWidth / 2, Screen.screenHeight / 2);
        GameImages.playerStatePaths = new String[STATE_PATHS.length];
        for (int i = 0; i < STATE_PATHS.length; i++) {
            GameImages.playerStatePaths[i] = "images/pet/" + STATE_PATHS[i];
        }
        GameImages.playerStateCount = STATE_PATHS.length;
        // The cache is created only once, and later Pets reuse it.
        if (GameImages.playerCache == null) {
            GameImages.playerCache = new ObjectMap();
        }
        // Every row is added up front: setSequence only swaps frames, the durations stay.
        animation = new AnimationPlayer(this);
        for (int i = 0; i < STATE_PATHS.length; i++) {
            // Frame set i is added as row i, which keeps setSequence(row) in line with the
            // constants above.
            animation.addFrameSet(GameImages.getPlayerStateFrames(i), 1000);
        }
        // Rows that should stay until another row is set pass -1, while reactions pass a loop
        // count.
        animation.setSequence(IDLE, true, -1);
    }

    public final void update() {
        animation.advance();
    }

    public final void paint(Graphics g) {
        GameBitmap.drawFrame(g, animation.frames[animation.currentSequence][animation.currentFrame],
                position.x - animation.getFrameWidth() / 2, position.y - animation.getFrameHeight() / 2);
    }

    public final void render(Graphics g) {
    }

    /**
     * Called by the animation when a reaction has played its loops.
     */
    public final void reset() {
        // The ended row is read before the switch to IDLE below, because that switch overwrites
        // currentSequence.
        int row = animation.currentSequence;
        if (row == EAT) {
            // The swallow sound plays when the chewing loops end.
            SoundManager.playSound(IdConstants.soundSwallow);
        } else if (row == FALL) {
            SoundManager.playSound(IdConstants.soundBodyFalls);
        } else if (row == DIRTY) {
            // This stops the shivering sound that playDirty started.
            SoundManager.stopSound(IdConstants.soundShiveringTeeth);
        }
        animation.setSequence(IDLE, true, -1);
    }

    private void play(int row, int loops, Integer sound) {
        animation.setSequence(row, true, loops);
        if (sound != null) {
            SoundManager.playSound(sound);
        }
    }

    private boolean isIdle() {
        return animation.currentSequence == IDLE;
    }

    /* Hit areas, as parts of the current frame: head is the top 30%, body the rest down to 85%. */

    private int top() {
        return position.y - animation.getFrameHeight() / 2;
    }

    public final boolean isTouchingHead(int x, int y) {
        int w = animation.getFrameWidth();
        // The head spans the frame width, with strict edges, and the top 30% of its height. For
        // example, a 100 px frame at y 200 has its top at 150, so the head covers y 151 to 179.
        return x > position.x - w / 2 && x < position.x + w / 2 && y > top() && y < top() + animation.getFrameHeight() * 3 / 10;
    }

    public final boolean isTouchingBody(int x, int y) {
        int w = animation.getFrameWidth();
        int h = animation.getFrameHeight();
        // The body starts at >= 30%, where the head's < stops, so no point is both head and body.
        // With the same frame, the body covers y 180 to 234.
        return x > position.x - w / 2 && x < position.x + w / 2 && y >= top() + h * 3 / 10 && y < top() + h * 85 / 100;
    }

    /**
     * The feeding spot: the pet's left side at arm height, reaching a little past its outline.
     */
    public final boolean isTouchingLeftArm(int x, int y) {
        int w = animation.getFrameWidth();
        int h = animation.getFrameHeight();
        // For example, an 80 px wide frame at x 100 accepts x from 41 to 108.
        return x > position.x - w * 3 / 4 && x <= position.x + w / 10 && y > top() + h / 4 && y < top() + h * 3 / 4;
    }

    /* Reactions */

    public final void eat(FoodItem food) {
        // EAT plays two loops with chewing, and reset() adds the swallow at the end.
        play(EAT, 2, IdConstants.soundChewing);
    }

    public final void afterEat() {
        // This records the feed time and clears both notified flags, so they can be raised again
        // later.
        RoomScene.game.setLastFeedTime(System.currentTimeMillis());
        GameState.feedLowNotified = false;
        Game.feedEmptyNotified = false;
    }

    public final void playHungry() {
        play(HUNGRY, 3, null);
    }

    public final void playDirty() {
        play(DIRTY, 3, IdConstants.soundShiveringTeeth);
    }

    public final void playTired() {
        play(TIRED, 3, null);
    }

    public final void playShock() {
        play(SHOCK, 1, null);
    }

    public final void playLaugh() {
        // A laugh starts only from idle, so it never cuts short another reaction.
        if (isIdle()) {
            play(LAUGH, 2, null);
        }
    }

    public final void playScrub() {
        // The row is switched only if the pet is not scrubbing already, so repeated calls leave it
        // as it is.
        if (animation.currentSequence != SCRUB) {
            animation.setSequence(SCRUB, true, -1);
        }
    }

    public final void setIdleState() {
        animation.setSequence(IDLE, true, -1);
    }

    public final void setIdleStateLooping() {
        // This switches only when the pet is not idle already.
        if (!isIdle()) {
            animation.setSequence(IDLE, false, -1);
        }
    }

    public final void playListen() {
        animation.setSequence(LISTEN, true, -1);
    }

    public final void playTalk() {
        animation.setSequence(TALK, true, -1);
    }

    public final void sleep() {
        animation.setSequence(SLEEP, true, -1);
    }

    public final void wake() {
        // Waking reuses one loop of SHOCK, and reset() then returns the pet to idle.
        play(SHOCK, 1, null);
    }

    /* Gym */

    final void setExercise(int row, HighScore score, Integer sound) {
        exerciseRow = row;
        gymScore = score;
        exerciseSound = sound;
        // The run counter starts again, so each new game waits a full count for its first
        // treadmill point.
        runTicks = 0;
    }

    /**
     * Back on the machine: a good tap, or the end of a fall.
     */
    public final void resumeExercise() {
        // The exercise row loops until changed. Pull-ups set no sound, so nothing plays for them.
        animation.setSequence(exerciseRow, true, -1);
        if (exerciseSound != null) {
            SoundManager.playSound(exerciseSound);
        }
    }

    /**
     * A missed tap: the pet falls off and the miss is counted.
     */
    public final void startFalling() {
        if (exerciseSound != null) {
            SoundManager.stopSound(exerciseSound);
        }
        // FALL loops until something resumes the exercise. In pull-ups, PullUpMarker does this.
        // gymScore must already have been set by setExercise.
        play(FALL, -1, IdConstants.soundFallOnCarpet);
        gymScore.registerMiss();
    }

    /**
     * Treadmill marker in the middle: the pet runs and scores a point a second.
     */
    public final void startRunning() {
        // The exercise resumes only when the pet is off the machine, so the sound is not restarted
        // on every call.
        if (animation.currentSequence != exerciseRow) {
            resumeExercise();
        }
        // runTicks counts 1 to 31, so a point is added on every 31st call.
        if (++runTicks > 30) {
            runTicks = 0;
            gymScore.addScore();
        }
    }

    /**
     * Treadmill marker at an end: the pet stops, which counts as a miss once per stop.
     */
    public final void startStanding() {
        // After the switch to IDLE, further calls do nothing until startRunning resumes, so each
        // stop counts one miss.
        if (animation.currentSequence == exerciseRow) {
            if (exerciseSound != null) {
                SoundManager.stopSound(exerciseSound);
            }
            play(IDLE, -1, IdConstants.soundFallOnCarpet);
            gymScore.registerMiss();
        }
    }

    /* Touch, in the living room: a tap slaps, punches or stamps by where it lands, a push fells. */

    public final void onTouchDown(int x, int y) {
        // A touch is armed only in the living room while the pet is idle, and only on the head,
        // body or feet.
        touched = GameState.currentScene == 1 && isIdle() && (isTouchingHead(x, y) || isTouchingBody(x, y)
                || isTouchingFeet(x, y));
        pushed = false;
        touchX = x;
        touchY = y;
    }

    public final void onTouchMove(int x, int y) {
        // A push needs a drag, measured as |dx| + |dy|, of more than a third of the frame width.
        // For example, a 90 px frame needs over 30 px. The pushed flag stops it from firing twice.
        if (touched && !pushed && Math.abs(x - touchX) + Math.abs(y - touchY) > animation.getFrameWidth() / 3) {
            pushed = true;
            play(FALL, 1, IdConstants.soundBeforeFalling);
        }
    }

    public final void onTouchUp() {
        if (touched && !pushed) {
            // The hit area is judged at the touch-down point, not where the finger lifts.
            if (isTouchingHead(touchX, touchY)) {
                play(SHOCK, 1, IdConstants.soundSlap);
            } else if (isTouchingBody(touchX, touchY)) {
                play(SHOCK, 1, IdConstants.soundFacePunch);
            } else {
                play(SHOCK, 1, IdConstants.soundFootHurt);
            }
        }
        // This is cleared on every release, so the next touch starts fresh.
        touched = false;
    }

    private boolean isTouchingFeet(int x, int y) {
        int w = animation.getFrameWidth();
        // The feet span from 85% of the height down to the bottom edge, which is exclusive.
        return x > position.x - w / 2 && x < position.x + w / 2 && y >= top() + animation.getFrameHeight() * 85 / 100
                && y < top() + animation.getFrameHeight();
    }

    public final void checkHover(int x, int y) {
    }

    public final void onPointerReleased() {
    }

    public final void dragTo(int x, int y) {
    }

    public final void renderOverlay(Graphics g) {
    }

    public final void renderTop(Graphics g) {
    }
}
