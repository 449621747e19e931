package com.sytevik.yntd;

/**
 * Runnable that only calls onRefreshComplete on the activity's list view.
 */
class ListStopRefreshFive implements Runnable
{

	final ListActivity activity;

	ListStopRefreshFive(final ListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.listView.onRefreshComplete();
	}
}
