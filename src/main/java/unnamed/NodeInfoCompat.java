package unnamed;

import android.graphics.Rect;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Each method expects an AccessibilityNodeInfo passed as Object and forwards to the matching
 * platform method. Any other type throws ClassCastException, and null throws NullPointerException.
 */
public class NodeInfoCompat extends AbstractHolder {

    public NodeInfoCompat() {
        super(9);
    }

    public final void setFocused2(Object nodeInfo, boolean focused) {
        ((AccessibilityNodeInfo) nodeInfo).setFocused(focused);
    }

    public final void setLongClickable2(Object nodeInfo, boolean longClickable) {
        ((AccessibilityNodeInfo) nodeInfo).setLongClickable(longClickable);
    }

    public final void setPackageName2(Object nodeInfo, CharSequence packageName) {
        ((AccessibilityNodeInfo) nodeInfo).setPackageName(packageName);
    }

    public final void setSelected2(Object nodeInfo, boolean selected) {
        ((AccessibilityNodeInfo) nodeInfo).setSelected(selected);
    }

    /**
     * Adds the action's bit to the node's action mask. Actions added earlier are kept.
     */
    public final void addAction2(Object nodeInfo, int action) {
        ((AccessibilityNodeInfo) nodeInfo).addAction(action);
    }

    /**
     * Returns the node's actions as a bit mask, with one bit per action added.
     */
    public final int getActions2(Object nodeInfo) {
        return ((AccessibilityNodeInfo) nodeInfo).getActions();
    }

    /**
     * Fills the caller's Rect instead of returning one, so outBounds must not be null.
     */
    public final void getBoundsInParent2(Object nodeInfo, Rect outBounds) {
        ((AccessibilityNodeInfo) nodeInfo).getBoundsInParent(outBounds);
    }

    /**
     * Fills the caller's Rect in screen coordinates. outBounds must not be null.
     */
    public final void getBoundsInScreen2(Object nodeInfo, Rect outBounds) {
        ((AccessibilityNodeInfo) nodeInfo).getBoundsInScreen(outBounds);
    }

    /**
     * The CharSequence getters return null when the value was never set.
     */
    public final CharSequence getClassName2(Object nodeInfo) {
        return ((AccessibilityNodeInfo) nodeInfo).getClassName();
    }

    public final CharSequence getContentDescription2(Object nodeInfo) {
        return ((AccessibilityNodeInfo) nodeInfo).getContentDescription();
    }

    public final CharSequence getPackageName2(Object nodeInfo) {
        return ((AccessibilityNodeInfo) nodeInfo).getPackageName();
    }

    public final CharSequence getText2(Object nodeInfo) {
        return ((AccessibilityNodeInfo) nodeInfo).getText();
    }

    public final boolean isCheckable(Object nodeInfo) {
        return ((AccessibilityNodeInfo) nodeInfo).isCheckable();
    }

    public final boolean isChecked(Object nodeInfo) {
        return ((AccessibilityNodeInfo) nodeInfo).isChecked();
    }

    public final boolean isClickable2(Object nodeInfo) {
        return ((AccessibilityNodeInfo) nodeInfo).isClickable();
    }

    public final boolean isEnabled2(Object nodeInfo) {
        return ((AccessibilityNodeInfo) nodeInfo).isEnabled();
    }

    public final boolean isFocusable2(Object nodeInfo) {
        return ((AccessibilityNodeInfo) nodeInfo).isFocusable();
    }

    public final boolean isFocused2(Object nodeInfo) {
        return ((AccessibilityNodeInfo) nodeInfo).isFocused();
    }

    public final boolean isLongClickable2(Object nodeInfo) {
        return ((AccessibilityNodeInfo) nodeInfo).isLongClickable();
    }

    public final boolean isPassword2(Object nodeInfo) {
        return ((AccessibilityNodeInfo) nodeInfo).isPassword();
    }

    public final boolean isScrollable2(Object nodeInfo) {
        return ((AccessibilityNodeInfo) nodeInfo).isScrollable();
    }

    public final boolean isSelected2(Object nodeInfo) {
        return ((AccessibilityNodeInfo) nodeInfo).isSelected();
    }

    public final void setBoundsInParent2(Object nodeInfo, Rect bounds) {
        ((AccessibilityNodeInfo) nodeInfo).setBoundsInParent(bounds);
    }

    public final void setBoundsInScreen2(Object nodeInfo, Rect bounds) {
        ((AccessibilityNodeInfo) nodeInfo).setBoundsInScreen(bounds);
    }

    public final void setClassName2(Object nodeInfo, CharSequence className) {
        ((AccessibilityNodeInfo) nodeInfo).setClassName(className);
    }

    public final void setClickable2(Object nodeInfo, boolean clickable) {
        ((AccessibilityNodeInfo) nodeInfo).setClickable(clickable);
    }

    public final void setContentDescription2(Object nodeInfo, CharSequence contentDescription) {
        ((AccessibilityNodeInfo) nodeInfo).setContentDescription(contentDescription);
    }

    public final void setEnabled2(Object nodeInfo, boolean enabled) {
        ((AccessibilityNodeInfo) nodeInfo).setEnabled(enabled);
    }

    public final void setFocusable2(Object nodeInfo, boolean focusable) {
        ((AccessibilityNodeInfo) nodeInfo).setFocusable(focusable);
    }
}
