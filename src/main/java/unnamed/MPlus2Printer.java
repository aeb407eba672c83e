/*
 * Configures one printer model on a byte transport and turns small integer modes into command
 * bytes. The constructor fixes a 384-dot paper width, resolution 204 and compression mode 2, then
 * calls updateStatus. align and cut each send fixed sequences through the transport.
 */
package unnamed;

public final class MPlus2Printer extends BasePrinter
{
	public static final int[] modelIds = {0x9f};
	public static final int[] FEED_CMD = {0x0a, 0x0a};
	public static final int[] ALIGN_PRINT_CMD = {0x1d, 0xf6};
	public static final int[] ALIGN_CUT_CMD = {0x1d, 0xf8};

	public MPlus2Printer(int modelNumber, ByteTransport transport)
	{
		super(transport);
		description = "Custom mPLUS2/PLUS2";
		paperWidth = 384;
		resolution = 204;
		extraMargin = false;
		compressionMode = 2;
		// This runs last, so the status update sees every field set above.
		updateStatus();
	}

	@Override
	public final void align(int alignment) throws PrinterException
	{
		// Only modes 0 and 1 are accepted; any other value throws error code 2, which
		// describeError reports as "Parameter value".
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
		switch (mode)
		{
		default:
			throw new PrinterException(2L);
		case 0: // '\0'
			// Full cut sends the three shared CodePageUtils sequences as separate writes, then the
			// feed bytes.
			transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
			transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
			transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
			transport.sendBytes(AndroidUtils.toByteArray(FEED_CMD));
			break;
		case 1: // '\001'
			// Mode 1 always throws code 9, so callers must use mode 0 on this model.
			throw new PrinterException(9L, "Partial Cut Unsupported");
		}
	}
}
