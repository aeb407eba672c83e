/*
 * Drives one printer model with a fixed profile, overriding only alignment and cut; the only cut
 * it accepts is the full cut.
 */
package unnamed;

/**
 * KPM862 driver with a fixed profile: width 640, resolution 204, no extra margin, whatever
 * modelNumber holds.
 */
public final class Kpm862Printer extends BasePrinter {

    public final static int[] modelIds = { 0x242 };
    public final static int[] CUT_CMD      = { 0x1b, 0x69 };
    public final static int[] ALIGN_PRINT_CMD  = { 0x1D, 0xF6 };
    public final static int[] ALIGN_CUT_CMD = { 0x1D, 0xF8 };

    /**
     * modelNumber is not read.
     */
    public Kpm862Printer(int modelNumber, ByteTransport transport) {
        super(transport);
        this.description     = "Acme KPM862";
        this.paperWidth      = 640;
        this.resolution      = 204;
        this.extraMargin     = false;
        this.compressionMode = 2;
        // Status is read after the profile fields are set.
        this.updateStatus();
    }

    @Override
    public final void align(int alignment) throws PrinterException {
        // 0 sends ALIGN_PRINT_CMD and 1 sends ALIGN_CUT_CMD; other values throw without
        // sending.
        switch (alignment) {
        case 0:
            this.transport.sendBytes(AndroidUtils.toByteArray(ALIGN_PRINT_CMD));
            break;
        case 1:
            this.transport.sendBytes(AndroidUtils.toByteArray(ALIGN_CUT_CMD));
            break;
        default:
            throw new PrinterException(2L);
        }
    }

    @Override
    public final void cut(int cutterMode) throws PrinterException {
        switch (cutterMode) {
          case 0:
            // Unlike Km216hcPrinter, the full cut sends CUT_CMD alone, without the three
            // CodePageUtils commands.
            this.transport.sendBytes(AndroidUtils.toByteArray(CUT_CMD));
            break;
          case 1:
            // A partial cut throws code 9 and other values throw code 2; neither sends any bytes.
            throw new PrinterException(9L, "Partial Cut Unsupported");

          default:
            throw new PrinterException(2L);
        }
    }
}
