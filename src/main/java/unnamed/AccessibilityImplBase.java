/*
 * AbstractHolder subclass whose constructor always passes 0 to its superclass.
 */
package unnamed;

public class AccessibilityImplBase extends AbstractHolder {
    public AccessibilityImplBase() {
        super(0);
    }
}
