/*
 * Walks an ObjectMap's circular linked list from header.next back round to header, failing fast
 * when the map's modCount changes; subclasses supply next() on top of nextEntry().
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class LinkedEntryIterator implements Iterator {
	public LinkedNode nextEntry;
	public int expectedModCount;
	public LinkedNode lastReturned;
	public final ObjectMap map;

	public LinkedEntryIterator(ObjectMap map) {
		
		this.map = map;
		this.nextEntry = this.map.header.next;
		this.lastReturned = null;
		this.expectedModCount = this.map.modCount;
	}

	@Override
	public final boolean hasNext() {
		return this.nextEntry != this.map.header;
	}

	public final LinkedNode nextEntry() {
		LinkedNode currentEntry = this.nextEntry;
		if (currentEntry == this.map.header) {
			throw new NoSuchElementException();
		} else if (this.map.modCount != this.expectedModCount) {
			throw new ConcurrentModificationException();
		} else {
			this.nextEntry = currentEntry.next;
			this.lastReturned = currentEntry;
			return currentEntry;
		}
	}

	@Override
	public final void remove() {
		if (this.lastReturned == null) {
			throw new IllegalStateException();
		} else {
			// Removal works once per returned node and then adopts the map's new modCount, so
			// iteration can go on.
			this.map.removeNode(this.lastReturned, true);
			this.lastReturned = null;
			this.expectedModCount = this.map.modCount;
		}
	}
}
