package unnamed;

import android.view.View;

/**
 * Supplies the child {@link View} at a given index.
 */
public interface ChildViewProvider {
  /**
   * Index is the child position; implementations decide what out-of-range indices yield.
   */
  View getChildView(int index);
}
