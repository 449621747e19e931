/*
 * Plain holder for one comment, filled from the GetComment reply and drawn by CommentAdapter.
 */
package com.sytevik.yntd;

class CommentItem {

    final RecommendActivity activity;
    String username;
    String ip;
    String content;
    String time;
    String backContent;

    CommentItem(RecommendActivity recommendActivity) {
        this.activity = recommendActivity;
    }
}
