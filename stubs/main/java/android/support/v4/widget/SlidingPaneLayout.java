// Stand-in for the Android support library's SlidingPaneLayout (only the members the bundled pieces call).
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

public class SlidingPaneLayout extends ViewGroup {
    public SlidingPaneLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public boolean isDimmed(View child) {
        return false;
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public Paint dimPaint;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
