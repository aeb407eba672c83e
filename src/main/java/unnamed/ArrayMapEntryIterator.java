/*
 * Walks the entries of the map behind a MapCollections and acts as the current Map.Entry itself,
 * so next returns this object rather than a new entry. Keys are read through owner.valueAt with
 * column 0 and values with column 1. Entry methods work only after next and before remove; at any
 * other time they throw IllegalStateException.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class ArrayMapEntryIterator implements Iterator, Map.Entry {
	public int index;
	public int lastIndex;
	public boolean hasCurrent;
	public final MapCollections owner;

	public final boolean equals(Object object) {
		if (!hasCurrent) {
			throw new IllegalStateException("This container does not support retaining Map.Entry objects");
		} else if (!(object instanceof Map.Entry)) {
			return false;
		} else {
			Map.Entry entry = (Map.Entry) object;
			return AndroidUtils.objectsEqual(entry.getKey(), this.owner.valueAt(this.index, 0)) && AndroidUtils.objectsEqual(entry.getValue(), this.owner.valueAt(this.index, 1)) ? true : false;
		}
	}

	public final Object getKey() {
		if (this.hasCurrent) {
			return this.owner.valueAt(this.index, 0);
		}
		throw new IllegalStateException("This container does not support retaining Map.Entry objects");
	}

	public final Object getValue() {
		if (this.hasCurrent) {
			return this.owner.valueAt(this.index, 1);
		}
		throw new IllegalStateException("This container does not support retaining Map.Entry objects");
	}

	public final boolean hasNext() {
		return this.index < this.lastIndex;
	}

	public final int hashCode() {
		if (this.hasCurrent) {
			Object entryKey = this.owner.valueAt(this.index, 0);
			Object entryValue = this.owner.valueAt(this.index, 1);
			// Follows the Map.Entry hash contract: the key hash XOR the value hash, with null
			// counting as 0.
			return (entryKey == null ? 0 : entryKey.hashCode()) ^ (entryValue != null ? entryValue.hashCode() : 0);
		}
		throw new IllegalStateException("This container does not support retaining Map.Entry objects");
	}

	/**
	 * Advances without checking hasNext. It returns this, so a caller that keeps the result sees
	 * it change on the following next.
	 */
	public Object next() {
		this.index++;
		this.hasCurrent = true;
		return this;
	}

	public final void remove() {
		if (this.hasCurrent) {
			this.owner.removeAt(this.index);
			// Stepping back makes the following next land on the entry that shifted into the
			// removed slot. lastIndex drops too, so the end stays in step.
			this.index--;
			this.lastIndex--;
			this.hasCurrent = false;
			return;
		}
		throw new IllegalStateException();
	}

	public final Object setValue(Object value) {
		if (this.hasCurrent) {
			// values sit at the odd slots of the backing array
			SimpleArrayMap map = this.owner.map;
			// For example, index 2 gives slot 5, the value that follows key slot 4.
			int slot = (this.index << 1) + 1;
			Object[] array = map.array;
			Object old = array[slot];
			array[slot] = value;
			return old;
		}
		throw new IllegalStateException("This container does not support retaining Map.Entry objects");
	}

	public final String toString() {
		return getKey() + "=" + getValue();
	}

	public ArrayMapEntryIterator(final MapCollections mapCollections) {
		this.owner = mapCollections;
		this.hasCurrent = false;
		// With 3 entries, lastIndex is 2 and index starts at -1, so hasNext allows exactly three
		// next calls, visiting indexes 0, 1 and 2.
		this.lastIndex = mapCollections.map.size - 1;
		this.index = -1;
	}
}
