package com.sytevik.yntd;

import org.json.JSONArray;

import com.sytevik.yntd.util.ResultCallback;

class ListLoadCallback implements ResultCallback
{
	final ListActivity activity;
	final int page;
	// The tab shown when the request was made; the reply goes to it even after a tab switch.
	final int tab;

	ListLoadCallback(ListActivity activity, int page)
	{
		this.activity = activity;
		this.page = page;
		this.tab = activity.currentTab;
	}

	@Override
	public void onResult(Object jsonObject, Object flag)
	{
		activity.hasNetwork = true;
		// Uses the tab that made the request. Tabs 0 to 3 each record whether flag equals
		// "False", and other tabs record nothing.
		switch (tab)
		{
		case 0:
			this.activity.firstEnded = flag.equals("False");
			break;

		case 1:
			this.activity.secondEnded = flag.equals("False");
			break;

		case 2:
			this.activity.thirdEnded = flag.equals("False");
			break;
		case 3:
			this.activity.fourthEnded = flag.equals("False");
			break;

		default:
			break;
		}

		if (jsonObject instanceof JSONArray)
		{
			// Only page 1 caches, keyed by tab. For example, tab 2 is stored under "2news".
			if (page == 1)
			{
				activity.editor.putString(String.valueOf(tab) + "news", jsonObject.toString());
				activity.editor.commit();
			}
			activity.addNewsItems((JSONArray) jsonObject, tab);
		}

	}
}
