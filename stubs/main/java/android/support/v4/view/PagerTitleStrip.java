// Stand-in for the Android support library's PagerTitleStrip (only the members the bundled pieces call).
package android.support.v4.view;

public class PagerTitleStrip {
    public ViewPager a;
    public float f;

    public void d(int currentItem, Object adapter) {
    }

    public void e(int position, float offset, boolean force) {
    }
}
