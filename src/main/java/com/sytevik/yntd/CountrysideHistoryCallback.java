/*
 * Handles a history page reply for CountrysideActivity. It marks the network ready and sets
 * historyEnded when flag equals "False". For an array reply, it caches page one, builds the
 * history adapter the first time, and appends the items.
 */
package com.sytevik.yntd;

import org.json.JSONArray;

import com.sytevik.yntd.util.ResultCallback;

class CountrysideHistoryCallback implements ResultCallback
{

	final CountrysideActivity activity;

	CountrysideHistoryCallback(final CountrysideActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResult(final Object jsonObject, final Object flag)
	{
		activity.networkReady = true;
		activity.historyEnded = flag.equals("False");

		if (jsonObject instanceof JSONArray)
		{
			final JSONArray jsonArray = (JSONArray) jsonObject;
			// Only the first page is cached under "history". Non-array results are not cached.
			if (activity.historyPage == 1)
			{
				activity.editor.putString("history", jsonArray.toString());
				activity.editor.commit();
			}

			// The adapter is created only while historyAdapterPending is set, so later pages
			// append to the same adapter instead of replacing the list.
			if (activity.historyAdapterPending == true)
			{
				activity.historyAdapter = new CountrysideRecommendAdapter(activity, activity);
				activity.listView.setAdapter(activity.historyAdapter);
				activity.historyAdapterPending = false;
			}
			activity.addHistoryItems(jsonArray);
		}
		// This sits outside the array check, so the refresh indicator also stops on a non-array
		// reply.
		activity.listView.onRefreshComplete();
	}
}
