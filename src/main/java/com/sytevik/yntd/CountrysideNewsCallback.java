/*
 * Handles a news page reply for CountrysideActivity. It marks the network ready and sets newsEnded
 * when flag equals "False". For an array reply, it caches page one, creates the news adapter once,
 * and appends the items.
 */
package com.sytevik.yntd;

import org.json.JSONArray;

import com.sytevik.yntd.util.ResultCallback;

class CountrysideNewsCallback implements ResultCallback
{
	final CountrysideActivity activity;

	CountrysideNewsCallback(final CountrysideActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResult(final Object jsonObject, final Object flag)
	{
		activity.networkReady = true;
		activity.newsEnded = flag.equals("False");

		if (jsonObject instanceof JSONArray)
		{
			// Only the first page of news is cached under "3news".
			if (1 == activity.newsPage)
			{
				activity.editor.putString("3news", jsonObject.toString());
				activity.editor.commit();
			}

			// Only the first reply after newsAdapterPending is set swaps in a new adapter; later
			// pages add to it.
			if (activity.newsAdapterPending == true)
			{
				activity.newsAdapter = new CountrysideDetailAdapter(activity, activity);
				activity.listView.setAdapter(activity.newsAdapter);
				activity.newsAdapterPending = false;
			}
			activity.addNewsItems((JSONArray) jsonObject);
		}
		
		// This is reached for non-array replies too, so the refresh indicator still stops.
		activity.listView.onRefreshComplete();

	}
}
