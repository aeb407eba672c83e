package unnamed;

/**
 * JSON syntax error; every constructor just forwards its arguments to JsonParseException.
 */
public final class JsonSyntaxException extends JsonParseException {
	private static final long serialVersionUID = 1L;

	public JsonSyntaxException(String detailMessage) {
		super(detailMessage);
	}

	public JsonSyntaxException(String detailMessage, java.lang.Throwable throwable) {
		super(detailMessage, throwable);
	}

	public JsonSyntaxException(java.lang.Throwable throwable) {
		super(throwable);
	}
}
