/*
 * Walks a MapCollections map by index, returning keys or values as mode selects, and can remove
 * the entry it last returned.
 */
package unnamed;

import java.util.Iterator;

public final class KeyOrValueIterator implements Iterator {
    public final MapCollections map;
    public boolean canRemove;
    public final int mode;
    public int position;
    public int size;

    public KeyOrValueIterator(MapCollections map, int mode) {
        this.map = map;
        this.canRemove = false;
        this.mode = mode;
        // size is captured once, and only removal through this iterator keeps it in step.
        this.size = map.map.size;
    }

    @Override
    public final Object next() {
        Object valueAt = this.map.valueAt(this.position, this.mode);
        this.position++;
        this.canRemove = true;
        return valueAt;
    }

    /**
     * Steps position back and shrinks size because removeAt shifts later entries down. canRemove
     * blocks a second removal until next is called again.
     */
    @Override
    public final void remove() {
        if (this.canRemove) {
            int i = this.position - 1;
            this.position = i;
            this.size--;
            this.canRemove = false;
            this.map.removeAt(i);
            return;
        }
        throw new IllegalStateException();
    }

    @Override
    public final boolean hasNext() {
        return this.position < this.size;
    }
}
