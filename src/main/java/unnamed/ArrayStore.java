/*
 * Holds a public int keys array, an Object values array and a count field.
 */
package unnamed;

public final class ArrayStore implements Cloneable {
    public int[] keys;
    public Object[] values;
    public int count;

    public final int size() {
        throw null;
    }

    public final Object valueAt(int index) {
        throw null;
    }
}
