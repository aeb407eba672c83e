// Stand-in for the Android support library's ViewDragHelper (only the members the bundled pieces call).
package unnamed;

import android.view.View;

public class C2 {
    public int a;
    public View s;
    public int edgeSize;

    public boolean u(int left, int top) {
        return false;
    }

    public boolean slideViewTo(View child, int left, int top) {
        return false;
    }

    public void captureChildView(View child, int pointerId) {
    }
}
