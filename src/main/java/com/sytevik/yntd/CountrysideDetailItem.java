/*
 * Plain holder for one news row: image URL, title, id and time.
 */
package com.sytevik.yntd;

class CountrysideDetailItem
{
	final CountrysideActivity activity;

	String imageUrl;
	String title;
	Integer id;
	String time;
	
	CountrysideDetailItem(final CountrysideActivity activity)
	{
		this.activity = activity;
	}

}
