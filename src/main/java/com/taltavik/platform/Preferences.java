package com.taltavik.platform;

import app.game.RecordPreferences;

/**
 * String settings kept by RecordPreferences in the record store "preferences". They are read on
 * first use, and every put is saved at once.
 */
public final class Preferences {

    /**
     * Created on first use by store(). Both public methods are synchronized, so only one instance
     * is ever built.
     */
    private static RecordPreferences store;

    /**
     * Returns null for a key never stored.
     */
    public static synchronized String get(String key) {
        return (String) store().get(key);
    }

    public static synchronized void put(String key, String value) {
        store().put(key, value);
        // Saved straight after every put, so the record store holds the new value once put
        // returns.
        store.save();
    }

    private static RecordPreferences store() {
        if (store == null) {
            store = new RecordPreferences("preferences");
        }
        return store;
    }
}
