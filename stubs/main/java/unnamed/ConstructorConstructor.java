// Stand-in for the bundled JSON library's constructor factory (gson's ConstructorConstructor) (only the members the bundled pieces call).
package unnamed;

public final class ConstructorConstructor {
    public final ObjectConstructor get(TypeToken type) {
        return null;
    }
}
