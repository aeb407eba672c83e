/*
 * Builds the bridge object for an AccessibilityDelegateCompat by wrapping it in a
 * PrinterConnector.
 */
package unnamed;

public final class AccessibilityBridgeFactory extends AccessibilityImplBase {
	public final Object createBridge(AccessibilityDelegateCompat compat) {
		PrinterConnector connector = new PrinterConnector(this, compat, 1);
		return new AccessibilityDelegateBridge(connector, 1);
	}
}
