package com.sytevik.yntd;

import android.content.Intent;
import android.view.View;

/**
 * Opens RecommendActivity for the clicked item.
 */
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
		final Intent  ii = new Intent();
		// The item id goes under the key "id".
		ii.putExtra("id", item.id);
		ii.setClass(adapter.activity, RecommendActivity.class);
		// Started for a result with request code 1, like today items of type 0.
		adapter.activity.startActivityForResult(ii, 1);
	}

}
