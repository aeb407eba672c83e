/*
 * Presents the keys of the map behind a MapCollections as a Set view. Reads and removals go
 * straight to that map, so changes show in both, while add and addAll throw
 * UnsupportedOperationException. Keys are read by index through valueAt with column 0.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class KeySetView implements Set {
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

	public boolean contains(Object key) {
		return this.map.indexOf(key) >= 0;
	}

	public boolean containsAll(Collection collection) {
		SimpleArrayMap arrayMap = this.map.map;
		for (final Object key : collection) {
			if (!arrayMap.containsKey(key)) {
				return false;
			}
		}
		return true;
	}

	public boolean equals(Object object) {
		return MapCollections.setEquals(this, object);
	}

	/**
	 * Sums the key hashes, with null counting as 0, as the Set contract requires. Addition is
	 * order-free, so walking the keys downward gives the same result as walking them upward.
	 */
	public int hashCode() {
		int result = 0;
		for (int i = this.map.map.size - 1; i >= 0; i--) {
			Object obj = this.map.valueAt(i, 0);
			result += obj == null ? 0 : obj.hashCode();
		}
		return result;
	}

	public boolean isEmpty() {
		return this.map.map.size == 0;
	}

	public Iterator iterator() {
		return new KeyOrValueIterator(this.map, 0);
	}

	public KeySetView(final MapCollections mapCollections) {
		this.map = mapCollections;
	}

	public boolean remove(Object key) {
		int indexOf = this.map.indexOf(key);
		if (indexOf < 0) {
			return false;
		}
		this.map.removeAt(indexOf);
		return true;
	}

	/**
	 * Returns true when at least one key was removed, judged by comparing the size before and
	 * after. Keys absent from the map are ignored.
	 */
	public boolean removeAll(Collection collection) {
		boolean result = true;
		SimpleArrayMap arrayMap = this.map.map;
		int oldSize = arrayMap.size();
		for (final Object key : collection) {
			arrayMap.remove(key);
		}

		if (oldSize == arrayMap.size()) {
			result = false;
		}
		return result;
	}

	/**
	 * Removes through the map's key set iterator rather than by index, so the walk stays
	 * consistent as later entries shift down.
	 */
	public boolean retainAll(Collection collection) {
		boolean result = true;
		ArrayMap arrayMap = this.map.map;
		int oldSize = arrayMap.size();
		Iterator iterator = arrayMap.keySet().iterator();
		while (iterator.hasNext()) {
			if (!collection.contains(iterator.next())) {
				iterator.remove();
			}
		}
		if (oldSize == arrayMap.size()) {
			result = false;
		}
		return result;
	}

	public int size() {
		return this.map.map.size;
	}

	public Object[] toArray() {
		final MapCollections collections = this.map;
		int length = collections.map.size;

		final Object[] result = new Object[length];
		for (int i = 0; i < length; i++) {
			// The result has exactly size elements, in index order.
			result[i] = collections.valueAt(i, 0);
		}
		return result;
	}

	public Object[] toArray(Object[] array) {
		// Column 0 makes the shared helper fill the array with keys rather than values.
		return this.map.toArray(array, 0);
	}
}
