/*
 * A fixed-size int array filled with zeros at construction, with index starting at -1.
 */
package unnamed;

import java.util.Arrays;

public final class IntArrayBuffer {
    public int[] data = null;
    public int index = -1;

    public IntArrayBuffer(final int size) {
        this.data = new int[size];

        Arrays.fill(this.data, 0);
    }
}
