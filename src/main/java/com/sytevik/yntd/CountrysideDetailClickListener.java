/*
 * Opens DetailedActivity for one news item when its row is clicked. It passes the item's id as
 * "newsid" and its time as "newstime", and starts the screen from the adapter's activity.
 */
package com.sytevik.yntd;

import android.content.Intent;
import android.view.View;

class CountrysideDetailClickListener implements View.OnClickListener
{
	final CountrysideDetailAdapter adapter;

	final CountrysideDetailItem item;

	CountrysideDetailClickListener(final CountrysideDetailAdapter adapter, final CountrysideDetailItem item)
	{
		this.adapter = adapter;

		this.item = item;
	}

	@Override
	public void onClick(final View v)
	{
		final Intent intent = new Intent();
		intent.putExtra("newsid", item.id);
		intent.putExtra("newstime", item.time);
		intent.setClass(adapter.activity, DetailedActivity.class);
		adapter.activity.startActivity(intent);
	}
}
