/*
 * Dismisses DetailedActivity's menu dialog whenever the watched view's focus changes, on gain or
 * on loss.
 */
package com.sytevik.yntd;

import android.view.View;

class DetailedFocusListener implements View.OnFocusChangeListener
{
	final DetailedActivity activity;    

	DetailedFocusListener(DetailedActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		activity.menuDialog.dismiss();
	}

}
