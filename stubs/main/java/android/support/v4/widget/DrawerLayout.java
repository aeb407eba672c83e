// Stand-in for the Android support library's DrawerLayout (only the members the bundled pieces call).
package android.support.v4.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import unnamed.ViewDragHelper;
import unnamed.DrawerEventListener;

public class DrawerLayout extends ViewGroup {
    public ViewDragHelper leftDragger;
    public ViewDragHelper rightDragger;
    public DrawerEventListener drawerListener;
    public int drawerState;
    public boolean childrenCanceledTouch;
    public CharSequence titleLeft;
    public CharSequence titleRight;

    public DrawerLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * Always false in this stub, unlike DrawerLayout, which counts a child with left or right
     * absolute gravity as a drawer.
     */
    public boolean isDrawerView(View child) {
        return false;
    }

    public boolean checkDrawerViewAbsoluteGravity(View drawer, int gravity) {
        return false;
    }

    public int getDrawerLockMode(View drawer) {
        return 0;
    }

    public View findDrawerWithGravity(int gravity) {
        return null;
    }

    public void closeDrawer(View drawer) {
    }

    public void setDrawerViewOffset(View drawer, float offset) {
    }

    public View findOpenDrawer() {
        return null;
    }

    public View findVisibleDrawer() {
        return null;
    }

    public int getDrawerViewAbsoluteGravity(View drawer) {
        return 0;
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public float onScreen;
        public boolean isPeeking;
        public boolean knownOpen;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
