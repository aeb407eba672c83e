// Stand-in for the bundled JSON library's JSON I/O exception (gson's JsonIOException) (only the members the bundled pieces call).
package unnamed;

public final class IllegalTypeException extends RuntimeException {
    public IllegalTypeException(String message) {
    }
}
