/*
 * Subclass of AbstractHolder whose constructor always passes 6 to super.
 */
package unnamed;

public class PrinterBase extends AbstractHolder {
    public PrinterBase() {
        super(6);
    }
}
