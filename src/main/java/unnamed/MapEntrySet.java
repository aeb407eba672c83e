/*
 * A Set view over an ObjectMap whose behavior is chosen on each call by kind. Lookups use
 * findEntry for entries and containsKey or findKey for keys. Removals pass the found node to
 * removeNode with true. Iteration is handed to the EntryIterator constructor that matches the
 * kind. Size and clear act on the whole map in both kinds.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/**
 * One class serves as two views of an ObjectMap: kind 0 is the entry set and any other kind is the
 * key set. Removal and clear write through to the map.
 */
public final class MapEntrySet extends AbstractSet {
    public final int kind;
    public final ObjectMap map;

    public MapEntrySet(ObjectMap map, int kind) {
        this.kind = kind;
        this.map = map;
    }

    @Override
    public final boolean contains(Object o) {
        boolean result;
        switch(this.kind) {
            case 0:
                // An object counts as contained only if it is a Map.Entry that findEntry matches
                // in the map.
                result = o instanceof Map.Entry && this.map.findEntry((Map.Entry)o) != null;
                break;
            default:
                result = this.map.containsKey(o);
        }

        return result;
    }

    @Override
    public final Iterator iterator() {
        Iterator result;
        switch(this.kind) {
            case 0:
                // Entry mode uses the one-argument constructor. Key mode passes a null marker,
                // which selects keys.
                result = new EntryIterator(this);
                break;
            default:
                result = new EntryIterator(this, null);
        }

        return result;
    }

    /**
     * Returns true only when a matching node existed and was removed. An absent entry, or an
     * object that is not a Map.Entry, leaves the map unchanged.
     */
    @Override
    public final boolean remove(Object o) {
        boolean success;
        switch(this.kind) {
            case 0:
                if(o instanceof Map.Entry) {
                    LinkedNode entry = this.map.findEntry((Map.Entry)o);
                    if(entry != null) {
                        this.map.removeNode(entry, true);
                        success = true;
                        break;
                    }
                }

                success = false;

                break;
            default:
                ObjectMap target = this.map;
                LinkedNode node = target.findKey(o);
                if(node != null) {
                    target.removeNode(node, true);
                }

                success = node != null;
        }

        return success;
    }

    @Override
    public final void clear() {
        switch(this.kind) {
            case 0:
                this.map.clear();
                break;
            default:
                this.map.clear();
        }

    }

    @Override
    public final int size() {
        int result;
        switch(this.kind) {
            case 0:
                result = this.map.size;
                break;
            default:
                result = this.map.size;
        }

        return result;
    }
}
