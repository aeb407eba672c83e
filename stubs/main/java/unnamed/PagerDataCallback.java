// Stand-in for the Android support library's ViewPager.OnAdapterChangeListener (only the members the bundled pieces call).
package unnamed;

public interface PagerDataCallback {
}
