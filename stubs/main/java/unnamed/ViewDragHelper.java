// Stand-in for the Android support library's ViewDragHelper (only the members the bundled pieces call).
package unnamed;

import android.view.View;

public class ViewDragHelper {
    public int dragState;
    public View capturedView;
    public int edgeSize;

    public boolean settleCapturedViewAt(int left, int top) {
        return false;
    }

    public boolean slideViewTo(View child, int left, int top) {
        return false;
    }

    public void captureChildView(View child, int pointerId) {
    }
}
