package com.sytevik.yntd;

/**
 * Runnable that only calls onRefreshComplete on the activity's list view.
 */
class CountrysideStopRefreshFour implements Runnable
{

	final CountrysideActivity activity;

	CountrysideStopRefreshFour(final CountrysideActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.listView.onRefreshComplete();
	}
}
