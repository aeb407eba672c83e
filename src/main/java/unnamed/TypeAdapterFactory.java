package unnamed;

/**
 * Produces the TypeReader for type, using the registry.
 */
public  interface TypeAdapterFactory {

  /**
   * Returns a reader for {@code type}.
   */
  public abstract TypeReader adapt(AdapterRegistry registry,   TypeToken type);
}
