package unnamed;

/**
 * Resolves a value for a string key.
 */
public abstract class NamedProviderBase {
  /**
   * Returns the value for one key segment; null handling is left to subclasses.
   */
  public abstract ProvidedValue resolve(String segment);
}
