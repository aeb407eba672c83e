package unnamed;

public final class CustomKpm180Printer extends BasePrinter {
  public static final int[] modelIds = new int[]{0x0208};
  public static final int[] FULL_CUT_CMD = new int[]{0x1C, 0xC0, 0x31, 0x1C, 0xC0, 0x30};
  public static final int[] ALIGN_PRINT_CMD = new int[]{0x1D, 0xF6};
  public static final int[] ALIGN_CUT_CMD = new int[]{0x1D, 0xF8};
  public static final int[] EJECT_CMD = new int[]{0x1D, 0x65, 0x05};

  /**
   * retryOnError is set before the first status read. That read must come before sizing:
   * printerStatus.highResolution picks 976 wide at 300 dpi, else 640 and 204. Status is read
   * again once all fields are set.
   */
  public CustomKpm180Printer(int modelNumber, ByteTransport transport) {
    super(transport);
    retryOnError = true;
    updateStatus();
    paperWidth = printerStatus.highResolution? 976 : 640;
    resolution = printerStatus.highResolution? 300 : 204;
    description = "Custom KPM180H/TK180";
    extraMargin = true;
    compressionMode = 2;
    updateStatus();
  }

  @Override public final void align(int alignment) throws PrinterException {
    switch(alignment) {
      case 0: {
        transport.sendBytes(AndroidUtils.toByteArray(ALIGN_PRINT_CMD));
      } break;
      case 1: {
        transport.sendBytes(AndroidUtils.toByteArray(ALIGN_CUT_CMD));
      } break;
      default: {
        throw new PrinterException(2L);
      }
    }
  }

  /**
   * Mode 0 ends with the full cut; eject() sends the ejector command.
   */
  @Override public final void cut(int mode) throws PrinterException {
    switch(mode) {
      case 0: {
        transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
        transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
        transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
        transport.sendBytes(AndroidUtils.toByteArray(FULL_CUT_CMD));
      } break;
      case 1: {
        throw new PrinterException(9L, "Partial Cut Unsupported");
      }
      default: {
        throw new PrinterException(2L);
      }
    }
  }

  /**
   * Resends the three setup commands before the eject command, so an eject works without a prior
   * cut call.
   */
  @Override public final void eject() throws PrinterException {
    transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
    transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
    transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
    transport.sendBytes(AndroidUtils.toByteArray(EJECT_CMD/*[29, 101, 5]*/));
  }
}
