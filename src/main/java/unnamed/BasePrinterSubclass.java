/*
 * Extends PrinterBase with a single no-argument constructor that calls super.
 */
package unnamed;

public class BasePrinterSubclass extends PrinterBase {
    public BasePrinterSubclass() {
        super();
    }
}
