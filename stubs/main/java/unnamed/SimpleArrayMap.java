// Stand-in for the Android support library's SimpleArrayMap (only the members the bundled pieces call).
package unnamed;

import java.util.AbstractMap;

public abstract class SimpleArrayMap extends AbstractMap {
    public int size;
    public int[] hashes;
    public Object[] array;

    public static void freeArrays(int[] hashes, Object[] array, int size) {
    }

    public final void allocArrays(int size) {
    }

    public final int indexOfNull() {
        return 0;
    }

    public final int indexOf(Object key, int hash) {
        return 0;
    }

    public final int indexOfValue(Object value) {
        return 0;
    }

    public final Object removeAt(int index) {
        return null;
    }
}
