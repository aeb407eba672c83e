// Stand-in for the Android support library's shared static helper (AndroidUtils' sharedRegistry) (only the members the bundled pieces call).
package unnamed;

public final class SharedRegistry {
}
