package unnamed;

import android.database.DataSetObserver;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;

public final class PagerTitleObserver extends DataSetObserver implements PageCallback, PagerDataCallback {
  /**
   * While this is nonzero, refreshIfIdle does nothing.
   */
  public int updateCount;

  public final PagerTitleStrip strip;

  // Same refresh as onChanged(), but only while updateCount is zero
  public final void refreshIfIdle() {
    if(updateCount == 0) {
      PagerTitleStrip v = strip;
      v.updateText(v.pager.curItem, v.pager.adapter);
      strip.updateTextPositions(strip.pager.curItem, strip.lastKnownPositionOffset >= 0.0F? strip.lastKnownPositionOffset : 0.0F, true);
    }
  }

  /**
   * Always refreshes. A negative lastKnownPositionOffset on the strip is passed on as 0.
   */
  @Override public final void onChanged() {
    PagerTitleStrip v = strip;
    v.updateText(v.pager.curItem, v.pager.adapter);
    strip.updateTextPositions(strip.pager.curItem, strip.lastKnownPositionOffset >= 0.0F? strip.lastKnownPositionOffset : 0.0F, true);
  }

  public PagerTitleObserver(PagerTitleStrip strip) {this.strip = strip;}
}
