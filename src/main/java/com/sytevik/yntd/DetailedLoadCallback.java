package com.sytevik.yntd;

import org.json.JSONException;
import org.json.JSONObject;

import com.sytevik.yntd.util.ResultCallback;

class DetailedLoadCallback implements ResultCallback
{
	final DetailedActivity activity;

	DetailedLoadCallback(final DetailedActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResult(final Object jsonObject, final Object flag)
	{
		// Only a news object is cached under "news" plus newsId, so a cached entry always parses.
		if (jsonObject instanceof JSONObject)
		{
			activity.editor.putString("news" + activity.newsId, jsonObject.toString());
			activity.editor.commit();
			final JSONObject json = (JSONObject) jsonObject;
			try
			{
				// If "time" is missing, getString throws, and showNewsDetail is skipped.
				activity.newsTime = json.getString("time");
				activity.showNewsDetail(json);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}


	}
}
