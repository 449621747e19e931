/*
 * Plain holder for the open item's fields, filled by fillNewsFromJson and shown by initViews.
 */
package com.sytevik.yntd;

class RecommendNews {

    final RecommendActivity activity;
    String name;
    String address;
    String discount;
    String feature;
    String content;
    Integer newsId;

    RecommendNews(RecommendActivity activity) {
        this.activity = activity;
    }
}
