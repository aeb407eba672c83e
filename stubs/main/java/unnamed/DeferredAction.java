// Stand-in for the Android support library's posted action (WorkerTask kind 0) (only the members the bundled pieces call).
package unnamed;

public class DeferredAction {
    public void perform() {
    }
}
