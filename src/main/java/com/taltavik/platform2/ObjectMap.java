/*
 * Wraps a Hashtable as a map from keys to values, and keys copies the current keys into a new
 * array. The table is a public field, so callers may also use it directly.
 */
package com.taltavik.platform2;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ObjectMap
{


    public Hashtable
      map;

    /**
     * Returns null for an absent key, as Hashtable.get does.
     */
    public final Object get(Object key)
    {
        return map.get(key);
    }

    /**
     * Hashtable rejects null keys and null values with a NullPointerException.
     */
    public final void put(Object key, Object value)
    {
        map.put(key, value);
    }

    public final boolean has(Object key)
    {
        return map.containsKey(key);
    }

    public final Object[] keys()
    {
        Enumeration e = map.keys();

        Object[] m = new Object[map.size()];
        int i = 0;
        while (e.hasMoreElements())
        {
            m[i++] = e.nextElement();
        }
        return m;
    }

    public ObjectMap()
    {
        map = new Hashtable();
    }
}
