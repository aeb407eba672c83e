/*
 * Configures one printer model, matching two model ids, with a 384-dot width, resolution 204 and
 * compression mode 2. Only a full cut is supported: it sends three shared CodePageUtils sequences
 * and then CUT_CMD. Mode 1 throws code 9, and any other mode throws code 2.
 */
package unnamed;

public final class TG02HPrinter extends BasePrinter
{
	public static final int[] modelIds = {134, 535};
	public static final int[] CUT_CMD = {0x1b, 40, 118, 160, 0};

	public TG02HPrinter(int modelNumber, ByteTransport transport)
	{
		super(transport);
		description = "Custom TG02H";
		paperWidth = 384;
		resolution = 204;
		extraMargin = false;
		compressionMode = 2;
		updateStatus();
	}

	@Override
	public final void cut(int mode) throws PrinterException
	{
		switch (mode)
		{
		default:
			throw new PrinterException(2L);
		case 0: // '\0'
			transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
			transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
			transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
			transport.sendBytes(AndroidUtils.toByteArray(CUT_CMD));
			break;
		case 1: // '\001'
			throw new PrinterException(9L, "Partial Cut Unsupported");
		}
	}
}
