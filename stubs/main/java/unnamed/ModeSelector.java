// Stand-in for the Android support library's multi-kind helper (AndroidUtils' modeSelector) (only the members the bundled pieces call).
package unnamed;

public final class ModeSelector {
    public ModeSelector(int kind) {
    }
}
