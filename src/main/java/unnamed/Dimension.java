/*
 * Holds a width and height as mutable public ints.
 */
package unnamed;

public final class Dimension {
	public int width;
	public int height;

	public Dimension(int aWidth, int aHeight) {
		width = aWidth;
		height = aHeight;
	}
}
