package game;

import com.taltavik.platform2.GameBitmap;
import com.taltavik.platform2.SpriteFrame;

/**
 * The Class AnimationPlayer.
 * AnimationPlayer glues Entities to their frame sequences.<br>
 * <br>
 * - frames: Holds a number of sequences, each an array of SpriteFrames.<br>
 * <br>
 * Call advance() to make the entity's animation cycle through its frames<br>
 */

public final class AnimationPlayer {

	/**
	 * Milliseconds per frame, indexed [sequence][frame]. A value of -1 holds that frame
	 * indefinitely.
	 */
	private int[][] frameDurations;

	private long frameStartTime;

	/**
	 * The constructor sets -1, which decrements away from 0 and so loops forever. A positive n
	 * stops on the last frame after n passes.
	 */
	private int loopsLeft;

	/** The owner. */
	private GameEntity owner;

	/** The frames. */
	public SpriteFrame frames[][];

	/** The current row. */
	public int currentSequence;

	/** The current frame. */
	public int currentFrame;

	/**
	 * Instantiates a new animation player.
	 *
	 * @param owner
	 *            the owner
	 */
	public AnimationPlayer(GameEntity owner) {
		// One empty slot exists up front, so the first addFrames/addFrameSet fills row 0 without
		// growing.
		this.frameDurations = new int[1][];
		this.frames = new SpriteFrame[1][];

		this.frameStartTime = System.currentTimeMillis();
		this.loopsLeft = -1;

		this.owner = owner;
	}

	/**
	 * Gets the image width.
	 *
	 * @return the image width
	 */
	public final int getImageWidth() {
		return frames[currentSequence][currentFrame].bitmap.getWidth();
	}

	/**
	 * Gets the image height.
	 *
	 * @return the image height
	 */
	public final int getImageHeight() {
		return frames[currentSequence][currentFrame].bitmap.getHeight();
	}

	/**
	 * Instantiates a new animation player.
	 */
	public AnimationPlayer() {
		// This leaves frames, frameDurations and owner null. Adding frames or calling advance()
		// needs the owner constructor.
		System.out.println("imageSet Default Constructor");
	}

	/**
	 * Adds the frames.
	 *
	 * @param frames
	 *            the frames
	 * @param frameDuration
	 *            the frame duration
	 */
	public final void addFrames(GameBitmap frames[], int frameDuration) {

		// The arrays grow only when the last slot is filled, so row indices follow the order sets
		// are added.
		if (this.frames[this.frames.length - 1] != null) {
			this.frames = MathUtils.expandMediaArray(this.frames, 1);
			this.frameDurations = MathUtils.expandIntArray(this.frameDurations, 1);
		}
		this.frames[this.frames.length - 1] = new SpriteFrame[frames.length];

		for (int i = 0; i < frames.length; i++) {
			this.frames[this.frames.length - 1][i] = new SpriteFrame();
			this.frames[this.frames.length - 1][i].bitmap = frames[i];
			this.frames[this.frames.length - 1][i].offsetX = 0;
			this.frames[this.frames.length - 1][i].offsetY = 0;
			this.frames[this.frames.length - 1][i].sourceWidth = frames[i].getWidth();
			this.frames[this.frames.length - 1][i].sourceHeight = frames[i].getHeight();
		}

		frameDurations[frameDurations.length - 1] = new int[frames.length];
		for (int i = 0; i < frames.length; i++) {
			// Integer division spreads the duration across frames, e.g. 1000 ms over 3 frames
			// gives 333 each, a total of 999.
			frameDurations[frameDurations.length - 1][i] = frameDuration / frames.length;
		}

	}

	/**
	 * Adds the frame set. Must be added in order. Which means the first frame
	 * set added will have the row index of 0, the next will be one and so on.
	 *
	 * @param frameSet
	 *            the frame set
	 * @param frameDuration
	 *            the frame duration
	 */
	public final void addFrameSet(SpriteFrame[] frameSet, int frameDuration) {

		// Grows the arrays when the last slot is already taken
		if (this.frames[this.frames.length - 1] != null) {
			this.frames = MathUtils.expandMediaArray(this.frames, 1);
			this.frameDurations = MathUtils.expandIntArray(this.frameDurations, 1);
		}

		// Stores the frame set in the last slot
		this.frames[this.frames.length - 1] = frameSet;

		// Assigns the homogeneous durations to this frame set
		this.frameDurations[this.frameDurations.length - 1] = new int[frameSet.length];
		for (int i = 0; i < frameSet.length; i++) {
			this.frameDurations[frameDurations.length - 1][i] = frameDuration / frameSet.length;
		}
	}

	/**
	 * Sets the sequence.
	 *
	 * @param rowIndex
	 *            the row index
	 * @param forceRestart
	 *            the force restart
	 * @param loops
	 *            the loops
	 */
	public final void setSequence(int rowIndex, boolean forceRestart, int loops) {
		// For Pet owners, the row is reloaded from GameImages on every call, even when nothing
		// restarts.
		if (owner instanceof Pet) {
			this.frames[rowIndex] = GameImages.getPlayerStateFrames(rowIndex);
		}
		// Rule for setting a new sequence / frame set
		if ((this.currentSequence == rowIndex && forceRestart) || this.currentSequence != rowIndex) {
			// A restart happens only on a new row or with forceRestart. The same row without
			// forcing keeps its frame and loop count.
			this.currentFrame = 0;
			this.loopsLeft = loops;
			this.frameStartTime = System.currentTimeMillis();
		}

		// Assigning the new row
		this.currentSequence = rowIndex;
	}

	/**
	 * Advance to the next frame in the frame set based on elapsed time
	 */
	public final void advance() {
		// gets the time at this frame. (At beginning this is the start time for
		// this frame)
		long temp = System.currentTimeMillis();

		// A strict comparison is used, and at most one frame advances per call however late it is.
		if (frameDurations[currentSequence][currentFrame] != -1
				&& (temp - frameStartTime) > frameDurations[currentSequence][currentFrame]) {
			// resets the current time as start time for the next frame
			this.currentFrame++;
			// The start time resets to now, so lateness is not carried into the next frame.
			this.frameStartTime = temp;
			if (this.currentFrame >= this.frames[this.currentSequence].length) {

				this.loopsLeft--;
				// This is true only when loopsLeft is exactly 0. Setting it to 1 means the next
				// wrap hits 0 again, holding the last frame and calling owner.reset() again.
				if (this.loopsLeft == 0 && this.loopsLeft >= 0) {
					this.loopsLeft = 1;
					this.currentFrame = this.frames[this.currentSequence].length - 1;
					owner.reset();
					return;
				}
				this.currentFrame = 0;
			}

		}
	}

	/**
	 * Gets the frame width.
	 *
	 * @return the frame width
	 */
	public final int getFrameWidth() {
		return frames[currentSequence][currentFrame].sourceWidth;
	}

	/**
	 * Gets the frame height.
	 *
	 * @return the frame height
	 */
	public final int getFrameHeight() {
		return frames[currentSequence][currentFrame].sourceHeight;
	}
}
