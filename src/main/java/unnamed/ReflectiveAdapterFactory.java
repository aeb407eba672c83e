package unnamed;

public final class ReflectiveAdapterFactory extends DefaultWorker {
	/**
	 * Builds the bridge that each AccessibilityDelegateCompat keeps for itself.
	 */
	public final Object createAdapter(AccessibilityDelegateCompat compat) {
		PrinterConnector l = new PrinterConnector(this, compat, 1);
		return new AccessibilityDelegateBridge(l, 1);
	}
}
