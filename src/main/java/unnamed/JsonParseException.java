/*
 * Defines an unchecked exception for parse failures that carries a message, a cause, or both, so
 * callers need not declare it.
 */
package unnamed;

public class JsonParseException extends RuntimeException
{

    public static final long serialVersionUID = -4086729973971783390L;

    public JsonParseException(String message)
    {
        super(message);
    }

    public JsonParseException(String message, Throwable throwable)
    {
        super(message, throwable);
    }

    public JsonParseException(Throwable throwable)
    {
    	super(throwable);
    }
}
