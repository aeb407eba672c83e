/*
 * Support object behind ArrayMap's key, value and entry views. It caches the three views once
 * created and gives them index-based access to the map's storage. An element is addressed by entry
 * index plus an offset, 0 for the key and 1 for the value, so one toArray serves both keys and
 * values. Lookup, removal and clearing go straight to the owning map.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Set;

public final class MapCollections {
    public EntrySetView entrySetView;
    public KeySetView keySetView;
    public ValuesView valuesView;
    public final ArrayMap map;

    public MapCollections(ArrayMap map) {
        this.map = map;
    }

    public static boolean setEquals(Set set, Object object) {
        boolean result = true;
        if (set == object) {
            return true;
        }
        if (!(object instanceof Set)) {
            return false;
        }
        Set otherSet = (Set) object;
        try {
            // Equal sizes plus containment in one direction decide equality. A containsAll that
            // throws NullPointerException or ClassCastException counts as unequal.
            if (set.size() != otherSet.size() || !set.containsAll(otherSet)) {
                result = false;
            }
            return result;
        } catch (NullPointerException | ClassCastException e) {
            return false;
        }
    }

    public final Object[] toArray(Object[] array, int offset) {
        int size = this.map.size;
        if (array.length < size) {
            // The new array keeps the argument's runtime component type, so a String[] argument
            // yields a String[].
            array = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
        }
        for (int i = 0; i < size; i++) {
            array[i] = this.valueAt(i, offset);
        }
        if (array.length > size) {
            // A single spare slot after the last element is set to null as an end marker.
            array[size] = null;
        }
        return array;
    }

    public final void clear() {
        this.map.clear();
    }

    // keys and values are interleaved: offset 0 is the key, 1 the value
    public final Object valueAt(int index, int offset) {
        // Example: index 2 with offset 1 reads slot 5.
        return this.map.array[(index << 1) + offset];
    }

    public final int indexOf(Object obj) {
        if (obj == null) {
            // A null key has no hashCode, so it uses the map's dedicated null search.
            return this.map.indexOfNull();
        }
        return this.map.indexOf(obj, obj.hashCode());
    }

    public final void removeAt(int index) {
        this.map.removeAt(index);
    }
}
