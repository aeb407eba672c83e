/*
 * Implements java.util.Map on top of the hash array and key/value array inherited from
 * SimpleArrayMap. The entrySet, keySet and values views are built lazily on first request and
 * cached in one MapCollections object, so repeated calls return the same view instance. Those
 * views read and change this map through that shared object. putAll grows storage once before
 * inserting, then adds each entry through put.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class ArrayMap extends SimpleArrayMap implements Map {
    /**
     * Created on first use by getCollections and null until then; it holds all three cached views.
     */
    public MapCollections collections;

    @Override
    public final Set entrySet() {
        MapCollections collections = getCollections();
        if (collections.entrySetView == null) {
            collections.entrySetView = new EntrySetView(collections);
        }
        return collections.entrySetView;
    }

    public final MapCollections getCollections() {
        if (this.collections == null) {
            this.collections = new MapCollections(this);
        }
        return this.collections;
    }

    @Override
    public final Set keySet() {
        MapCollections collections = getCollections();
        if (collections.keySetView == null) {
            collections.keySetView = new KeySetView(collections);
        }
        return collections.keySetView;
    }

    @Override
    public final void putAll(Map map) {
        int size = this.size;
        // Upper bound only: keys already present or repeated are overwritten by put, so 3 entries
        // plus a 4-entry map reserve 7 slots even if only 5 distinct keys result.
        int newSize = size + map.size();
        int[] hashes = this.hashes;
        // grow the backing arrays once before inserting the entries
        if (hashes.length < newSize) {
            // Keep a reference to the old key/value array, because allocArrays swaps in larger
            // this.hashes and this.array.
            Object[] array = this.array;
            allocArrays(newSize);
            int oldSize = this.size;
            if (oldSize > 0) {
                System.arraycopy(hashes, 0, this.hashes, 0, oldSize);
                // Each entry takes a key slot and a value slot, hence size << 1: 3 entries copy 6
                // slots.
                System.arraycopy(array, 0, this.array, 0, this.size << 1);
            }
            // The old arrays go to freeArrays only after their contents have been copied out.
            SimpleArrayMap.freeArrays(hashes, array, this.size);
        }
        for (Map.Entry entry : (Set<Map.Entry>)map.entrySet()) {
            this.put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public final Collection values() {
        MapCollections collections = getCollections();
        if (collections.valuesView == null) {
            collections.valuesView = new ValuesView(collections);
        }
        return collections.valuesView;
    }
}
