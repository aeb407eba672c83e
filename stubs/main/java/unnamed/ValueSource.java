// Stand-in for the bundled JSON library's value supplier (gson's InstanceCreator) (only the members the bundled pieces call).
package unnamed;

public interface ValueSource {
    Object get();
}
