/*
 * Sends exactly the same command bytes, with the same checks, as Kpm216h200DpiPrinter; only
 * description, paperWidth, resolution and modelIds differ. Each request becomes fixed byte arrays
 * written through this.transport.sendBytes. Cut, eject and present first send the three
 * CodePageUtils commands in a fixed order.
 */
package unnamed;

/**
 * Driver with a fixed paperWidth of 2368 and resolution of 300. The constructor argument is not
 * used.
 */
public final class Kpm216h300DpiPrinter extends BasePrinter {
    public static final int[] fullCutCommand = new int[]{27, 105};
    public static final int[] modelIds = new int[]{89};
    public static final int[] paperEjectCommand = new int[]{29, 101, 2};
    public static final int[] presentCommand = new int[]{29, 101, 3};
    public static final int[] ejectCommand = new int[]{29, 101, 5};
    public static final int[] alignPrintCommand = {29, 246};
    public static final int[] alignCutCommand = {29, 248};

    /**
     * The fields are set before updateStatus, so that call sees the 2368-wide, 300-resolution
     * settings.
     */
    public Kpm216h300DpiPrinter(int modelNumber, ByteTransport transport) {
        super(transport);
        this.description = "Custom KPM216H 300dpi";
        this.paperWidth = 2368;
        this.resolution = 300;
        this.extraMargin = false;
        this.compressionMode = 2;
        updateStatus();
    }

    @Override
    public final void align(int alignment) throws PrinterException {
        // 0 and 1 pick the two align sequences; any other value throws PrinterException(2) and
        // sends nothing.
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
        // Only mode 0 sends a cut. Mode 1 throws code 9 with its message and any other mode throws
        // code 2, both before any byte is written.
        if (mode == 0) {
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
            this.transport.sendBytes(AndroidUtils.toByteArray(fullCutCommand));
        } else if (mode == 1) {
            throw new PrinterException(9, "Partial Cut Unsupported");
        } else {
            throw new PrinterException(2);
        }
    }

    @Override
    public final void eject() throws PrinterException {
        // eject has no argument to check, so it always sends the prefix and then ejectCommand; any
        // exception from sendBytes goes to the caller.
        this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
        this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
        this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
        this.transport.sendBytes(AndroidUtils.toByteArray(ejectCommand));
    }

    @Override
    public final void present(int length) throws PrinterException {
        ByteListWriter commandBuilder = new ByteListWriter();
        if (length <= 0) {
            throw new PrinterException(2);
        }
        // Ceiling division by 8: a length equal to the paper width, 2368, gives exactly 296, which
        // is over 255 and is rejected; 2040 is the largest accepted length.
        int linewidthbytes = length / 8;
        if (length % 8 != 0) {
            linewidthbytes++;
        }
        if (linewidthbytes > 255) {
            throw new PrinterException(2);
        }
        commandBuilder.writeInts(presentCommand);
        commandBuilder.writeByte(linewidthbytes);
        this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
        this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
        this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
        this.transport.sendBytes(commandBuilder.toByteArray());
    }
}
