// Stand-in for the bundled JSON library's skipped factory of a delegate lookup (gson's TypeAdapterFactory) (only the members the bundled pieces call).
package unnamed;

public class FactoryRef {
}
