/*
 * Keeps string settings in memory and mirrors them to a record store named "recordStore". The
 * constructor sets the static instance and loads every record, and saveData and readData then work
 * through that instance, so one PersistentStore must be built before either is called. Each save
 * rewrites the whole store from the in-memory table.
 */
package com.taltavik.platform2;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class PersistentStore {
    private static PersistentStore instance;
    /**
     * Maps each key to its string value. Values are never null, because putValue replaces null
     * with the empty string.
     */
    private Hashtable records;

    public PersistentStore() {
        instance = this;
        records = new Hashtable();
        load();
    }

    private String getValue(String key) {
        return (String) records.get(key);
    }

    private void putValue(String key, String value) {
        if (value == null)
            value = "";
        records.put(key, value);
    }

    // Each record is stored as "key|value".
    private void load() {
        RecordStore recordstore = null;
        RecordEnumeration recordenumeration = null;
        try {
            recordstore = RecordStore.openRecordStore("recordStore", true);
            for (recordenumeration = recordstore.enumerateRecords(null, null, false); recordenumeration.hasNextElement();) {
                byte record[] = recordenumeration.nextRecord();
                String s = new String(record);
                // Splits at the first '|', so keys cannot contain '|' but values may. For example
                // "score|12|3" gives key "score" and value "12|3". A record without '|' makes
                // substring throw, which ends the load and keeps the entries already parsed.
                int i = s.indexOf('|');
                putValue(s.substring(0, i), s.substring(i + 1));
            }

        } catch (Exception exception) {
            // A failed open or read is silent, and the finally block still releases the
            // enumeration and closes the store.
            return;
        } finally {
            if (recordenumeration != null)
                recordenumeration.destroy();
            if (recordstore != null)
                try {
                    recordstore.closeRecordStore();
                } catch (Exception _ex) { }
        }
    }

    private void save() {
        RecordStore recordstore = null;
        RecordEnumeration recordenumeration = null;
        try {
            recordstore = RecordStore.openRecordStore("recordStore", true);
            // Every existing record is deleted first, so afterwards the store holds one record per
            // key in the table.
            for (recordenumeration = recordstore.enumerateRecords(null, null, false); recordenumeration.hasNextElement();)
                recordstore.deleteRecord(recordenumeration.nextRecordId());

            byte record[];
            String s;
            // addRecord sits in the loop's update clause, so it runs after each body has built the
            // bytes for one key.
            for (Enumeration enumeration = records.keys(); enumeration.hasMoreElements(); recordstore.addRecord(record, 0, record.length)) {
                String key = (String) enumeration.nextElement();
                String value = getValue(key);
                s = (new StringBuffer()).append(key).append("|").append(value).toString();
                record = s.getBytes();
            }

        } catch (Exception exception) {
            PlatformService.showError("Error:platform:PersistentStore:save:" + exception);
            return;
        } finally {
            if (recordenumeration != null)
                recordenumeration.destroy();
            if (recordstore != null)
                try {
                    recordstore.closeRecordStore();
                } catch (Exception _ex) { }
        }
    }

    /**
     * Updates the in-memory value and then rewrites the whole store at once, so every call costs a
     * full rewrite.
     */
    public static void saveData(String key, String text) {
        System.out.println("saving data key, value "+ key +" value   "+ text);
        instance.putValue(key, text);
        instance.save();
    }

    /**
     * Reads only the in-memory table, which is filled at construction and by saveData. It returns
     * null for a key that was never loaded or saved.
     */
    public static String readData(String key) {
        System.out.println("reading data key, value  "+ key);
        return instance.getValue(key);
    }
}
