/*
 * Printer driver for model id 569. On construction it fixes paper width, resolution and
 * compression, and it sends full or partial cut sequences over the transport.
 */
package unnamed;

public final class FusionPrinterDriver extends BasePrinter {
	public static final int[] modelIds = {569};
	/**
	 * Both cut sequences send four line feeds (10) and ESC (27), and differ only in the final
	 * byte.
	 */
	public static final int[] FULL_CUT_COMMAND = {10, 10, 10, 10, 27, 105};
	public static final int[] PARTIAL_CUT_COMMAND = {10, 10, 10, 10, 27, 109};

	public FusionPrinterDriver(final int modelNumber, ByteTransport conn) {
		super(conn);
		this.description = "Custom FUSION";
		this.paperWidth = 640;
		this.resolution = 204;
		this.extraMargin = false;
		this.compressionMode = 2;
		this.updateStatus();
	}

	@Override
	public final void cut(int type) throws PrinterException {
		// Type 0 sends the full cut and type 1 the partial cut, each preceded by the same three
		// setup commands. Any other type fails with code 2 before anything is sent.
		if (type == 0) {
			this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
			this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
			this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
			this.transport.sendBytes(AndroidUtils.toByteArray(FULL_CUT_COMMAND));
		} else if (type == 1) {
			this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
			this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
			this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
			this.transport.sendBytes(AndroidUtils.toByteArray(PARTIAL_CUT_COMMAND));
		} else {
			throw new PrinterException(2L);
		}
	}
}
