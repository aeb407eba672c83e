package unnamed;

/**
 * KPM302 driver. Paper width and resolution depend on printerStatus.highResolution; only full
 * cuts are supported.
 */
public final class Kpm302Printer extends BasePrinter {

    public final static int[] modelIds  = { 117 };
    public final static int[] CUT_CMD       = { 0x1C, 0xC0, 0x31, 0x1C, 0xC0, 0x30 };
    public final static int[] ALIGN_PRINT_CMD   = { 0x1D, 0xF6 };
    public final static int[] ALIGN_CUT_CMD  = { 0x1D, 0xF8 };

    public Kpm302Printer(int modelNumber, ByteTransport transport) {
        super(transport);

        // Status is refreshed once here, before the profile fields are set, and again after all of
        // them are set.
        this.retryOnError   = true;
        this.updateStatus();

        // When the mode flag is set, width is 960 and resolution 300; otherwise width is 640 and
        // resolution 204.
        if (printerStatus.highResolution) {
            this.paperWidth = 960;
            this.resolution = 300;
        }
        else {
            this.paperWidth = 640;
            this.resolution = 204;
        }
        this.description    = "Acme KPM302/TK302";
        this.extraMargin    = true;
        this.compressionMode = 2;
        this.updateStatus();
    }

    @Override
    public final void align(int alignment) throws PrinterException {
        // 0 sends ALIGN_PRINT_CMD and 1 sends ALIGN_CUT_CMD; any other value throws before any
        // bytes are written.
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
        // Only mode 0 (full cut) is accepted: three CodePageUtils commands go out before CUT_CMD.
        // Partial cut and unknown modes throw before anything is sent.
        switch (cutterMode) {
          case 0:
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
            this.transport.sendBytes(AndroidUtils.toByteArray(CUT_CMD));
            break;
          case 1:
            throw new PrinterException(9L, "Partial Cut Unsupported");

          default:
            throw new PrinterException(2L);
        }
    }
}
