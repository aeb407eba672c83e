// Stand-in for the Android support library's PagerTitleStrip (only the members the bundled pieces call).
package android.support.v4.view;

public class PagerTitleStrip {
    public ViewPager pager;
    public float lastKnownPositionOffset;

    public void updateText(int currentItem, Object adapter) {
    }

    public void updateTextPositions(int position, float offset, boolean force) {
    }
}
