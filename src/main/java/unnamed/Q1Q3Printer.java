/*
 * Configures one printer model on a byte transport and turns small integer modes into command
 * bytes. The constructor fixes a 576-dot paper width, resolution 204 and compression mode 2, then
 * calls updateStatus. This model supports both cut modes: each sends the same three CodePageUtils
 * sequences, followed by a full or a partial cut sequence.
 */
package unnamed;

public final class Q1Q3Printer extends BasePrinter
{
	public static final int[] modelIds = {0x8e};
	/**
	 * The full and partial cut sequences differ only in their sixth byte.
	 */
	public static final int[] FULL_CUT_CMD = {0x0a, 0x0a, 0x0a, 0x1c, 0xc0, 0x31, 0x1c, 0xc0, 0x30};
	public static final int[] PARTIAL_CUT_CMD = {0x0a, 0x0a, 0x0a, 0x1c, 0xc0, 0x32, 0x1c, 0xc0, 0x30};
	public static final int[] ALIGN_PRINT_CMD = {0x1d, 0xf6};
	public static final int[] ALIGN_CUT_CMD = {0x1d, 0xf8};

	public Q1Q3Printer(int modelNumber, ByteTransport transport)
	{
		super(transport);
		description = "Custom Q1/Q3";
		paperWidth = 576;
		resolution = 204;
		extraMargin = false;
		compressionMode = 2;
		// This runs last, so the status update sees every field set above.
		updateStatus();
	}

	@Override
	public final void align(int alignment) throws PrinterException
	{
		// Modes other than 0 and 1 throw error code 2.
		switch (alignment)
		{
		default:
			throw new PrinterException(2L);
		case 0: // '\0'
			transport.sendBytes(AndroidUtils.toByteArray(ALIGN_PRINT_CMD));
			break;
		case 1: // '\001'
			transport.sendBytes(AndroidUtils.toByteArray(ALIGN_CUT_CMD));
			break;
		}
	}

	@Override
	public final void cut(int mode) throws PrinterException
	{
		// Modes other than 0 and 1 throw error code 2, "Parameter value".
		switch (mode)
		{
		default:
			throw new PrinterException(2L);
		case 0: // '\0'
			transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
			transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
			transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
			transport.sendBytes(AndroidUtils.toByteArray(FULL_CUT_CMD));
			break;
		case 1: // '\001'
			// The setup matches mode 0; only the final sequence differs.
			transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
			transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
			transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
			transport.sendBytes(AndroidUtils.toByteArray(PARTIAL_CUT_CMD));
			break;
		}
	}
}
