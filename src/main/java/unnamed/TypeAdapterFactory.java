package unnamed;

/**
 * Produces the TypeReader for type, using registry m.
 */
public  interface TypeAdapterFactory {

  /**
   * Returns a reader for {@code type}.
   */
  public abstract TypeReader adapt(AdapterRegistry m,   TypeToken type);
}
