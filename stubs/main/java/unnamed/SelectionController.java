// Stand-in for the Android support library's selection callback (WorkerTask kind 4) (only the members the bundled pieces call).
package unnamed;

public class SelectionController {
    public void select(int position) {
    }
}
