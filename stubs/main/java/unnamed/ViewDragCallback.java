// Stand-in for the Android support library's ViewDragHelper.Callback (only the members the bundled pieces call).
package unnamed;

import android.view.View;

public abstract class ViewDragCallback {
    /**
     * Gives false here, whereas the support library leaves this callback abstract.
     */
    public boolean tryCaptureView(View child) {
        return false;
    }

    public int clampViewPositionHorizontal(View child, int left) {
        return 0;
    }

    public int getViewTop(View child) {
        return 0;
    }

    public int getViewHorizontalDragRange(View child) {
        return 0;
    }

    public void onViewDragStateChanged(int state) {
    }

    public void onViewPositionChanged(View changedView, int left) {
    }

    public void onViewCaptured(View capturedChild) {
    }

    public void onViewReleased(View releasedChild, float xvel) {
    }

    public void onEdgeDragStarted(int edgeFlags, int pointerId) {
    }

    public void schedulePeek() {
    }
}
