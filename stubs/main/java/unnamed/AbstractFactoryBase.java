// Stand-in for the bundled JSON library's adapter base (only the members the bundled pieces call).
package unnamed;

public class AbstractFactoryBase {
}
