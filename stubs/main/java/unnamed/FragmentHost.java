// Stand-in for the Android support library's FragmentHostCallback (only the members the bundled pieces call).
package unnamed;

public final class FragmentHost {
}
