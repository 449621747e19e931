/*
 * Opens the screen for a Today row. Type 0 starts RecommendActivity for a result with request code
 * 1; any other type starts DetailedActivity with the id as "newsid".
 */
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
		if (item.type == 0)
		{
			final Intent  intent = new Intent();
			intent.putExtra("id", item.id);
			intent.setClass(adapter.activity, RecommendActivity.class);
			adapter.activity.startActivityForResult(intent, 1);
		}
		else
		{
			final Intent intent = new Intent();
			intent.putExtra("newsid", item.id);
			// No time is known for this item here, so an empty newstime is sent;
			// DetailedLoadCallback sets newsTime from the loaded news.
			intent.putExtra("newstime", "");
			intent.setClass(adapter.activity, DetailedActivity.class);
			adapter.activity.startActivity(intent);
		}
	}

}
