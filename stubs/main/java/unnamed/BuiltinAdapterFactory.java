// Stand-in for the bundled JSON library's built-in adapter factories (gson's TypeAdapters) (only the members the bundled pieces call).
package unnamed;

public final class BuiltinAdapterFactory {
    public BuiltinAdapterFactory(int kind) {
    }
}
