package unnamed;

/**
 * Unchecked, so callers need not declare it. The constructors mirror those of RuntimeException.
 */
public class WrapperRuntimeException extends RuntimeException
{

    public static final long serialVersionUID = -4086729973971783390L;

    public WrapperRuntimeException(String message)
    {
        super(message);
    }

    public WrapperRuntimeException(String message, Throwable throwable)
    {
        super(message, throwable);
    }

    public WrapperRuntimeException(Throwable throwable)
    {
    	super(throwable);
    }
}
