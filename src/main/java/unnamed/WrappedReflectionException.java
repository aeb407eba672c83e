/*
 * Unchecked exception that carries a message together with the exception that caused it.
 */
package unnamed;

public final class WrappedReflectionException extends RuntimeException {
    public WrappedReflectionException(String message, Exception cause) {
        super(message, cause);
    }
}
