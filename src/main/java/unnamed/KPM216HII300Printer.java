/*
 * Driver for the 300 dpi variant that maps align, cut, eject and present onto byte commands
 * written to the ByteTransport it is constructed with. The command tables are int arrays turned
 * into bytes by AndroidUtils.toByteArray when sent. Cut, eject and present each send the three
 * CodePageUtils commands in a fixed order before their own command. Invalid arguments raise
 * PrinterException code 2 before anything is transmitted, and partial cuts raise code 9. present
 * builds its command at run time from presentCommand plus one computed length byte.
 */
package unnamed;

public final class KPM216HII300Printer extends BasePrinter {
    /**
     * The 300dpi sibling of KPM216HII200Printer, differing only in modelIds and in the
     * constructor's description, width and resolution.
     */
    public static final int[] modelIds = {0xA2};
    public static final int[] fullCutCommand = {0x1B, 0x69};
    public static final int[] ejectCommand = {0x1D, 0x65, 0x05};
    public static final int[] modeCommand = {0x1D, 0x65, 0x02};
    public static final int[] presentCommand = {0x1D, 0x65, 0x03};
    public static final int[] alignPrintCommand = {0x1D, 0xF6};
    public static final int[] alignCutCommand = {0x1D, 0xF8};

    @Override
    public final void align(int alignment) throws PrinterException {
        if (alignment == 0) {
            this.transport.sendBytes(AndroidUtils.toByteArray(alignPrintCommand));
        } else if (alignment == 1) {
            this.transport.sendBytes(AndroidUtils.toByteArray(alignCutCommand));
        } else {
            throw new PrinterException(2L);
        }
    }

    @Override
    public final void cut(int mode) throws PrinterException {
        if (mode == 0) {
            // Shared prefix, sent before fullCutCommand exactly as in eject and present.
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
            this.transport.sendBytes(AndroidUtils.toByteArray(fullCutCommand));
        } else if (mode == 1) {
            throw new PrinterException(9L, "Partial Cut Unsupported");
        } else {
            throw new PrinterException(2L);
        }
    }

    @Override
    public final void eject() throws PrinterException {
        this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
        this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
        this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
        this.transport.sendBytes(AndroidUtils.toByteArray(ejectCommand));
    }

    @Override
    public final void present(int length) throws PrinterException {
        ByteListWriter builder = new ByteListWriter();
        // A non-positive length is rejected with nothing sent.
        if (length <= 0) {
            throw new PrinterException(2L);
        }
        // dots to bytes, rounded up; must fit in a single byte
        int value = length / 8;
        // Example: length 9 gives 1 with remainder 1, so 2; length 64 gives exactly 8.
        if (length % 8 != 0) {
            value++;
        }
        // Lengths up to 2040 pass, since 2040 / 8 = 255; 2041 rounds to 256 and throws before any
        // output.
        if (value > 255) {
            throw new PrinterException(2L);
        }
        // The output is presentCommand followed by the single count byte, sent after the
        // three CodePageUtils commands.
        builder.writeInts(presentCommand);
        builder.writeByte(value);
        this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
        this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
        this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
        // The count byte travels in the same sendBytes call as presentCommand.
        this.transport.sendBytes(builder.toByteArray());
    }

    public KPM216HII300Printer(int modelNumber, ByteTransport transport) {
        super(transport);
        this.description = "Custom KPM216HII-ETH 300dpi";
        // 2368 wide at 300 dpi, against 1600 at 200 dpi for the sibling.
        this.paperWidth = 2368;
        this.resolution = 300;
        this.extraMargin = false;
        this.compressionMode = 2;
        // Called only after all configuration fields are in place.
        this.updateStatus();
    }
}
