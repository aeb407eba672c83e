/*
 * Configures one printer model, matching six model ids, with a 384-dot width, resolution 204 and
 * compression mode 3. A cut only feeds paper. readStatusBytes queries one status byte and
 * translates it into a four-byte status.
 */
package unnamed;

public final class SPrintPrinter extends BasePrinter
{
	public static final int[] modelIds = {0x50, 0x54, 0x60, 0x61, 0x53, 0x55};
	public static final int[] FEED_CMD = {0x0a, 0x0a};

	public SPrintPrinter(int modelNumber, ByteTransport transport)
	{
		super(transport);
		description = "Custom S'Print";
		paperWidth = 384;
		resolution = 204;
		extraMargin = false;
		compressionMode = 3;
		updateStatus();
	}

	@Override
	public final void cut(int mode) throws PrinterException
	{
		switch (mode)
		{
		default:
			// Modes other than 0 and 1 throw error code 2; mode 1 throws code 9.
			throw new PrinterException(2L);
		case 0: // '\0'
			transport.sendBytes(AndroidUtils.toByteArray(FEED_CMD));
			break;
		case 1: // '\001'
			throw new PrinterException(9L, "Partial Cut Unsupported");
		}
	}

	@Override
	public final byte[] readStatusBytes()
	{
		// clearPending runs before and after the exchange, bracketing the one-byte reply.
		clearPending();
		byte statusBytes[] = transceive(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_118), 1);
		clearPending();
		// Sets bits only in bytes 0 and 2. For example, reply 0x24 has its low two bits clear, bit
		// 0x04 set and bit 0x20 set, so it yields {0x01, 0, 0x01, 0}.
		byte interpretedStatus[] = new byte[4];
		// Bit 0 of byte 0 is set only when neither of the reply's two lowest bits is set and at
		// least one of bits 2 and 3 is.
		if ((statusBytes[0] & 3) == 0 && (statusBytes[0] & 0xc) != 0)
			interpretedStatus[0] |= 1L;
		if ((statusBytes[0] & 0x20) != 0)
			interpretedStatus[2] |= 1L;
		if ((statusBytes[0] & 0x40) != 0)
			interpretedStatus[2] |= 8L;
		String str = "";
		for (int i = 0; i < 4; i++)
			str = (new StringBuilder(String.valueOf(str))).append(" ").append(AndroidUtils.formatHexByte(interpretedStatus[i])).toString();

		return interpretedStatus;
	}
}
