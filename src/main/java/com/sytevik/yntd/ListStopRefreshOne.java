package com.sytevik.yntd;

/**
 * Runnable that only calls onRefreshComplete on the activity's list view.
 */
class ListStopRefreshOne implements Runnable
{

	final ListActivity activity;

	ListStopRefreshOne(final ListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.listView.onRefreshComplete();
	}
}
