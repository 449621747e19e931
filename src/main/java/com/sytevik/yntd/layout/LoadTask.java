/*
 * Builds the banner pages once a background step finishes. doInBackground always returns true, and
 * onPostExecute runs on the UI thread, passing that result to onLoaded.
 */
package com.sytevik.yntd.layout;

import android.os.AsyncTask;

class LoadTask extends AsyncTask<String, Void, Boolean> {
	final Viwepager pager;
	
	LoadTask(Viwepager pager) {
		this.pager = pager;
	}
	@Override
	protected Boolean doInBackground(String... params) {
		boolean success = false;
		try {			
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	
	protected void onLoaded(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			// Building here keeps view inflation on the UI thread.
			pager.buildPages(pager.context);
		}
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		onLoaded(result);
	}
}
