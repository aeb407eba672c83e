package unnamed;

public final class CustomK80Printer extends BasePrinter {
  public static final int[] modelIds = new int[]{0x0237};
  public static final int[] FULL_CUT_CMD = new int[]{0x1B, 0x69}; // ESC+i
  public static final int[] ALIGN_PRINT_CMD = new int[]{0x1D, 0xF6};
  public static final int[] ALIGN_CUT_CMD = new int[]{0x1D, 0xF8};

  /**
   * The modelNumber argument is unused; the layout is fixed before the status is read.
   */
  public CustomK80Printer(int modelNumber, ByteTransport transport) {
    super(transport);
    description = "Custom K80";
    paperWidth = 640;
    resolution = 204;
    extraMargin = false;
    compressionMode = 2;
    updateStatus();
  }

  /**
   * 0 sends ALIGN_PRINT_CMD and 1 ALIGN_CUT_CMD; other values throw code 2.
   */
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
   * Only mode 0 is accepted, and it ends with the full cut. Every other mode, 1 included,
   * throws code 2.
   */
  @Override public final void cut(int mode) throws PrinterException {
    switch(mode) {
      default: {
        throw new PrinterException(2L);
      }
      case 0: {
        transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
        transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
        transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
        transport.sendBytes(AndroidUtils.toByteArray(FULL_CUT_CMD/*[27, 105]*/));
      }
    }
  }
}
