/*
 * Thin wrapper over a public Hashtable, so callers can also reach the table directly.
 */
package com.taltavik.platform;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ObjectMap {

public Hashtable map = new Hashtable();
    public final Object get(Object key) {
        return map.get(key);
    }

    public final void put(Object key, Object item) {
        map.put(key, item);
    }

    public final Object remove(Object key) {
        return map.remove(key);
    }

    public final boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    /**
     * Copies the current keys into a new array in Hashtable enumeration order, which is
     * unspecified.
     */
    public final Object[] keys(){
            Enumeration enu = map.keys();
            Object[] keys = new Object[map.size()];
            int count = 0;
            while(enu.hasMoreElements()){
                keys[count++] = enu.nextElement();
            }
            return keys;
    }

}
