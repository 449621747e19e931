/*
 * Binds NewsItem entries to recycled list_item rows. Title, summary and time go through the
 * activity's shared AQuery, the picture goes through the shared image loader, and each bind adds a
 * fresh click listener.
 */
package com.sytevik.yntd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.sytevik.yntd.setting.AppSettings;

class NewsListAdapter extends ArrayAdapter<NewsItem> {

    final ListActivity activity;

    public NewsListAdapter(ListActivity activity, Context context) {
        super(context, 0);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_item, null);
        }
        NewsItem newsItem = getItem(position);

        // recycle retargets the activity's aq at this row, so the id() calls below stay inside it.
        AQuery aQuery = this.activity.aq.recycle(convertView);

        aQuery = aQuery.id(R.id.news_title);
        aQuery.text(newsItem.title);

        final ImageView imageView = (ImageView) convertView.findViewById(R.id.news_image);
        // The full image URL is the activity's imageBaseUrl plus the item path; the same string is
        // set as the tag and handed to displayImage.
        imageView.setTag(this.activity.imageBaseUrl + newsItem.imageUrl);
        AppSettings.imageLoader.displayImage(this.activity.imageBaseUrl + newsItem.imageUrl, imageView);

        aQuery = aQuery.id(R.id.news_text);
        aQuery.text(newsItem.summary);

        aQuery = aQuery.id(R.id.release_time);
        aQuery.text(newsItem.time);

        aQuery = aQuery.id(R.id.list_item_content);
        // A new listener per bind captures the current item, so a recycled row opens the entry it
        // now shows.
        aQuery.clicked(new NewsItemClickListener(this, newsItem));

        return convertView;
    }
}
