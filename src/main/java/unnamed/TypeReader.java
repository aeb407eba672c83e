/*
 * Base type for readers that turn the next JSON value from a JsonReader into an object.
 */
package unnamed;

public abstract class TypeReader {
  public abstract Object read(JsonReader in);
}
