/*
 * Configures a BasePrinter for one printer model and turns alignment, cut and prepare requests
 * into fixed command byte sequences written through the inherited transport. Each request sends
 * its arrays in a set order and throws PrinterException for values it does not handle.
 */
package unnamed;

/**
 * Fixed settings: paper width 640, resolution 204 and compression mode 2. updateStatus runs
 * inside the constructor, so the transport must already be usable.
 */
public final class GlpFlexPrinter extends BasePrinter {
    public static final int[] cutFullCommands = { 10, 29, 86, 1 };
    public static final int[] selectDeviceCommands = { 27, 61, 1 };
    public static final int[] modelIds = { 572 };
    public static final int[] alignPrintCommands = { 29, 246 };
    public static final int[] alignCutCommands = { 29, 248 };

    public GlpFlexPrinter(int modelNumber, ByteTransport transport) {
        super(transport);
        this.description = "Custom GLP-Flex";
        this.paperWidth = 640;
        this.resolution = 204;
        this.extraMargin = false;
        this.compressionMode = 2;
        this.updateStatus();
    }
	
	@Override
    public final void align(int alignment) throws PrinterException {
        // Only 0 and 1 are valid; any other alignment throws PrinterException with code 2 before
        // anything is sent.
        if (alignment == 0) {
            this.transport.sendBytes(AndroidUtils.toByteArray(alignPrintCommands));
        } else if (alignment == 1) {
            this.transport.sendBytes(AndroidUtils.toByteArray(alignCutCommands));
        } else {
            throw new PrinterException(2L);
        }
    }
	
	@Override
    public final void cut(int mode) throws PrinterException {
        if (mode == 0) {
            // A full cut sends four sequences in this order, ending with cutFullCommands; a
            // transport failure partway leaves the earlier ones already sent.
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
            this.transport.sendBytes(AndroidUtils.toByteArray(cutFullCommands));
        } else if (mode == 1) {
            // Mode 1 fails with code 9 and other modes with code 2, both without sending anything.
            throw new PrinterException(9L, "Partial Cut Unsupported");
        } else {
            throw new PrinterException(2L);
        }
    }
	
	@Override
    public final void onPrepare() throws PrinterException {
        this.transport.sendBytes(AndroidUtils.toByteArray(selectDeviceCommands));
    }
}
