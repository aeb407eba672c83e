/*
 * Drives the printer models listed in modelIds with the same align and cut handling as
 * Tg2460hPrinter, but with a seven-byte cutCommand and a wider paper width.
 */
package unnamed;

public final class Tg2480hPrinter extends BasePrinter {
   /**
    * Lists two IDs, where Tg2460hPrinter lists one.
    */
   public static final int[] modelIds = {168, 580};
   public static final int[] cutCommand = {28, 192, 170, 15, 238, 11, 52};
   public static final int[] alignPrintCommand = {29, 246};
   public static final int[] alignCutCommand = {29, 248};

   public Tg2480hPrinter(int modelNumber, ByteTransport transport) {
      super(transport);
      description = "Custom TG2480H";
      // Wider than the 448 set by the other two printer classes.
      paperWidth = 608;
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
            throw new PrinterException(9L, "Partial Cut Unsupported");
         default:
            throw new PrinterException(2L);
      }
   }
}
