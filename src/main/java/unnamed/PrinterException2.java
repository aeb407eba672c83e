package unnamed;

/**
 * Printer error type; every constructor just forwards its arguments to WrapperRuntimeException.
 */
public final class PrinterException2 extends WrapperRuntimeException {
	private static final long serialVersionUID = 1L;

	public PrinterException2(String detailMessage) {
		super(detailMessage);
	}

	public PrinterException2(String detailMessage, java.lang.Throwable throwable) {
		super(detailMessage, throwable);
	}

	public PrinterException2(java.lang.Throwable throwable) {
		super(throwable);
	}
}
