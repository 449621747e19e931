/*
 * Opens DetailedActivity for the one NewsItem bound to a row. It passes the item's id as newsid
 * and its time as newstime, and uses the adapter's activity as the launching context.
 */
package com.sytevik.yntd;

import android.content.Intent;
import android.view.View;

class NewsItemClickListener implements View.OnClickListener {

    final NewsListAdapter adapter;
    final NewsItem item;

    NewsItemClickListener(NewsListAdapter adapter, NewsItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.activity, DetailedActivity.class);
        intent.putExtra("newsid", this.item.newsId);
        intent.putExtra("newstime", this.item.time);
        adapter.activity.startActivity(intent);
    }
}
