// Stand-in for the bundled JSON library's object supplier (gson's InstanceCreator) (only the members the bundled pieces call).
package unnamed;

public interface ObjectFactory {
    Object get();
}
