// Stand-in for the bundled JSON library's object constructor (gson's ObjectConstructor) (only the members the bundled pieces call).
package unnamed;

public interface ObjectConstructor {
    Object construct();
}
