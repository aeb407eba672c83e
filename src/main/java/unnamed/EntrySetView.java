/*
 * Presents the entries of a MapCollections-backed map as a Set, reading keys and values by index
 * through valueAt with 0 for the key and 1 for the value. Lookups, hashing and iteration go
 * straight to the backing map, so the view reflects its current contents. addAll and clear write
 * through to the map, while the other mutating methods throw UnsupportedOperationException.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class EntrySetView implements Set {
    public final MapCollections backingMap;

    @Override // java.util.Set
    public final boolean add(Object obj) {
        Map.Entry entry = (Map.Entry) obj;
        throw new UnsupportedOperationException();
    }

    /**
     * Puts every entry into the backing map and reports a change only if the size grew. For
     * example, adding {a=1} when a=2 is already present replaces the value, yet the method returns
     * false.
     */
    @Override // java.util.Set
    public final boolean addAll(Collection collection) {
        int i = this.backingMap.map.size;
        for (Map.Entry entry : (Collection<Map.Entry>) collection) {
            MapCollections mapCollections = this.backingMap;
            Object key = entry.getKey();
            Object value = entry.getValue();
            mapCollections.map.put(key, value);
        }
        return i != this.backingMap.map.size;
    }

    /**
     * An entry matches only when its key is found and the stored value equals its value through
     * AndroidUtils.objectsEqual; an object that is not a Map.Entry is never contained.
     */
    @Override // java.util.Set
    public final boolean contains(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            int indexOf = this.backingMap.indexOf(entry.getKey());
            if (indexOf < 0) {
                return false;
            }
            return AndroidUtils.objectsEqual(this.backingMap.valueAt(indexOf, 1), entry.getValue());
        }
        return false;
    }

    @Override // java.util.Set
    public final boolean containsAll(Collection collection) {
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    @Override // java.util.Set
    public final boolean equals(Object obj) {
        return MapCollections.setEquals(this, obj);
    }

    /**
     * Sums key hash XOR value hash over all entries, counting null as 0. That is the per-entry
     * hash Map.Entry defines, so equal entry sets hash alike whatever their order.
     */
    @Override // java.util.Set
    public final int hashCode() {
        int i = 0;
        for (int entryIndex = this.backingMap.map.size - 1; entryIndex >= 0; entryIndex--) {
            Object entryKey = this.backingMap.valueAt(entryIndex, 0);
            Object entryValue = this.backingMap.valueAt(entryIndex, 1);
            i += (entryKey == null ? 0 : entryKey.hashCode()) ^ (entryValue == null ? 0 : entryValue.hashCode());
        }
        return i;
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean isEmpty() {
        return this.backingMap.map.size == 0;
    }

    @Override // java.util.Set, java.util.Collection, java.lang.Iterable
    public final Iterator iterator() {
        return new ArrayMapEntryIterator(this.backingMap);
    }

    @Override // java.util.Set
    public final boolean remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Set
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Set
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Set
    public final void clear() {
        // Empties the backing map itself, not just this view.
        this.backingMap.clear();
    }

    @Override // java.util.Set, java.util.Collection
    public final int size() {
        return this.backingMap.map.size;
    }

    @Override // java.util.Set, java.util.Collection
    public final Object[] toArray() {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Set, java.util.Collection
    public final Object[] toArray(Object[] objArr) {
        throw new UnsupportedOperationException();
    }

    /**
     * The view keeps no state of its own beyond this reference.
     */
    public EntrySetView(MapCollections mapCollections) {
        this.backingMap = mapCollections;
    }
}
