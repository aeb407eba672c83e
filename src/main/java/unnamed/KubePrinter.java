/*
 * Maps align and cut requests onto fixed command byte arrays sent with this.transport.sendBytes.
 * It overrides neither eject nor present, so those are inherited.
 */
package unnamed;

/**
 * Driver with a fixed paperWidth of 608 and resolution of 204. The modelNumber argument is not used.
 * Unlike the KPM216H drivers, it accepts both modes.
 */
public final class KubePrinter extends BasePrinter {
    /**
     * The full and partial cut arrays differ only in their seventh byte, 49 against 50.
     */
    public static final int[] fullCutCommand = new int[]{10, 10, 10, 10, 28, 192, 49, 28, 192, 48};
    public static final int[] partialCutCommand = new int[]{10, 10, 10, 10, 28, 192, 50, 28, 192, 48};
    public static final int[] modelIds = new int[]{95, 101, 148, 163, 166, 179};
    public static final int[] alignPrintCommand = {29, 246};
    public static final int[] alignCutCommand = {29, 248};

    /**
     * updateStatus is called last, so it sees the 608-wide, 204-resolution settings.
     */
    public KubePrinter(int modelNumber, ByteTransport transport) {
        super(transport);
        this.description = "Custom KUBE";
        this.paperWidth = 608;
        this.resolution = 204;
        this.extraMargin = false;
        this.compressionMode = 2;
        updateStatus();
    }

    @Override
    public final void align(int alignment) throws PrinterException {
        // Any alignment other than 0 or 1 throws PrinterException(2) before anything is written.
        if (alignment == 0) {
            this.transport.sendBytes(AndroidUtils.toByteArray(alignPrintCommand));
        } else if (alignment == 1) {
            this.transport.sendBytes(AndroidUtils.toByteArray(alignCutCommand));
        } else {
            throw new PrinterException(2);
        }
    }

    @Override
    public final void cut(int mode) throws PrinterException {
        // Both modes first send the same three CodePageUtils commands in the same order, then the
        // matching cut array; any mode other than 0 and 1 throws PrinterException(2).
        if (mode == 0) {
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
            this.transport.sendBytes(AndroidUtils.toByteArray(fullCutCommand));
        } else if (mode == 1) {
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
            this.transport.sendBytes(AndroidUtils.toByteArray(partialCutCommand));
        } else {
            throw new PrinterException(2);
        }
    }
}
