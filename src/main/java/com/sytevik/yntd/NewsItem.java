/*
 * Plain holder for one news list entry, drawn by NewsListAdapter and opened by
 * NewsItemClickListener.
 */
package com.sytevik.yntd;

class NewsItem {

    final ListActivity activity;
    Integer newsId;
    String summary;
    String time;
    String title;
    String imageUrl;

    NewsItem(ListActivity activity) {
        this.activity = activity;
    }
}
