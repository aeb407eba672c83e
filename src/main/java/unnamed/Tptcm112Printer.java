/*
 * Printer model driver that fixes an 832-dot paper width, resolution 204 and compression mode 2,
 * and sends align, cut, eject and present commands through the shared transport as raw byte
 * sequences. Each paper-moving command is preceded by the same three CodePageUtils commands, each
 * sent as its own write. Unsupported modes and out-of-range lengths throw PrinterException code 2.
 */
package unnamed;

public final class Tptcm112Printer extends BasePrinter {
	public static final int[] modelIds = {0x0225};
	public static final int[] cutFullCode = {0x1B, 0x69};
	public static final int[] cutPartialCode = {0x1B, 0x6D};
	public static final int[] ejectCode = {0x1D, 0x65, 0x05};
	public static final int[] presentCode = {0x1D, 0x65, 0x08};
	public static final int[] alignPrintCode = {0x1D, 0xF6};
	public static final int[] alignCutCode = {0x1D, 0xF8};

	public Tptcm112Printer(int modelNumber, ByteTransport aTransport) {
		super(aTransport);

		// updateStatus is called only after all of these fields are assigned.
		description = "Custom TPTCM112III";
		paperWidth = 832;
		resolution = 204;
		extraMargin = false;
		compressionMode = 2;

		updateStatus();
	}

	@Override
	public final void align(int alignment) throws PrinterException {
		// Only 0 and 1 are accepted, and each sends a two-byte code.
		switch (alignment) {
			case 0: transport.sendBytes(AndroidUtils.toByteArray(alignPrintCode)); break;
			case 1: transport.sendBytes(AndroidUtils.toByteArray(alignCutCode)); break;
			default: throw new PrinterException(2);
		}
	}

	@Override
	public final void cut(int mode) throws PrinterException {
		// Both modes send the same three-command prefix and differ only in the final code: 0 uses
		// cutFullCode and 1 uses cutPartialCode.
		switch (mode) {
			case 0: {
				transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
				transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
				transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
				transport.sendBytes(AndroidUtils.toByteArray(cutFullCode));
				break;
			}
			case 1: {
				transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
				transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
				transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
				transport.sendBytes(AndroidUtils.toByteArray(cutPartialCode));
				break;
			}
			default: throw new PrinterException(2);
		}
	}

	@Override
	public final void eject() throws PrinterException {
		transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
		transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
		transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
		transport.sendBytes(AndroidUtils.toByteArray(ejectCode));
	}

	/**
	 * Rounds length up to whole bytes, so 100 gives 12 remainder 4 and then 13. The count has to
	 * fit one byte: 2040 passes as 255, while 2041 needs 256 and is rejected with code 2, as is
	 * any length of zero or less.
	 */
	@Override
	public final void present(int length) throws PrinterException {
		ByteListWriter strm = new ByteListWriter();
		int widthBytes;

		if (length <= 0) {
			throw new PrinterException(2);
		}

		widthBytes = length / 8;
		if ((length % 8) != 0) widthBytes++;

		if (widthBytes > 0xFF) {
			throw new PrinterException(2);
		}

		// presentCode and the byte count go out together as a single write after the prefix.
		strm.writeInts(presentCode);
		strm.writeByte(widthBytes);

		transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
		transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
		transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
		transport.sendBytes(strm.toByteArray());
	}
}
