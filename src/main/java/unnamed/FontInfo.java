/*
 * Holds only a width, as a mutable int.
 */
package unnamed;

public final class FontInfo {
    public int width;
}
