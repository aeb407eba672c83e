// Stand-in for the Android support library's SwipeRefreshLayout (only the members the bundled pieces call).
package android.support.v4.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;

public class SwipeRefreshLayout extends ViewGroup {
    public boolean returningToStart;
    public int currentTargetOffsetTop;
    public Animation.AnimationListener returnToStartPositionListener;

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public static void animateOffsetToStartPosition(SwipeRefreshLayout layout, int from, Animation.AnimationListener listener) {
    }
}
