// Stand-in for the Android support library's DrawerLayout (only the members the bundled pieces call).
package android.support.v4.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import unnamed.C2;
import unnamed.DrawerEventListener;

public class DrawerLayout extends ViewGroup {
    public static int[] v;
    public C2 e;
    public C2 f;
    public DrawerEventListener o;
    public int i;
    public boolean n;
    public CharSequence t;
    public CharSequence u;

    public DrawerLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public boolean j(View child) {
        return false;
    }

    public boolean a(View drawer, int gravity) {
        return false;
    }

    public int g(View drawer) {
        return 0;
    }

    public View d(int gravity) {
        return null;
    }

    public void b(View drawer) {
    }

    public void l(View drawer, float offset) {
    }

    public View e() {
        return null;
    }

    public View f() {
        return null;
    }

    public int h(View drawer) {
        return 0;
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public float b;
        public boolean c;
        public boolean d;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
