// Stand-in for the Android support library's ViewPager.OnPageChangeListener (only the members the bundled pieces call).
package unnamed;

public interface PageCallback {
}
