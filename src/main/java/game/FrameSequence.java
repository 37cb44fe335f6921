/*
 * Holds a SpriteFrame array and a frame index, which the constructor sets to 1.
 */
package game;

import com.taltavik.platform2.SpriteFrame;

final class FrameSequence {
    
    /* Instance Fields */
    SpriteFrame[] frames;
    int frameIndex;
    
    /* Methods */
    FrameSequence(SpriteFrame[] frames, int count) {
        this.frames = frames;
        frameIndex = 1;
    }
}
