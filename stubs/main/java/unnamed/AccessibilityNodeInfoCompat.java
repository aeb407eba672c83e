// Stand-in for the Android support library's AccessibilityNodeInfoCompat (only the members the bundled pieces call).
package unnamed;

import android.graphics.Rect;

public class AccessibilityNodeInfoCompat {
    public static NodeInfoCompatImpl impl;
    public final Object info;

    public AccessibilityNodeInfoCompat(Object info) {
        this.info = info;
    }

    public void setClassName(CharSequence className) {
    }

    public void addAction(int action) {
    }

    public int getActions() {
        return 0;
    }

    public void getBoundsInParent(Rect outBounds) {
    }

    public void getBoundsInScreen(Rect outBounds) {
    }

    /**
     * Always null here, whatever setClassName was given; the support class reads the name from the
     * wrapped node info.
     */
    public CharSequence getClassName() {
        return null;
    }

    public CharSequence getContentDescription() {
        return null;
    }

    public CharSequence getPackageName() {
        return null;
    }

    public boolean isClickable() {
        return false;
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean isFocusable() {
        return false;
    }

    public boolean isFocused() {
        return false;
    }

    public boolean isLongClickable() {
        return false;
    }

    public boolean isSelected() {
        return false;
    }
}
