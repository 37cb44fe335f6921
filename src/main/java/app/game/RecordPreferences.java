/*
 * Keeps a small key-value map in memory and stores it as a single record in a named record store.
 * The constructor loads the stored record, put and the typed helpers change only memory, and save
 * writes the whole map back, so nothing is stored until save is called. Each entry is written as a
 * key, a type tag and the value, and the stream ends with an eof marker.
 */
package app.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RecordPreferences {
    private String storeName;


    /**
     * keys and values are parallel vectors, so a key's value sits at the same index.
     */
    private Vector keys;

    private Vector values;


    public RecordPreferences(String storeName) {
        this.storeName = storeName;
        keys = new Vector(5);
        values = new Vector(5);
        load();
    }

    public final void save() {
        RecordStore rs = null;
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream(2048);
        DataOutputStream dataOut = new DataOutputStream(bytesOut);
        try {
            // Entries are written from the last index down, and load appends them in read order,
            // so each save and load reverses the in-memory order; lookups by key are unaffected.
            for(int i = keys.size()-1;i>= 0;i--) {

                String key = keys.elementAt(i).toString();
                Object value = values.elementAt(i);

                dataOut.writeUTF(key);
                // A type tag and value are written only for String, Integer and Long.
                if (value instanceof String) {
                    dataOut.writeUTF("string");
                    dataOut.writeUTF(value.toString());
                }
                else if (value instanceof Integer) {
                    dataOut.writeUTF("integer");
                    dataOut.writeInt(((Integer) value).intValue());
                }
                else if (value instanceof Long) {
                    dataOut.writeUTF("long");
                    dataOut.writeLong(((Long) value).longValue());
                }
            }
            // This marker ends the stream for load, so a stored key named eof also stops loading
            // at that point.
            dataOut.writeUTF("eof");

            rs = RecordStore.openRecordStore(storeName, true);

            byte data[] = bytesOut.toByteArray();
            // The first save adds the record; later saves overwrite whichever record the
            // enumeration returns first, keeping the store at one record.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                RecordEnumeration all = rs.enumerateRecords(null, null, false);
                rs.setRecord(all.nextRecordId(), data, 0, data.length);
            }
        }
        catch(IOException exp) {
        }
        catch(RecordStoreException exp) {
        }
        finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                }
                catch(RecordStoreException exp) {
                }
            }
        }
    }

    public final void putInt(String key, int value) {
        put(key, new Integer(value));
    }

    public final void putLong(String key, long value) {
        put(key, new Long(value));
    }

    public final int getInt(String key) {
        Object val = get(key);
        if (val != null) {
            return ((Integer) val).intValue();
        }
        // A missing key yields Integer.MIN_VALUE, and a key holding a value that is not an Integer
        // throws ClassCastException.
        return 0x80000000;
    }

    public final long getLong(String key) {
        Object val = get(key);
        if (val != null) {
            return ((Long) val).longValue();
        }
        // A missing key yields Long.MIN_VALUE.
        return 0x8000000000000000L;
    }

    public final int size() {
        return keys.size();
    }


    private void load() {
        RecordStore rs = null;
        // Any IOException or RecordStoreException is swallowed, so entries read before a failure
        // stay in the map and the rest are lost.
        try {
            rs = RecordStore.openRecordStore(storeName, true);
            // Only a store holding exactly one record is read; an empty store leaves the map
            // empty.
            if (rs.getNumRecords() == 1) {
                RecordEnumeration all = rs.enumerateRecords(null, null, false);
                byte[] data = rs.getRecord(all.nextRecordId());

                DataInputStream dataIn = new DataInputStream(new ByteArrayInputStream(data));
                String key;
                while(true) {
                    key = dataIn.readUTF();
                    if (key.equals("eof")) {
                        break;
                    }

                    String type = dataIn.readUTF();
                    if (type.equals("string")) {
                        keys.addElement(key);
                        values.addElement(dataIn.readUTF());
                    } else if (type.equals("integer")) {
                        keys.addElement(key);
                        values.addElement(new Integer(dataIn.readInt()));
                    } else if (type.equals("long")) {
                        keys.addElement(key);
                        values.addElement(new Long(dataIn.readLong()));
                    }
                }
            }
        }
        catch(IOException exp) {
        }
        catch(RecordStoreException exp) {
        }
        finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                }
                catch(RecordStoreException exp) {
                }
            }
        }
    }

    /**
     * The no-argument constructor leaves keys and values null and can be called only from within
     * this class.
     */
    private RecordPreferences() {
    }


    public final void put(String key, Object val) {
        // An existing key keeps its position and gets the new value, while a new key is appended.
        int position = keys.indexOf(key);
        if (position != -1) {
            values.setElementAt(val, position);
        }
        else {
            keys.addElement(key);
            values.addElement(val);
        }
    }

    public final Object get(String key) {
        int position = keys.indexOf(key);
        if (position != -1) {
            return values.elementAt(position);
        }
        return null;
    }
}
