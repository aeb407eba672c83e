/*
 * Drives one printer model through a ByteTransport. The constructor fixes the layout fields and
 * then reads status. onPrepare sends SELECT_DEVICE_CMD, align sends one of two two-byte commands,
 * and cut sends three shared CodePageUtils commands before FULL_CUT_CMD. Each command is kept as
 * an int array and turned into bytes by AndroidUtils.toByteArray only when it is sent.
 */
package unnamed;

public final class CustomK3LotteryPrinter extends BasePrinter {
  public static final int[] modelIds = new int[]{0x0258};
  public static final int[] FULL_CUT_CMD = new int[]{0x0A, 0x1D, 0x56, 0x01};
  public static final int[] SELECT_DEVICE_CMD = new int[]{0x1B, 0x3D, 0x01};
  public static final int[] ALIGN_PRINT_CMD = new int[]{0x1D, 0xF6};
  public static final int[] ALIGN_CUT_CMD = new int[]{0x1D, 0xF8};

  /**
   * The modelNumber argument is unused. Width, resolution and compression are fixed for this model
   * before the first status read.
   */
  public CustomK3LotteryPrinter(int modelNumber, ByteTransport transport) {
    super(transport);
    description = "Custom K3 Lottery";
    paperWidth = 640;
    resolution = 204;
    extraMargin = false;
    compressionMode = 2;
    updateStatus();
  }

  /**
   * Only 0 and 1 are accepted; any other value throws PrinterException with code 2.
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
   * Mode 0 sends the three shared commands in a fixed order and then the cut. Mode 1 throws code 9
   * with a message, and any other mode throws code 2. In both error cases the throw happens before
   * any bytes go out.
   */
  @Override public final void cut(int mode) throws PrinterException {
    switch(mode) {
      case 0: {
        transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
        transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
        transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
        transport.sendBytes(AndroidUtils.toByteArray(FULL_CUT_CMD/*[10, 29, 86, 1]*/));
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
   * Sends only the device-select command.
   */
  @Override public final void onPrepare() throws PrinterException {
    transport.sendBytes(AndroidUtils.toByteArray(SELECT_DEVICE_CMD/*[27, 61, 1]*/));
  }
}
