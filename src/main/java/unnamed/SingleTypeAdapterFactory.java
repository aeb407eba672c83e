package unnamed;

/**
 * Returns its adapter for exactly one type (kind 0) or for a type and all of its subtypes
 * (any other kind).
 */
public final class SingleTypeAdapterFactory implements TypeAdapterFactory {
  public final int kind;
  public final Class type;
  public final TypeReader adapter;

  /**
   * Kind 0 matches by raw type identity, so a subclass gets null. Other kinds accept any raw type
   * assignable to the configured class.
   */
  @Override public final TypeReader adapt(AdapterRegistry registry, TypeToken type) {
    switch(kind) {
      case 0: return type.rawType == this.type? adapter : null;
      default:
        return this.type.isAssignableFrom(type.rawType)? adapter : null;
    }
  }

  @Override public final String toString() {
    switch(kind) {
      case 0:
        return "Factory[type=" + type.getName() + ","
            + "adapter=" + adapter + "]";
      default:
        return "Factory[typeHierarchy=" + type.getName() + ","
            + "adapter=" + adapter + "]";
    }
  }

  /**
   * Kind 0 means exact type only; every other value means the type hierarchy.
   */
  public SingleTypeAdapterFactory(Class type, TypeReader adapter, int kind) {
    this.kind = kind;
    this.type = type;
    this.adapter = adapter;
  }
}
