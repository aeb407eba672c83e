package unnamed;

import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;

public final class PaneLayerPaintHelper extends AbstractHolder {
    public PaneLayerPaintHelper() {
        super(8);
    }

    /**
     * The child's params must be SlidingPaneLayout.LayoutParams, or the cast throws
     * ClassCastException.
     */
    public final void applyPaint(SlidingPaneLayout layout, View child) {
        SlidingPaneLayout.LayoutParams lp = (SlidingPaneLayout.LayoutParams)child.getLayoutParams();
        child.setLayerPaint(lp.dimPaint);
    }
}
