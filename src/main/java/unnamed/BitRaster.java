package unnamed;

/**
 * A 1-bit image, one IntArrayBuffer of packed bytes a row; a row's index is its last byte
 * holding dots, -1 when the row has none.
 */
public final class BitRaster {
    public IntArrayBuffer[] rows;

    public BitRaster(final int width, final int height) {
        this.rows = new IntArrayBuffer[height];
        for (int y = 0; y < height; y++) {
            this.rows[y] = new IntArrayBuffer((width + 7) / 8);
        }
    }

    public final void setBits(final int index, final int y, final int bits) {
        this.rows[y].data[index] = bits;
        this.rows[y].index = index;
    }
}
