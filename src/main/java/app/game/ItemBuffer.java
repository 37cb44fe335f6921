package app.game;

import com.taltavik.platform.Placement;

/**
 * One cached sprite set: its frames and a use count; the lowest count is evicted first.
 */
public final class ItemBuffer {

    public Placement[] items;
    /**
     * Compared across buffers to pick the eviction victim.
     */
    public int useCount;

    public ItemBuffer(Placement[] items, int useCount) {
        this.items = items;
        this.useCount = useCount;
    }
}
