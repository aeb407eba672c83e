/*
 * Holds one Object reference, fixed at construction.
 */
package unnamed;

public final class Wrapper {
  public final Object value;

  public Wrapper(Object value) {
    this.value = value;
  }
}
