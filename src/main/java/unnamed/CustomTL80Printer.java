/*
 * Drives another printer model over a ByteTransport with fixed command arrays, setting paper width
 * 608 at resolution 204 before calling updateStatus. Unlike the models that offer only one cut, it
 * supports both full and partial cuts. align switches between two commands.
 */
package unnamed;

public final class CustomTL80Printer extends BasePrinter {
    public static final int[] cutCmd = {0x1c, 0xc0, 0xaa, 0x0f, 0xee, 0x0b, 0x34};
    /**
     * Two model numbers are associated with this class.
     */
    public static final int[] modelIds = {172, 593};
    public static final int[] partialCutCmd = {27, 109};
    public static final int[] alignPrintCmd = {0x1d, 0xf6};
    public static final int[] alignCutCmd = {0x1d, 0xf8};

    /**
     * The modelNumber argument is not read, so both listed models get identical settings.
     * updateStatus runs after every field is assigned.
     */
    public CustomTL80Printer(final int modelNumber, final ByteTransport writer) {
        super(writer);

        this.description = "Acme TL80";
        this.paperWidth = 608;

        this.resolution = 204;
        this.extraMargin = false;
        this.compressionMode = 2;

        this.updateStatus();
    }

    /**
     * Mode 0 sends cutCmd and mode 1 sends partialCutCmd, each after the same three CodePageUtils
     * setup commands. Any other mode throws error 2 before any byte is sent.
     */
    @Override
    public final void cut(final int mode) throws PrinterException {
        if(mode == 0) {
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
            this.transport.sendBytes(AndroidUtils.toByteArray(CustomTL80Printer.cutCmd));
        }
        else if(mode == 1) {
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
            this.transport.sendBytes(AndroidUtils.toByteArray(CustomTL80Printer.partialCutCmd));
        }
        else {
            throw new PrinterException(2L);
        }
    }

    /**
     * 0 sends alignPrintCmd and 1 sends alignCutCmd. Other values throw before sending.
     */
    @Override
    public final void align(final int alignment) throws PrinterException {
        if(alignment == 0) {
            this.transport.sendBytes(AndroidUtils.toByteArray(CustomTL80Printer.alignPrintCmd));
        }
        else if(alignment == 1) {
            this.transport.sendBytes(AndroidUtils.toByteArray(CustomTL80Printer.alignCutCmd));
        }
        else {
            throw new PrinterException(2L);
        }
    }
}
