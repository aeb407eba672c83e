/*
 * Presents the values of the map behind a MapCollections as a Collection view. Removals go
 * straight to the map, while add and addAll throw UnsupportedOperationException. Values are read
 * by index with valueAt column 1 and found with a linear indexOfValue search.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class ValuesView implements Collection {
	public final MapCollections map;

	public boolean add(Object object) {
		throw new UnsupportedOperationException();
	}

	public boolean addAll(Collection collection) {
		throw new UnsupportedOperationException();
	}

	public void clear() {
		this.map.clear();
	}

	public boolean contains(Object object) {
		return this.map.map.indexOfValue(object) >= 0;
	}

	/**
	 * Each contains call is a linear search, so the cost grows with both sizes.
	 */
	public boolean containsAll(Collection collection) {
		for (final Object object : collection) {
			if (!contains(object)) {
				return false;
			}
		}
		return true;
	}

	public boolean isEmpty() {
		return this.map.map.size == 0;
	}

	public Iterator iterator() {
		return new KeyOrValueIterator(this.map, 1);
	}

	public ValuesView(MapCollections mapCollections) {
		this.map = mapCollections;
	}

	/**
	 * Removes only the first entry whose value matches, so with duplicate values each call drops
	 * one entry.
	 */
	public boolean remove(Object object) {
		final int indexOfValue = this.map.map.indexOfValue(object);
		if (indexOfValue >= 0) {
			this.map.removeAt(indexOfValue);
			return true;
		}
		return false;
	}

	public boolean removeAll(Collection collection) {
		int i = 0;
		boolean modified = false;
		int count = this.map.map.size;
		while (i < count) {
			// removeAt shifts later entries down by one, so i steps back and count shrinks. For
			// example, removing index 1 of 3 re-checks the entry that moved into index 1 and stops
			// at 2.
			if (collection.contains(this.map.valueAt(i, 1))) {
				this.map.removeAt(i);
				i--;
				count--;
				modified = true;
			}
			i++;
		}
		return modified;
	}

	public boolean retainAll(Collection collection) {
		int i = 0;
		boolean modified = false;
		int count = this.map.map.size;
		while (i < count) {
			// The same shifting walk as removeAll, but it keeps only the entries whose value is in
			// collection.
			if (!collection.contains(this.map.valueAt(i, 1))) {
				this.map.removeAt(i);
				i--;
				count--;
				modified = true;
			}
			i++;
		}
		return modified;
	}

	public int size() {
		return this.map.map.size;
	}

	public Object[] toArray() {
		final MapCollections collections = this.map;
		int count = collections.map.size;

		final Object[] result = new Object[count];
		for (int i = 0; i < count; i++) {
			result[i] = collections.valueAt(i, 1);
		}

		return result;
	}

	public Object[] toArray(Object[] objectArray) {
		// Column 1 makes the shared helper fill the array with values rather than keys.
		return this.map.toArray(objectArray, 1);
	}
}
