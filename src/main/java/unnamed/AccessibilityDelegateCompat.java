package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Forwards every callback to one platform delegate shared by all instances. Subclasses override
 * methods to change behaviour.
 */
public class AccessibilityDelegateCompat {
	public static final ReflectiveAdapterFactory FACTORY;
	public static final Object DEFAULT_DELEGATE;
	public final Object bridge;

	static {
		FACTORY = new ReflectiveAdapterFactory();
		DEFAULT_DELEGATE = new View.AccessibilityDelegate();
	}

	public AccessibilityDelegateCompat() {
		// Runs before subclass field initialisers, so the factory sees this with those fields
		// still at their defaults.
		this.bridge = FACTORY.createAdapter(this);
	}

	public boolean dispatchPopulate(final View _this, final AccessibilityEvent event) {
		return ((View.AccessibilityDelegate) DEFAULT_DELEGATE).dispatchPopulateAccessibilityEvent(_this, event);
	}

	public void onInitializeEvent(final View _this, final AccessibilityEvent event) {
		((View.AccessibilityDelegate) DEFAULT_DELEGATE).onInitializeAccessibilityEvent(_this, event);
	}

	public void onInitializeNodeInfo(final View _this, final AccessibilityNodeInfoCompat info) {
		View.AccessibilityDelegate accessibilityDelegate  = (View.AccessibilityDelegate) DEFAULT_DELEGATE;
		// info.info must hold an AccessibilityNodeInfo, otherwise the cast throws
		// ClassCastException.
		final AccessibilityNodeInfo object = (AccessibilityNodeInfo) info.info;
		accessibilityDelegate.onInitializeAccessibilityNodeInfo(_this, object);
	}

	public boolean onRequestSendEvent(final ViewGroup viewGroup, final View child,
	final AccessibilityEvent event) {
		return ((View.AccessibilityDelegate) DEFAULT_DELEGATE).onRequestSendAccessibilityEvent(viewGroup, child, event);
	}

	public boolean performAction(final View host, int action, final Bundle bundle) {
		return ((View.AccessibilityDelegate) DEFAULT_DELEGATE).performAccessibilityAction(host, action, bundle);
	}
}
