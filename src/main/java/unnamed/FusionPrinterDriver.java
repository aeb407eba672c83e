package unnamed;

public final class FusionPrinterDriver extends BasePrinter {
	public static final int[] modelIds = {569};
	public static final int[] PRINT_COMMAND_A = {10, 10, 10, 10, 27, 105};
	public static final int[] PRINT_COMMAND_B = {10, 10, 10, 10, 27, 109};

	/**
	 * Reads status at once, so conn must already be usable when this runs.
	 */
	public FusionPrinterDriver(final int modelNumber, ByteTransport conn) {
		super(conn);
		this.description = "Custom FUSION";
		this.paperWidth = 640;
		this.fontHeight = 204;
		this.extraMargin = false;
		this.compressionMode = 2;
		this.updateStatus();
	}

	@Override
	public final void cut(int type) throws PrinterException {
		if (type == 0) {
			this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
			this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
			this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
			this.transport.sendBytes(AndroidUtils.toByteArray(PRINT_COMMAND_A));
		} else if (type == 1) {
			this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
			this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
			this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
			this.transport.sendBytes(AndroidUtils.toByteArray(PRINT_COMMAND_B));
		} else {
			throw new PrinterException(2L);
		}
	}
}
