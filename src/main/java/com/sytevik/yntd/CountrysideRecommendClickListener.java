/*
 * Opens RecommendActivity for one recommended item when its row is clicked, passing its id. The
 * activity is started for a result with request code 1, so the result returns to
 * CountrysideActivity.
 */
package com.sytevik.yntd;

import android.content.Intent;
import android.view.View;

class CountrysideRecommendClickListener implements View.OnClickListener
{

	final CountrysideRecommendAdapter adapter;

	final CountrysideRecommendItem item;

	CountrysideRecommendClickListener(final CountrysideRecommendAdapter adapter, final CountrysideRecommendItem item)
	{
		this.adapter = adapter;

		this.item = item;
	}

	@Override
	public void onClick(final View v)
	{
		final Intent  intent = new Intent();
		intent.putExtra("id", item.id);
		intent.setClass(adapter.activity, RecommendActivity.class);
		adapter.activity.startActivityForResult(intent, 1);
	}

}
