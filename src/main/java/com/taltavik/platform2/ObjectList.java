/*
 * A thin wrapper over a Vector that keeps objects in insertion order. get and removeAt throw
 * ArrayIndexOutOfBoundsException on a bad index, and remove drops only the first equal element.
 */
package com.taltavik.platform2;

import java.util.Vector;

public final class ObjectList {
	private final Vector items = new Vector();

	public ObjectList() {
	}

	public final void add(Object o) {
		items.addElement(o);
	}

	public final Object get(int index) {
		return items.elementAt(index);
	}

	public final void remove(Object o) {
		items.removeElement(o);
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
