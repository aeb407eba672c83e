// Stand-in for the bundled JSON library's resolved value (only the members the bundled pieces call).
package unnamed;

public final class ProvidedValue {
}
