// Stand-in for the Android support library's AccessibilityNodeInfoCompat implementation (the members beyond NodeInfoCompat's) (only the members the bundled pieces call).
package unnamed;

public class NodeInfoCompatImpl extends NodeInfoCompat {
    public void setCheckable(Object info, boolean checkable) {
    }

    public void setChecked(Object info, boolean checked) {
    }

    public int getMovementGranularities(Object info) {
        return 0;
    }

    public void setMovementGranularities(Object info, int granularities) {
    }
}
