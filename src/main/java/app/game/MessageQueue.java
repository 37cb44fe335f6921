package app.game;

import com.taltavik.platform.ObjectList;

/**
 * The message queue SceneManager walks each frame.
 */
public final class MessageQueue {

    /**
     * Created with the queue, so readers never see it null.
     */
    public ObjectList input = new ObjectList();
}
