// Stand-in for the Android support library's PagerTabStrip (only the members the bundled pieces call).
package android.support.v4.view;

public class PagerTabStrip extends PagerTitleStrip {
}
