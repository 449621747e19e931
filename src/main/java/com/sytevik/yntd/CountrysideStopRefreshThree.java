package com.sytevik.yntd;

/**
 * Runnable that only calls onRefreshComplete on the activity's list view.
 */
class CountrysideStopRefreshThree implements Runnable
{

	final CountrysideActivity activity;

	CountrysideStopRefreshThree(final CountrysideActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.listView.onRefreshComplete();
	}
}
