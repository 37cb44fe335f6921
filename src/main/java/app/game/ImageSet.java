package app.game;

import com.taltavik.platform.Placement;

/**
 * Class to hold the animation state of animating images.
 */
public final class ImageSet {

  /** Represents the frames to be animated. */
  public Placement[][] frames;
  /** Represents the duration to show individual frames. */
  public int[][] frameDurations;

  /** Time the current animation state was set. */
  public long startTime;

  /** Index of the current animation sequence. */
  public int currentIndex;
  /** time ticks index of current frame. */
  public int frameTick;
  /** Current repeat count remaining. */
  public int repeatCount;

  public GameView owner;
  /**
   * Starts with one empty sequence slot, a repeat count of -1 and the clock set to now.
   */
  public ImageSet(GameView owner) {
    System.out.println("imageSet gameObject Constructor");
    frames = new Placement[1][];
    frameDurations = new int[1][];
    startTime = System.currentTimeMillis();
    this.repeatCount = -1;
    this.owner = owner;
  }
  /**
   * Leaves frames and frameDurations null, so addFrame fails unless the other constructor was
   * used.
   */
  public ImageSet() {
    System.out.println("imageSet Default Constructor");
  }

  /**
   * Adds the frame.
   *
   * @param frame    the frame
   * @param duration the Time duration of frame.
   */
  public final void addFrame(Placement[] frame, int duration) {
    // The first call fills the empty slot; each later call grows both arrays by one row so their
    // indices stay in step.
    if (frames[frames.length - 1] != null) {
      frames = MathUtil.growMatrixRows(frames, 1);
      frameDurations = MathUtil.growIntRows(frameDurations, 1);
    }
    frames[frames.length - 1] = frame;
    final int[] frameDurations = new int[frame.length];

    for (int i = 0; i < frame.length; ++i) {
      // The duration is split evenly with integer division, e.g. 1000 ms over 3 frames gives 333
      // ms each, so 1 ms is lost.
      frameDurations[i] = duration / frame.length;
    }
    this.frameDurations[this.frameDurations.length - 1] = frameDurations;
  }

  /**
   * Sets the animation state.
   *
   * @param index       Index of animation sequence to render.
   * @param interrupt   Should interrupt the current animation state.
   * @param repeatCount Number of times to execute the animation sequence.
   */
  public final synchronized void setState(int index, boolean interrupt, int repeatCount) {
    // For a Mascot owner the sequence's frames are reloaded on every call.
    if (owner instanceof Mascot) {
      frames[index] = ImageRegistry.loadFrames(index);
    }
    // Timing restarts when the sequence changes, or when interrupt is set for the same one.
    // Otherwise the running sequence goes on and the new repeat count is ignored.
    if ((currentIndex == index && interrupt) || currentIndex != index) {
      frameTick = 0;
      this.repeatCount = repeatCount;
      startTime = System.currentTimeMillis();
    }
    currentIndex = index;
  }

  /**
   * Steps through the current sequence by the frame durations, measured from startTime. At the
   * end of the sequence it starts again while repeats remain; -1 repeats forever and tells the
   * owner's onAnimationEnd of each pass. Once the repeats run out, the last frame is held and the
   * owner's onAnimationEnd gets the sequence index on every update until the state changes.
   * Synchronized with setState, which other threads call, so frameTick always fits the current
   * sequence.
   */
  public final synchronized void update() {
    final int[] durations = frameDurations[currentIndex];
    final long now = System.currentTimeMillis();
    int tick = frameTick;
    while (now - startTime >= durations[tick]) {
      if (tick < durations.length - 1) {
        startTime += durations[tick];
        tick++;
      } else if (repeatCount == -1) {
        startTime += durations[tick];
        frameTick = 0;
        owner.onAnimationEnd(currentIndex);
        return;
      } else if (--repeatCount > 0) {
        startTime += durations[tick];
        tick = 0;
      } else {
        repeatCount = 0;
        frameTick = tick;
        owner.onAnimationEnd(currentIndex);
        return;
      }
    }
    frameTick = tick;
  }
}
