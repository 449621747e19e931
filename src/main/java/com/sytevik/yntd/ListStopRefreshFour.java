package com.sytevik.yntd;

/**
 * Runnable that only calls onRefreshComplete on the activity's list view.
 */
class ListStopRefreshFour implements Runnable
{

	final ListActivity activity;

	ListStopRefreshFour(final ListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.listView.onRefreshComplete();
	}
}
