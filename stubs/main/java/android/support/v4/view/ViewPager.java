// Stand-in for the Android support library's ViewPager (only the members the bundled pieces call).
package android.support.v4.view;

public class ViewPager {
    public Object adapter;
    public int curItem;

    public void dataSetChanged() {
    }

    public void setCurrentItem(int item) {
    }
}
