package com.sytevik.yntd;

/**
 * Data for one Today row; type chooses its arrow and click target.
 */
class TodayItem
{
	final TodayActivity activity;

	String imageUrl;
	String title;
	Integer id;
	/**
	 * 0:recommend
	 * 1:news
	 */
	Integer type;
	
	TodayItem(final TodayActivity activity)
	{
		this.activity = activity;
	}

}
