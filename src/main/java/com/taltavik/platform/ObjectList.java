/*
 * Ordered object list backed by a Vector: get and removeAt take zero-based indices, and remove
 * drops only the first element equal to the argument.
 */
package com.taltavik.platform;

import java.util.Vector;

public final class ObjectList {

    private final Vector items = new Vector();

    public final void add(Object obj) {
        items.addElement(obj);
    }

    public final Object get(int i) {
        return items.elementAt(i);
    }

    public final void remove(Object obj) {
        items.removeElement(obj);
    }

    public final void removeAt(int i) {
        items.removeElementAt(i);
    }

    public final void clear() {
        items.removeAllElements();
    }

    public final int size() {
        return items.size();
    }

}
