/*
 * Callback with one no-argument onRefresh method that returns nothing.
 */
package unnamed;

public interface RefreshListener {
    void onRefresh();
}
