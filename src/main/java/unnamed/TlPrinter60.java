/*
 * Drives the models in modelIds. Unlike the two other printer classes it accepts both cut modes,
 * sending the same three CodePageUtils sequences first and then ending with cutCommand for mode 0
 * or altCutCommand for mode 1.
 */
package unnamed;

public final class TlPrinter60 extends BasePrinter {
   public static final int[] modelIds = {173, 592};
   public static final int[] cutCommand = {28, 192, 52};
   /**
    * Used only for cut mode 1.
    */
   public static final int[] altCutCommand = {27, 109};
   public static final int[] alignPrintCommand = {29, 246};
   public static final int[] alignCutCommand = {29, 248};

   public TlPrinter60(int modelNumber, ByteTransport transport) {
      super(transport);
      description = "Custom TL60";
      // Evaluates to 448, matching Tg2460hPrinter.
      paperWidth = 64 * 7;
      resolution = 153 * 100 / 75;
      extraMargin = false;
      compressionMode = 2;
      updateStatus();
   }

   @Override
   public final void align(int alignment) throws PrinterException {
      switch (alignment) {
         case 0:
            transport.sendBytes(AndroidUtils.toByteArray(alignPrintCommand));
            break;
         case 1:
            transport.sendBytes(AndroidUtils.toByteArray(alignCutCommand));
            break;
         default:
            throw new PrinterException(2L);
      }
   }

   @Override
   public final void cut(int mode) throws PrinterException {
      switch (mode) {
         case 0:
            transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
            transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
            transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
            transport.sendBytes(AndroidUtils.toByteArray(cutCommand));
            break;
         case 1:
            transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_33_ZERO));
            transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_33_ZERO));
            transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_51_64));
            transport.sendBytes(AndroidUtils.toByteArray(altCutCommand));
            break;
         default:
            throw new PrinterException(2L);
      }
   }
}
