/*
 * Drives one printer model over a ByteTransport. The constructor sets a fixed paper profile and
 * then refreshes status. align, cut and eject map their arguments to fixed command arrays, which
 * AndroidUtils.toByteArray converts to bytes that are sent in order. Unsupported arguments throw
 * PrinterException before any bytes are sent.
 */
package unnamed;

/**
 * KM216HC driver with a fixed profile: width 1600, resolution 200, no extra margin.
 */
public final class Km216hcPrinter extends BasePrinter {

    /**
     * Model numbers listed for this driver.
     */
    public final static int[] modelIds = { 0xaa, 0x215 };
    public final static int[] CUT_CMD      = { 0x1b, 0x69 };
    public final static int[] EJECT_CMD     = { 0x1d, 0x65, 0x05 };
    public final static int[] ALIGN_PRINT_CMD  = { 0x1D, 0xF6 };
    public final static int[] ALIGN_CUT_CMD = { 0x1D, 0xF8 };

    /**
     * modelNumber is not read, so the profile is the same for any model number.
     */
    public Km216hcPrinter(int modelNumber, ByteTransport transport) {
        super(transport);

        this.description = "Acme KM216HC 200dpi";
        this.paperWidth = 1600;
        this.resolution = 200;
        this.extraMargin = false;
        this.compressionMode = 2;
        // Status is read after the profile fields are set.
        this.updateStatus();
    }

    @Override
    public final void align(int alignment) throws PrinterException {
        switch (alignment) {
        case 0:
            this.transport.sendBytes(AndroidUtils.toByteArray(ALIGN_PRINT_CMD));
            break;
        case 1:
            this.transport.sendBytes(AndroidUtils.toByteArray(ALIGN_CUT_CMD));
            break;
        default:
            // Any alignment other than 0 or 1 throws code 2 without sending.
            throw new PrinterException(2L);
        }
    }

    @Override
    public final void cut(int cutterMode) throws PrinterException {
        switch (cutterMode) {
        case 0:
            // A full cut sends the three shared CodePageUtils commands first, then CUT_CMD, as
            // four separate writes.
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
            this.transport.sendBytes(AndroidUtils.toByteArray(CUT_CMD));
            break;
        case 1:
            // Partial cut is refused with code 9 and its message, and nothing is sent.
            throw new PrinterException(9L, "Partial Cut Unsupported");
        default:
            throw new PrinterException(2L);
        }
    }

    /**
     * Sends the same three CodePageUtils commands as cut(0) but ends with EJECT_CMD instead of
     * CUT_CMD.
     */
    @Override
    public final void eject() throws PrinterException {
        this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
        this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
        this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
        this.transport.sendBytes(AndroidUtils.toByteArray(EJECT_CMD));
    }
}
