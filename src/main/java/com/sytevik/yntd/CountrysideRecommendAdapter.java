/*
 * Turns CountrysideRecommendItem entries into list rows for CountrysideActivity. It uses the same
 * row layout as the news list: a 16:9 thumbnail from the shared image loader and a title. A click
 * opens RecommendActivity through CountrysideRecommendClickListener. A passed convertView is
 * reused instead of inflating a new row.
 */
package com.sytevik.yntd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.sytevik.yntd.setting.AppSettings;

class CountrysideRecommendAdapter extends ArrayAdapter<CountrysideRecommendItem>
{
	final CountrysideActivity activity;

	public CountrysideRecommendAdapter(CountrysideActivity activity, final Context context)
	{
		super(context, 0);
		this.activity  = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent)
	{
		View rowView = convertView;
		if (null == rowView)
		{
			rowView = activity.getLayoutInflater().inflate(R.layout.activity_today_item, null);
		}

		// recycle retargets the activity's shared AQuery to this row before the title is set.
		final AQuery aq = activity.aq.recycle(rowView);

		final CountrysideRecommendItem item = getItem(position);

		// The listener is replaced on every bind, so a reused row opens the item now shown.
		rowView.setOnClickListener(new CountrysideRecommendClickListener(this, item));
		final ImageView thumbnail = (ImageView) rowView.findViewById(R.id.activity_today_item_thumbnail);
		// Screen width times 9 / 16 gives a 16:9 height: a width of 1080 gives 9720 / 16 = 607
		// after integer division.
		thumbnail.setMaxHeight(BaseActivity.screenWidth * 9 / 16);
		thumbnail.setMinimumHeight(BaseActivity.screenWidth * 9 / 16);
		thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
		thumbnail.setTag(item.imageUrl);
		AppSettings.imageLoader.displayImage(item.imageUrl, thumbnail);
		

		aq.id(R.id.activity_today_item_title).text(item.title);

		return rowView;
	}

}
