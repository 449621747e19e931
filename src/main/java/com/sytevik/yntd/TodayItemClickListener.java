package com.sytevik.yntd;

import android.content.Intent;
import android.view.View;

class TodayItemClickListener implements View.OnClickListener
{

	final TodayAdapter adapter;

	final TodayItem item;

	TodayItemClickListener(final TodayAdapter adapter, final TodayItem item)
	{
		this.adapter = adapter;

		this.item = item;
	}

	@Override
	public void onClick(final View v)
	{
		// Same type rule as the adapter: 0 opens RecommendActivity, anything else opens
		// DetailedActivity.
		if (item.type == 0)
		{
			final Intent  ii = new Intent();
			ii.putExtra("id", item.id);
			ii.setClass(adapter.activity, RecommendActivity.class);
			// Started for a result with request code 1.
			adapter.activity.startActivityForResult(ii, 1);
		}
		else
		{
			final Intent ii = new Intent();
			ii.putExtra("newsid", item.id);
			// Today items have no time, so an empty newstime is sent.
			ii.putExtra("newstime", "");
			ii.setClass(adapter.activity, DetailedActivity.class);
			adapter.activity.startActivity(ii);
		}
	}

}
