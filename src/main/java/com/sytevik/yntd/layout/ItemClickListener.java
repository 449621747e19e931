/*
 * Opens a screen for a tapped banner image. It looks up the banner item at this listener's fixed
 * position and starts RecommendActivity when the item's mtid is 0, or DetailedActivity otherwise.
 */
package com.sytevik.yntd.layout;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sytevik.yntd.BannerItem;
import com.sytevik.yntd.DetailedActivity;
import com.sytevik.yntd.RecommendActivity;

class ItemClickListener implements View.OnClickListener {
	final Viwepager pager;
	final int position;
	final Context context;
	ItemClickListener(Viwepager pager, int position, Context context) {
		this.pager = pager;
		this.position = position;
		this.context = context;
	}
	@Override
	public void onClick(View v) {
		// Reads the static items list rather than the pager, so that list must hold more than
		// position entries.
		BannerItem item = Viwepager.items.get(position);
		Intent intent = new Intent();
		if(item.getMtid() == 0){
			intent.putExtra("id", item.getId());
			intent.setClass(context, RecommendActivity.class);
		}else{
			intent.putExtra("newsid", item.getId());
			// The detail screen is always given an empty time string.
			intent.putExtra("newstime", "");
			intent.setClass(context, DetailedActivity.class);
		}
		context.startActivity(intent);
	}

}
