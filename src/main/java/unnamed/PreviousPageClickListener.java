package unnamed;

import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;

public final class PreviousPageClickListener implements View.OnClickListener {
  public final PagerTabStrip strip;

  /**
   * Asks the strip's pager for the item one below its curItem.
   */
  @Override public final void onClick(View view) {
    ViewPager v = strip.pager;
    v.setCurrentItem(v.curItem - 1);
  }

  public PreviousPageClickListener(PagerTabStrip strip) {this.strip = strip;}
}
