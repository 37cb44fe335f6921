package com.taltavik.platform;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * String key/value settings kept in the record store "preferences", one "key|value" record per
 * key. They are read on first use, and every put rewrites the store at once.
 */
public final class Preferences {

    private static Hashtable values;

    /**
     * Returns null for a key never stored.
     */
    public static synchronized String get(String key) {
        load();
        return (String) values.get(key);
    }

    public static synchronized void put(String key, String value) {
        load();
        values.put(key, value);
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("preferences", true);
            for (RecordEnumeration e = rs.enumerateRecords(null, null, false); e.hasNextElement();) {
                rs.deleteRecord(e.nextRecordId());
            }
            for (Enumeration keys = values.keys(); keys.hasMoreElements();) {
                String k = (String) keys.nextElement();
                byte[] data = (k + "|" + values.get(k)).getBytes("UTF-8");
                rs.addRecord(data, 0, data.length);
            }
        } catch (Exception e) {
            System.out.println("Preferences.put:" + e);
        } finally {
            close(rs);
        }
    }

    private static void load() {
        if (values != null) {
            return;
        }
        values = new Hashtable();
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("preferences", true);
            for (RecordEnumeration e = rs.enumerateRecords(null, null, false); e.hasNextElement();) {
                String record = new String(e.nextRecord(), "UTF-8");
                // Keys hold no '|', so the first one ends the key.
                int bar = record.indexOf('|');
                values.put(record.substring(0, bar), record.substring(bar + 1));
            }
        } catch (Exception e) {
            System.out.println("Preferences.load:" + e);
        } finally {
            close(rs);
        }
    }

    private static void close(RecordStore rs) {
        if (rs != null) {
            try {
                rs.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }
}
