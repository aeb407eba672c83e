/*
 * Exposes AccessibilityNodeInfo getters and setters through methods that take the node as a plain
 * Object. Each method casts its argument and forwards a single call, so anything other than an
 * AccessibilityNodeInfo throws ClassCastException and a null node throws NullPointerException.
 * Nothing is stored per node; reads and writes act on the caller's node directly.
 */
package unnamed;

import android.graphics.Rect;
import android.view.accessibility.AccessibilityNodeInfo;

public class NodeInfoCompat extends AbstractHolder {

    public NodeInfoCompat() {
        // The constructor adds no state of its own; its only setup is the value handed to
        // AbstractHolder.
        super(9);
    }

    public final void setFocused(Object nodeInfo, boolean focused) {
        ((AccessibilityNodeInfo) nodeInfo).setFocused(focused);
    }

    public final void setLongClickable(Object nodeInfo, boolean longClickable) {
        ((AccessibilityNodeInfo) nodeInfo).setLongClickable(longClickable);
    }

    public final void setPackageName(Object nodeInfo, CharSequence packageName) {
        ((AccessibilityNodeInfo) nodeInfo).setPackageName(packageName);
    }

    public final void setSelected(Object nodeInfo, boolean selected) {
        ((AccessibilityNodeInfo) nodeInfo).setSelected(selected);
    }

    /**
     * Adds the action's bit to the node's action mask; for example adding 1 and then 16 makes
     * getActions return 17.
     */
    public final void addAction(Object nodeInfo, int action) {
        ((AccessibilityNodeInfo) nodeInfo).addAction(action);
    }

    /**
     * Returns the combined bits of every action added, as one int.
     */
    public final int getActions(Object nodeInfo) {
        return ((AccessibilityNodeInfo) nodeInfo).getActions();
    }

    /**
     * Fills outBounds in place and returns nothing, so the caller must supply a non-null Rect and
     * read it afterwards.
     */
    public final void getBoundsInParent(Object nodeInfo, Rect outBounds) {
        ((AccessibilityNodeInfo) nodeInfo).getBoundsInParent(outBounds);
    }

    /**
     * Same out-parameter contract as getBoundsInParent, but in screen coordinates.
     */
    public final void getBoundsInScreen(Object nodeInfo, Rect outBounds) {
        ((AccessibilityNodeInfo) nodeInfo).getBoundsInScreen(outBounds);
    }

    public final CharSequence getClassName(Object nodeInfo) {
        return ((AccessibilityNodeInfo) nodeInfo).getClassName();
    }

    public final CharSequence getContentDescription(Object nodeInfo) {
        return ((AccessibilityNodeInfo) nodeInfo).getContentDescription();
    }

    public final CharSequence getPackageName(Object nodeInfo) {
        return ((AccessibilityNodeInfo) nodeInfo).getPackageName();
    }

    /**
     * Getters return what the platform node holds, which may be null when that value was never
     * set.
     */
    public final CharSequence getText(Object nodeInfo) {
        return ((AccessibilityNodeInfo) nodeInfo).getText();
    }

    public final boolean isCheckable(Object nodeInfo) {
        return ((AccessibilityNodeInfo) nodeInfo).isCheckable();
    }

    public final boolean isChecked(Object nodeInfo) {
        return ((AccessibilityNodeInfo) nodeInfo).isChecked();
    }

    public final boolean isClickable(Object nodeInfo) {
        return ((AccessibilityNodeInfo) nodeInfo).isClickable();
    }

    public final boolean isEnabled(Object nodeInfo) {
        return ((AccessibilityNodeInfo) nodeInfo).isEnabled();
    }

    public final boolean isFocusable(Object nodeInfo) {
        return ((AccessibilityNodeInfo) nodeInfo).isFocusable();
    }

    public final boolean isFocused(Object nodeInfo) {
        return ((AccessibilityNodeInfo) nodeInfo).isFocused();
    }

    public final boolean isLongClickable(Object nodeInfo) {
        return ((AccessibilityNodeInfo) nodeInfo).isLongClickable();
    }

    public final boolean isPassword(Object nodeInfo) {
        return ((AccessibilityNodeInfo) nodeInfo).isPassword();
    }

    public final boolean isScrollable(Object nodeInfo) {
        return ((AccessibilityNodeInfo) nodeInfo).isScrollable();
    }

    public final boolean isSelected(Object nodeInfo) {
        return ((AccessibilityNodeInfo) nodeInfo).isSelected();
    }

    /**
     * Like the other platform setters here, this throws IllegalStateException if the node has
     * already been sealed.
     */
    public final void setBoundsInParent(Object nodeInfo, Rect bounds) {
        ((AccessibilityNodeInfo) nodeInfo).setBoundsInParent(bounds);
    }

    public final void setBoundsInScreen(Object nodeInfo, Rect bounds) {
        ((AccessibilityNodeInfo) nodeInfo).setBoundsInScreen(bounds);
    }

    public final void setClassName(Object nodeInfo, CharSequence className) {
        ((AccessibilityNodeInfo) nodeInfo).setClassName(className);
    }

    public final void setClickable(Object nodeInfo, boolean clickable) {
        ((AccessibilityNodeInfo) nodeInfo).setClickable(clickable);
    }

    public final void setContentDescription(Object nodeInfo, CharSequence contentDescription) {
        ((AccessibilityNodeInfo) nodeInfo).setContentDescription(contentDescription);
    }

    public final void setEnabled(Object nodeInfo, boolean enabled) {
        ((AccessibilityNodeInfo) nodeInfo).setEnabled(enabled);
    }

    /**
     * This only marks the node as focusable; whether it currently holds focus is set separately
     * through setFocused.
     */
    public final void setFocusable(Object nodeInfo, boolean focusable) {
        ((AccessibilityNodeInfo) nodeInfo).setFocusable(focusable);
    }
}
