// Stand-in for the Android support library's multi-kind helper (EdgeGlow's constant) (only the members the bundled pieces call).
package unnamed;

public final class SpringConfig {
    public SpringConfig(int kind) {
    }
}
