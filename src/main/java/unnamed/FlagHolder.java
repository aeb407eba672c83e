/*
 * A mutable holder for one boolean, highResolution, which starts false.
 */
package unnamed;

public final class FlagHolder {
	public boolean highResolution = false;
}
