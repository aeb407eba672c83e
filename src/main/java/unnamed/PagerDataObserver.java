/*
 * Forwards both change and invalidation notifications to the held ViewPager's dataSetChanged, so
 * the pager refreshes in either case.
 */
package unnamed;

import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;

public final class PagerDataObserver extends DataSetObserver
{

    @Override
    public final void onChanged()
    {
    	pager.dataSetChanged();
    }

    @Override
    public final void onInvalidated()
    {
    	pager.dataSetChanged();
    }

	public PagerDataObserver(ViewPager viewpager)
	{
		super();
		pager = viewpager;
	}
	
    public final ViewPager pager;

}
