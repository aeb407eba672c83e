// Stand-in for the Android support library's multi-kind helper base (only the members the bundled pieces call).
package unnamed;

public class AbstractHolder {
    public AbstractHolder(int kind) {
    }
}
