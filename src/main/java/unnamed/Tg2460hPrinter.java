package unnamed;

public final class Tg2460hPrinter extends BasePrinter {
   
   /**
    * Byte sequences below go to the transport as-is through AndroidUtils.toByteArray, so each
    * value must fit in one byte.
    */
   public static final int[] modelIds = {595};
   public static final int[] cutCommand = {28, 192, 52};
   public static final int[] alignPrintCommand = {29,246};
   public static final int[] alignCutCommand = {29,248};
   public static final int[] ejectCommand = {28,80,0,0};
   /**
    * Differs from ejectCommand only in its third byte.
    */
   public static final int[] presentCommand = {28,80,1,0};

   public Tg2460hPrinter(int modelNumber, ByteTransport transport) {
      super(transport);
      description = "Custom TG2460H-EJ";
      paperWidth = 448;
      resolution = 204;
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

   @Override
   public final void eject() throws PrinterException {
      transport.sendBytes(AndroidUtils.toByteArray(ejectCommand));
   }

   @Override
   public final void present(int length) throws PrinterException {
      transport.sendBytes(AndroidUtils.toByteArray(presentCommand));
   }
}
