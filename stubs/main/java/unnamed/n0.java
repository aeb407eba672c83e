// Stand-in for the bundled JSON library's constructor factory (gson's ConstructorConstructor) (only the members the bundled pieces call).
package unnamed;

public final class n0 {
    public final ObjectConstructor e(TypeToken type) {
        return null;
    }
}
