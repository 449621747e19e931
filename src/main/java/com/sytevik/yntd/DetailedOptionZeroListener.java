/*
 * Click handler for a menu option: applies text size choice 0 to DetailedActivity, then dismisses
 * the menu dialog.
 */
package com.sytevik.yntd;

import android.view.View;

class DetailedOptionZeroListener implements View.OnClickListener
{    
	final DetailedActivity activity;

	DetailedOptionZeroListener(final DetailedActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		activity.applyTextSize(0);
		activity.menuDialog.dismiss();
	}
}
