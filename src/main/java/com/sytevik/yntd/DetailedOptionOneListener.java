/*
 * Click handler for a menu option: applies text size choice 1 to DetailedActivity, then dismisses
 * the menu dialog.
 */
package com.sytevik.yntd;

import android.view.View;

class DetailedOptionOneListener implements View.OnClickListener
{
	final DetailedActivity activity;

	DetailedOptionOneListener(final DetailedActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		activity.applyTextSize(1);
		activity.menuDialog.dismiss();
	}
}
