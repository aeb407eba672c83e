/*
 * Configures a printer with paper width 384 at resolution 204, then calls updateStatus. Its cut
 * sends the three shared setup commands and then cutCmd.
 */
package unnamed;

public final class TTouchPrinter extends BasePrinter {
    public static final int[] modelIds = {0x272};
    public static final int[] cutCmd = {0xa, 0xa, 0xa, 0xa};

    public TTouchPrinter(final int modelNumber, final ByteTransport writer) {
        super(writer);
        this.description = "Acme T TOUCH";
        this.paperWidth = 384;
        this.resolution = 204;
        this.extraMargin = false;
        this.compressionMode = 2;

        this.updateStatus();
    }

    /**
     * Only mode 0 cuts. Mode 1 throws error 9 with a partial-cut message and any other mode throws
     * error 2, both before any bytes go out.
     */
    @Override
    public final void cut(int mode) throws PrinterException {
        if (mode == 0) {
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
            this.transport.sendBytes(AndroidUtils.toByteArray(TTouchPrinter.cutCmd));
        } else {
            if(mode != 1) {
                throw new PrinterException(2L);
            } else {
                throw new PrinterException(9L, "Partial Cut Unsupported");
            }
        }
    }
}
