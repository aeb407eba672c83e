/*
 * Four color channels, which toBytes packs as red, green, blue, alpha, each cut to its low byte.
 */
package unnamed;

public final class FontColor {
    public int red;
    public int green;
    public int blue;
    public int alpha;

    public final byte[] toBytes() {
        return new byte[]{(byte) red, (byte) green, (byte) blue, (byte) alpha};
    }
}
