/*
 * Receives drawer state, slide, open and close notifications, none of which carry arguments.
 */
package unnamed;

public interface DrawerEventListener {
    void onDrawerStateChanged();

    void onDrawerSlide();

    void onDrawerOpened();

    void onDrawerClosed();
}
