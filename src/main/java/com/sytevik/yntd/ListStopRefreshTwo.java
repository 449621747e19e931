package com.sytevik.yntd;

/**
 * Runnable that only calls onRefreshComplete on the activity's list view.
 */
class ListStopRefreshTwo implements Runnable
{

	final ListActivity activity;

	ListStopRefreshTwo(final ListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.listView.onRefreshComplete();
	}
}
