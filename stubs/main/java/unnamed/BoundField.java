// Stand-in for the bundled JSON library's bound field (gson's ReflectiveTypeAdapterFactory.BoundField) (only the members the bundled pieces call).
package unnamed;

public abstract class BoundField {
    public String name;
}
