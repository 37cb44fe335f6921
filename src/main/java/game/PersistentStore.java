package game;

import com.taltavik.platform2.PlatformService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class PersistentStore
{
	private String storeName;

	private Vector keys;

	private Vector values;

	/**
	 * Returns a string in 'url escaped' form, using the platform encoding.
	 * Letters, digits and . - * _ stay as they are; a space becomes %20.
	 * 
	 * @param value
	 * @return The supplied string in 'url escaped' form.
	 */
	public static String urlEncode (String value) {
		
		String charset = System.getProperty("microedition.encoding");

	return urlEncodeWithCharset(value, charset);
}
	 
	private static String urlEncodeWithCharset(String value, String charset) {
		if (value == null) {
			throw new IllegalArgumentException("String must not be null");
		}
		
		if (charset == null) {
			charset = "UTF-8";
		}
		 
		ByteArrayInputStream in;
		try {
			in = new ByteArrayInputStream(value.getBytes(charset));
		}
		catch (UnsupportedEncodingException e) {
			in = new ByteArrayInputStream(value.getBytes());
		}
		
		int ch = in.read();
		StringBuffer out = new StringBuffer();
		while (ch >= 0) {
			// letters, digits, dot, dash, star and underscore = unescaped
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')
					|| ch == '.' || ch == '-' || ch == '*' || ch == '_') {
				out.append((char)ch);
			}
			// space = string '%20' encoding
			else if (ch == ' ') {
				out.append("%20");
			}
			// other bytes below 0x80 = single byte encoding
			else if (ch < 128) {
				out.append(hexEscape(ch));
			}
			// lead byte below 0xe0 = two byte encoding
			else if (ch < 224) {
				out.append(hexEscape(ch));
				out.append(hexEscape(in.read()));
			}
			// lead byte below 0xf0 = three byte encoding
			else if (ch < 240) {
				out.append(hexEscape(ch));
				out.append(hexEscape(in.read()));
				out.append(hexEscape(in.read()));
			}
			// other lead bytes = four byte encoding
			else {
				out.append(hexEscape(ch));
				out.append(hexEscape(in.read()));
				out.append(hexEscape(in.read()));
				out.append(hexEscape(in.read()));
			}
			ch = in.read();
		}
		return out.toString();
	}
	 
	private static String hexEscape(int n) {
		// a tail byte past the end (-1) = nothing
		if (n < 0) {
			return "";
		}
		return new StringBuffer()
				.append((n < 16) ? "%0" : "%")
				.append(Integer.toHexString(n).toUpperCase())
				.toString();
	}

	private PersistentStore() {
		// Prevent instantiation
	}

	/**
	 * Constructs a new PersistentStore object and attempts to load any
	 * previously stored data into it.
	 * 
	 * @param storeName
	 */
	public PersistentStore (String storeName) {
		// Create and load key/value pairs for this store
		this.storeName = storeName;
		keys = new Vector(5);
		values = new Vector(5);
		load();
	}

	/**
	 * Saves the current store to the record store. All stored objects must be
	 * instances of the following classes: String, Integer or Long.
	 */
	public void save () {
		// Save the key/value pairs
		RecordStore rs = null;
		ByteArrayOutputStream os = new ByteArrayOutputStream(2048);
		DataOutputStream ss = new DataOutputStream(os);
		try {
			int x = keys.size();
			for (int i = x - 1; i >= 0 ; i--) {
				String key = keys.elementAt(i).toString();
				Object value = values.elementAt(i);
				ss.writeUTF(key);
				if (value instanceof String) {
					ss.writeUTF("string");
					ss.writeUTF(value.toString());
				}
				else if (value instanceof Integer) {
					ss.writeUTF("integer");
					ss.writeInt(((Integer)value).intValue());
				}
				else if (value instanceof Long) {
					ss.writeUTF("long");
					ss.writeLong(((Long)value).longValue());
				}
			}
			ss.writeUTF("eof");

			// Save the store
			rs = RecordStore.openRecordStore(storeName, true);
			byte rd[] = os.toByteArray();
			int numRecords = rs.getNumRecords();
			if (numRecords == 0) {
				// Doesn't exist
				rs.addRecord(rd, 0, rd.length);
			}
			else {
				// Exists
				RecordEnumeration enumeration = rs.enumerateRecords(null, null, false);
				rs.setRecord(enumeration.nextRecordId(), rd, 0, rd.length);
			}
		}
		catch (IOException ex) {
			PlatformService.showError("Error:PersistentStore:save:" + ex);
		}
		catch (RecordStoreException ex) {
			PlatformService.showError("Error:PersistentStore:save:" + ex);
		}
		finally {
			if (rs != null) {			
				try {
					rs.closeRecordStore();
				}
				catch (RecordStoreException ex) {}
			}
		}
	}

	/**
	 * Puts an integer into the store
	 * 
	 * @param key
	 * @param value
	 */
	public void putInt (String key, int value) { putValue(key, new Integer(value)); }
	
	/**
	 * Puts a long into the store
	 * 
	 * @param key
	 * @param value
	 */
	public void putLong (String key, long value) { putValue(key, new Long(value)); }

	/**
	 * Gets an integer from the store. If the value is not found,
	 * Integer.MIN_VALUE is returned.
	 * 
	 * @param key
	 * @return
	 */
	public int getInt (String key) { Object _value; if ((_value = getValue(key)) != null) return ((Integer)_value).intValue(); else return Integer.MIN_VALUE; }
	
	/**
	 * Gets a long from the store. If the value is not found,
	 * Long.MIN_VALUE is returned.
	 * 
	 * @param key
	 * @return
	 */
	public long getLong (String key) { Object _value; if ((_value = getValue(key)) != null) return ((Long)_value).longValue(); else return Long.MIN_VALUE; }

	/**
	 * Gets the number of stored data items.
	 * 
	 * @return
	 */
	public int size () { return keys.size(); }

	void load() {
		// Load the key/value pairs
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(storeName, true);
			if (rs.getNumRecords() == 1) {
				RecordEnumeration e = rs.enumerateRecords(null, null, false);
				byte rd[] = rs.getRecord(e.nextRecordId());
				DataInputStream s = new DataInputStream(new ByteArrayInputStream(rd));
				String key;
				while (!(key = s.readUTF()).equals("eof")) {
					String type = s.readUTF();
					if (type.equals("string")) {
						keys.addElement(key);
						values.addElement(s.readUTF());
					}
					else if (type.equals("integer")) {
						keys.addElement(key);
						values.addElement(new Integer(s.readInt()));
					}
					else if (type.equals("long")) {
						keys.addElement(key);
						values.addElement(new Long(s.readLong()));
					}
				}
			}
		}
		catch (IOException ex) {}
		catch (RecordStoreException ex) {}
		finally {
			if (rs != null) {			
				try {
					rs.closeRecordStore();
				}
				catch (RecordStoreException ex) {}
			}
		}
	}

	private void putValue (String key, Object value) {
		int i = keys.indexOf(key);
		if (i == -1) {
			keys.addElement(key);
			values.addElement(value);
		}
		else {
			values.setElementAt(value, i);
		}
	}
	
	private Object getValue (String key) {
		int i = keys.indexOf(key);
		if (i != -1) return values.elementAt(i);
		else return null;
	}

}
