// Stand-in for the bundled JSON library's reader access bootstrap (gson's JsonReaderInternalAccess) (only the members the bundled pieces call).
package unnamed;

public final class Bootstrap {
}
