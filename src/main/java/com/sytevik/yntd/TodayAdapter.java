/*
 * Builds the rows of TodayActivity's list from TodayItem entries. Each row gets a 16:9 thumbnail
 * from the shared image loader, a title, and an arrow shown only for type 0. A click is routed by
 * TodayItemClickListener, which picks the target screen from the same type. Rows passed in as
 * convertView are rebound instead of inflated.
 */
package com.sytevik.yntd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.sytevik.yntd.setting.AppSettings;

class TodayAdapter extends ArrayAdapter<TodayItem>
{
	final TodayActivity activity;

	public TodayAdapter(final TodayActivity activity, final Context context)
	{
		super(context, 0);

		this.activity = activity;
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

		final AQuery aq = activity.aq.recycle(rowView);

		final TodayItem item = getItem(position);

		// Setting a new listener on each bind keeps a reused row from opening the item it showed
		// earlier.
		rowView.setOnClickListener(new TodayItemClickListener(this, item));

		final ImageView thumbnail = (ImageView) rowView.findViewById(R.id.activity_today_item_thumbnail);
		// The height is 9/16 of the screen width: 720 gives 405.
		thumbnail.setMaxHeight(BaseActivity.screenWidth * 9 / 16);
		thumbnail.setMinimumHeight(BaseActivity.screenWidth * 9 / 16);
		thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
		thumbnail.setTag(item.imageUrl);
		AppSettings.imageLoader.displayImage(item.imageUrl, thumbnail);

		aq.id(R.id.activity_today_item_title).text(item.title);

		// Both branches set the arrow, because a reused row may still carry the visibility left
		// from its previous item.
		if (item.type == 0)
			aq.id(R.id.activity_today_item_arrow).visible();
		else
			aq.id(R.id.activity_today_item_arrow).gone();

		return rowView;
	}

}
