/*
 * Printer driver for one model that turns align, cut and eject requests into byte commands sent
 * over the ByteTransport given to the constructor. Each command is kept as an int array and
 * converted with AndroidUtils.toByteArray just before sending. Cut and eject first send the same
 * three CodePageUtils commands in a fixed order, then the model's own command. An unknown mode
 * raises PrinterException code 2 before anything is sent. A partial cut raises code 9.
 */
package unnamed;

public final class KM216HC300Printer extends BasePrinter {
    public static final int[] modelIds = {0xAB, 0x216};
    public static final int[] fullCutCommand = {0x1B, 0x69};
    public static final int[] ejectCommand = {0x1D, 0x65, 0x05};
    public static final int[] alignPrintCommand = {0x1D, 0xF6};
    public static final int[] alignCutCommand = {0x1D, 0xF8};

    @Override
    public final void align(int alignment) throws PrinterException {
        if (alignment == 0) {
            // Alignment 0 selects the print position and 1 the cut position.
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
            // Same three-command prefix as eject, always sent ahead of fullCutCommand.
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

    public KM216HC300Printer(int modelNumber, ByteTransport transport) {
        super(transport);
        this.description = "Custom KM216HC 300dpi";
        // 2368 wide at 300 dpi, the same values as KPM216HII300Printer.
        this.paperWidth = 2368;
        this.resolution = 300;
        this.extraMargin = false;
        this.compressionMode = 2;
        // Runs only after description, width, resolution, margin and compression are all assigned.
        this.updateStatus();
    }
}
