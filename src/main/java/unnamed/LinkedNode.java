/*
 * Entry of a linked map. next and prev keep a circular doubly linked list whose header is the
 * keyless node built by the no-argument constructor, while parent, left, right and height place
 * the node in a tree.
 */
package unnamed;

import java.util.Map;

public final class LinkedNode<K, V> implements Map.Entry<K, V> {
	public final K key;
	public V value;
	public LinkedNode<K, V> next;
	public LinkedNode<K, V> prev;
	public LinkedNode<K, V> parent;
	public LinkedNode<K, V> left;
	public LinkedNode<K, V> right;
	public int height;

	/**
	 * Links itself in between prev and next. A new node starts with height 1.
	 */
	public LinkedNode(LinkedNode<K, V> parent, K key, LinkedNode<K, V> next, LinkedNode<K, V> prev) {
		this.parent = parent;
		this.key = key;
		this.height = 1;
		this.next = next;
		this.prev = prev;
		// Splices itself between prev and next: with header H and list H, A, passing next H and
		// prev A makes the node the new last entry.
		prev.next = this;
		next.prev = this;
	}

	/**
	 * The header links to itself, which marks the list as empty, and its height stays 0.
	 */
	public LinkedNode() {
		this.key = null;
		this.prev = this;
		this.next = this;
	}

	@Override
	public final K getKey() {
		return this.key;
	}

	@Override
	public final V getValue() {
		return this.value;
	}

	@Override
	public final V setValue(V newValue) {
		V oldValue = this.value;
		this.value = newValue;
		return oldValue;
	}

	@Override
	public final boolean equals(Object o) {
		// Any Map.Entry can be compared, by key and then by value, with two nulls counting as
		// equal.
		if (!(o instanceof Map.Entry)) {
			return false;
		} else {
			Map.Entry other = (Map.Entry) o;
			Object own = this.key;
			if (own == null) {
				if (other.getKey() != null) {
					return false;
				}
			} else if (!own.equals(other.getKey())) {
				return false;
			}

			own = this.value;
			if (own == null) {
				if (other.getValue() != null) {
					return false;
				}
			} else if (!own.equals(other.getValue())) {
				return false;
			}

			return true;
		}
	}

	@Override
	public final int hashCode() {
		// A null key or value counts as 0. Equal non-null key and value have equal hash codes, so
		// their XOR gives 0.
		return (this.key == null ? 0 : this.key.hashCode()) ^ (this.value == null ? 0 : this.value.hashCode());
	}

	@Override
	public final String toString() {
		return this.key + "=" + this.value;
	}
}
