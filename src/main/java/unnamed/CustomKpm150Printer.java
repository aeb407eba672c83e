package unnamed;

public final class CustomKpm150Printer extends BasePrinter {
  public static final int[] modelIds = new int[]{0x0203};
  public static final int[] FULL_CUT_CMD = new int[]{0x1C, 0xC0, 0x31, 0x1C, 0xC0, 0x30};
  public static final int[] ALIGN_PRINT_CMD = new int[]{0x1D, 0xF6};
  public static final int[] ALIGN_CUT_CMD = new int[]{0x1D, 0xF8};

  /**
   * The modelNumber argument is unused. This model has a narrower width, 416 against 640, and uses
   * extraMargin.
   */
  public CustomKpm150Printer(int modelNumber, ByteTransport transport) {
    super(transport);
    description = "Custom KPM150H/B202H";
    paperWidth = 416;
    resolution = 204;
    extraMargin = true;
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
   * Mode 0 sends the shared setup commands, then the full cut. Mode 1
   * throws code 9; others throw code 2.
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
}
