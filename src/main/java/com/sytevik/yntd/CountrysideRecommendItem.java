/*
 * Holds the fields of one recommended place. The shown adapter and listener read only imageUrl,
 * title and id.
 */
package com.sytevik.yntd;

class CountrysideRecommendItem
{
	final CountrysideActivity activity;

	String imageUrl;
	String title;
	String source;
	String date;
	String author;
	String subtitle;
	String content;
	String address;
	String discount;
	String feature;
	String introduce;
	String imgs;
	Integer id;

	CountrysideRecommendItem(final CountrysideActivity activity)
	{
		this.activity = activity;
	}

}
