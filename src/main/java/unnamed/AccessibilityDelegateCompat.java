/*
 * Gives each instance a bridge object, built by the shared factory when the instance is
 * constructed. Each accessibility callback (event population and initialisation, node info setup,
 * child event requests, actions) is forwarded unchanged to one shared platform
 * View.AccessibilityDelegate. That delegate is held as Object and cast on every call.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

public class AccessibilityDelegateCompat {
	public static final AccessibilityBridgeFactory FACTORY;
	/**
	 * Shared by every instance and set once in the static block, so each method below gives the
	 * stock framework behaviour unless a subclass overrides it.
	 */
	public static final Object DEFAULT_DELEGATE;
	public final Object bridge;

	static {
		FACTORY = new AccessibilityBridgeFactory();
		DEFAULT_DELEGATE = new View.AccessibilityDelegate();
	}

	public AccessibilityDelegateCompat() {
		// This runs as the superclass constructor, before any subclass fields are set, so the
		// factory receives a partly built instance.
		this.bridge = FACTORY.createBridge(this);
	}

	public boolean dispatchPopulate(final View host, final AccessibilityEvent event) {
		return ((View.AccessibilityDelegate) DEFAULT_DELEGATE).dispatchPopulateAccessibilityEvent(host, event);
	}

	public void onInitializeEvent(final View host, final AccessibilityEvent event) {
		((View.AccessibilityDelegate) DEFAULT_DELEGATE).onInitializeAccessibilityEvent(host, event);
	}

	public void onInitializeNodeInfo(final View host, final AccessibilityNodeInfoCompat info) {
		View.AccessibilityDelegate accessibilityDelegate  = (View.AccessibilityDelegate) DEFAULT_DELEGATE;
		// info.info must hold an AccessibilityNodeInfo, otherwise the cast throws
		// ClassCastException.
		final AccessibilityNodeInfo object = (AccessibilityNodeInfo) info.info;
		accessibilityDelegate.onInitializeAccessibilityNodeInfo(host, object);
	}

	public boolean onRequestSendEvent(final ViewGroup viewGroup, final View child,
	final AccessibilityEvent event) {
		return ((View.AccessibilityDelegate) DEFAULT_DELEGATE).onRequestSendAccessibilityEvent(viewGroup, child, event);
	}

	/**
	 * Returns the platform delegate's result, which reports whether the action was handled.
	 */
	public boolean performAction(final View host, int action, final Bundle bundle) {
		return ((View.AccessibilityDelegate) DEFAULT_DELEGATE).performAccessibilityAction(host, action, bundle);
	}
}
