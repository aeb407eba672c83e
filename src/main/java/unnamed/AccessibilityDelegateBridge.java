/*
 * Adapts platform accessibility callbacks for a view to a PrinterConnector kept in delegate. Each
 * callback switches on kind: most route to one connector method whatever the kind. Kind 1 handles
 * actions through the connector's target, cast to AccessibilityDelegateCompat, and builds the node
 * provider from the compat default delegate. For other kinds, provider lookup and actions fall
 * back to the platform superclass. Callbacks that cast delegate throw ClassCastException if it is
 * not a PrinterConnector.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.Objects;

public final class AccessibilityDelegateBridge extends View.AccessibilityDelegate {
    /**
     * Only 1 changes behaviour, in node-provider lookup and action handling. Every other value, 0
     * included, takes the same path as 0 in each method.
     */
    public final int kind;

    public AccessibilityDelegateBridge(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }
    
    @Override
    public final boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        // Both branches call the same connector method, so kind does not affect the result here;
        // the boolean comes straight from filterAccessibilityEvent.
        switch (kind) {
            case 0:
                return ((PrinterConnector) delegate).filterAccessibilityEvent(host, event);
            default:
                return ((PrinterConnector) delegate).filterAccessibilityEvent(host, event);
        }
    }
    
    @Override
    public final AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
        switch (kind) {
            case 1:
                Object accessibilityDelegateCompat = ((PrinterConnector) delegate).target;
                AccessibilityDelegateCompat originalDelegate = (AccessibilityDelegateCompat) accessibilityDelegateCompat;
                // Throws NullPointerException when the connector's target is null, even though the
                // provider below is not taken from the target.
                Objects.requireNonNull(originalDelegate);
                // The provider comes from the shared DEFAULT_DELEGATE, cast to the platform
                // delegate type, not from this bridge's own super implementation.
                AccessibilityNodeProvider provider = ((View.AccessibilityDelegate) AccessibilityDelegateCompat.DEFAULT_DELEGATE)
                        .getAccessibilityNodeProvider(host);
                Object wrapped = null;
                Wrapper wrapper = null;
                // A null provider yields null; otherwise the provider is wrapped and the Wrapper's
                // value field is returned, cast back to AccessibilityNodeProvider.
                if (provider != null) {
                    wrapper = new Wrapper(provider);
                }
                if (wrapper == null) {
                    wrapped = null;
                } else {
                    wrapped = wrapper.value;
                }
                return (AccessibilityNodeProvider) wrapped;
            default:
                // Kinds other than 1 use the platform default without touching delegate, so they
                // need no PrinterConnector for this call.
                return super.getAccessibilityNodeProvider(host);
        }
    }
    
    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        switch (kind) {
            case 0:
                ((PrinterConnector) delegate).dispatchInitializeEvent(host, event);
                break;
            default:
                ((PrinterConnector) delegate).dispatchInitializeEvent(host, event);
                break;
        }
    }
    
    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        switch (kind) {
            case 0:
                ((PrinterConnector) delegate).sendAccessibilityInfo(host, info);
                break;
            default:
                ((PrinterConnector) delegate).sendAccessibilityInfo(host, info);
                break;
        }
    }
    
    @Override
    public final void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        switch (kind) {
            case 0:
                ((PrinterConnector) delegate).delegatePopulateEvent(host, event);
                break;
            default:
                ((PrinterConnector) delegate).delegatePopulateEvent(host, event);
                break;
        }
    }
    
    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup host, View target, AccessibilityEvent event) {
        switch (kind) {
            case 0:
                // Under the platform contract, true lets the child's event continue up to the
                // parent and false drops it.
                return ((PrinterConnector) delegate).shouldInterceptEvent(host, target, event);
            default:
                return ((PrinterConnector) delegate).shouldInterceptEvent(host, target, event);
        }
    }
    
    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle arguments) {
        switch (kind) {
            // Only kind 1 routes actions to the target's performAction(). The target must then be non-null, or
            // the call throws NullPointerException. Other kinds use the platform default.
            case 1:
                Object originalDelegate = ((PrinterConnector) delegate).target;
                AccessibilityDelegateCompat accessibilityDelegateCompat = (AccessibilityDelegateCompat) originalDelegate;
                return accessibilityDelegateCompat.performAction(host, action, arguments);
            default:
                return super.performAccessibilityAction(host, action, arguments);
        }
    }
    
    @Override
    public final void sendAccessibilityEvent(View host, int eventType) {
        // Unlike performAccessibilityAction, kind 1 here goes through the connector like every
        // other kind.
        switch (kind) {
            case 0:
                ((PrinterConnector) delegate).sendDelegateEvent(host, eventType);
                break;
            default:
                ((PrinterConnector) delegate).sendDelegateEvent(host, eventType);
                break;
        }
    }
    
    @Override
    public final void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        switch (kind) {
            case 0:
                ((PrinterConnector) delegate).sendUncheckedEvent(host, event);
                break;
            default:
                ((PrinterConnector) delegate).sendUncheckedEvent(host, event);
                break;
        }
    }

    /**
     * Cast to PrinterConnector on use, so it must be one for every callback whose branch casts it;
     * set once in the constructor.
     */
    public final Object delegate;
}
