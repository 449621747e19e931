/*
 * Click handler for a menu option: applies text size choice 2 to DetailedActivity, then dismisses
 * the menu dialog.
 */
package com.sytevik.yntd;

import android.view.View;

class DetailedOptionTwoListener implements View.OnClickListener
{
	final DetailedActivity activity;

	DetailedOptionTwoListener(final DetailedActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		activity.applyTextSize(2);
		activity.menuDialog.dismiss();
	}
}
