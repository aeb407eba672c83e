/*
 * Drives one printer model over a ByteTransport by sending fixed command byte arrays. The
 * constructor sets paper width, resolution and compression on the BasePrinter fields and then
 * calls updateStatus. cut, align, eject and present each emit their commands as separate sendBytes
 * calls. Cut, eject and present share the same three CodePageUtils setup commands, sent just
 * before their final command, and eject and present also open with ejectorPrefixCmd. Each argument
 * check runs before any byte is written.
 */
package unnamed;

public final class CustomTL60EJPrinter extends BasePrinter {
    /**
     * Model number associated with this class.
     */
    public static final int[] modelIds = {190};
    public static final int[] ejectorPrefixCmd = {29, 101, 255, 1};
    public static final int[] cutCmd = {0x1c, 0xc0, 0x34};
    public static final int[] ejectCmd = {0x1d, 0x65, 0x5};
    public static final int[] presentCmd = {0x1d, 0x65, 0x3};
    public static final int[] alignPrintCmd = {0x1d, 0xf6};
    public static final int[] alignCutCmd = {0x1d, 0xf8};

    /**
     * The modelNumber argument is not read. updateStatus runs last, after description, paperWidth,
     * resolution, extraMargin and compressionMode are assigned.
     */
    public CustomTL60EJPrinter(final int modelNumber, final ByteTransport writer) {
        super(writer);
        this.description = "Acme TL60-EJ";
        this.paperWidth = 448;
        this.resolution = 204;
        this.extraMargin = false;
        this.compressionMode = 2;
        this.updateStatus();
    }

    /**
     * Only mode 0 is accepted: three common setup commands, then cutCmd. Mode 1 throws
     * error 9 and any other value throws error 2, both before any bytes are sent.
     */
    @Override
    public final void cut(final int mode) throws PrinterException {
        if(mode == 0) {
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
            this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
            this.transport.sendBytes(AndroidUtils.toByteArray(CustomTL60EJPrinter.cutCmd));
        } else {
            if(mode != 1) {
                throw new PrinterException(2L);
            } else {
                throw new PrinterException(9L, "Partial Cut Unsupported");
            }
        }
    }

    /**
     * 0 sends alignPrintCmd and 1 sends alignCutCmd. Other values throw before sending anything.
     */
    @Override
    public final void align(final int alignment) throws PrinterException {
        if(alignment == 0) {
            this.transport.sendBytes(AndroidUtils.toByteArray(CustomTL60EJPrinter.alignPrintCmd));
        } else {
            if(alignment != 1) {
                throw new PrinterException(2L);
            } else {
                this.transport.sendBytes(AndroidUtils.toByteArray(CustomTL60EJPrinter.alignCutCmd));
            }
        }
    }

    /**
     * Order: ejectorPrefixCmd, the three common setup commands, then ejectCmd.
     */
    @Override
    public final void eject() throws PrinterException {
        this.transport.sendBytes(AndroidUtils.toByteArray(CustomTL60EJPrinter.ejectorPrefixCmd));
        this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
        this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
        this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
        this.transport.sendBytes(AndroidUtils.toByteArray(CustomTL60EJPrinter.ejectCmd));
    }

    /**
     * Sends a present command whose last byte is length divided by 8, rounded up, so length must
     * be 1 to 2040, because 2040 / 8 = 255 is the largest width byte. Example: length 100 gives
     * 100 / 8 = 12 with remainder 4, so widthBytes becomes 13.
     */
    @Override
    public final void present(final int length) throws PrinterException {
        final ByteListWriter builder = new ByteListWriter();
        // A zero or negative length throws error 2 before anything is sent.
        if(length <= 0) {
            throw new PrinterException(2L);
        } else {
            int widthBytes = length / 8;
            if(length % 8 != 0) {
                ++widthBytes;
            }

            // Length 2041 gives 255 plus a remainder, so widthBytes is 256 and throws error 2,
            // again before sending. Length 2040 gives exactly 255 and passes.
            if(widthBytes > 255) {
                throw new PrinterException(2L);
            } else {
                // The builder is filled first but sent last: prefix, the three common commands,
                // then presentCmd followed by the width byte.
                this.transport.sendBytes(AndroidUtils.toByteArray(CustomTL60EJPrinter.ejectorPrefixCmd));
                builder.writeInts(CustomTL60EJPrinter.presentCmd);
                builder.writeByte(widthBytes);
                this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
                this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
                this.transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
                // The builder holds presentCmd followed by the width byte, so with widthBytes 13
                // this final write is presentCmd's three bytes followed by 13.
                this.transport.sendBytes(builder.toByteArray());
            }
        }
    }
}
