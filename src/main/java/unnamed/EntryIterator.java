/*
 * Walks an ObjectMap's linked nodes through LinkedEntryIterator. next returns each node itself
 * when kind is 0, and only the node's key otherwise. The constructor taking a KeyIteratorMarker
 * selects key mode, whatever marker value is passed.
 */
package unnamed;

public final class EntryIterator extends LinkedEntryIterator {
    public final int kind;

    public EntryIterator(MapEntrySet entrySet, KeyIteratorMarker marker) {
        super(entrySet.map);

        this.kind = 1;
    }

    @Override
    public final Object next() {
        Object result;
        switch(this.kind) {
            case 0:
                result = this.nextEntry();
                break;
            default:
                result = this.nextEntry().key;
        }

        return result;
    }

    public EntryIterator(MapEntrySet entrySet) {
        super(entrySet.map);

        this.kind = 0;
    }
}
