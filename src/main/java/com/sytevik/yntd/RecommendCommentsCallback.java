/*
 * Turns one GetComment reply into the comment list. It records whether more pages exist, builds a
 * new CommentAdapter from the array and attaches it, then sets the paging controls for the current
 * page.
 */
package com.sytevik.yntd;

import com.androidquery.AQuery;
import com.sytevik.yntd.util.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;

class RecommendCommentsCallback implements ResultCallback {

    final RecommendActivity activity;

    RecommendCommentsCallback(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, Object status) {
        try {
            // Set before the type check, so even a non-array reply updates paging; any status
            // other than "False" counts as more.
            activity.hasMore = !status.equals("False");
            if (response instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) response;

                // A new adapter per reply means each page replaces the previous list rather than
                // appending to it.
                this.activity.commentAdapter = new CommentAdapter(this.activity, this.activity);

                for (int i = 0; i < jsonArray.length(); i++) {
                    CommentItem comment = new CommentItem(activity);
                    // A missing field throws and ends the loop; the partial adapter is then never
                    // attached, so the list keeps showing the previous page.
                    comment.username = jsonArray.getJSONObject(i).getString("username");
                    comment.ip = jsonArray.getJSONObject(i).getString("ip");
                    comment.content = jsonArray.getJSONObject(i).getString("content");
                    comment.time = jsonArray.getJSONObject(i).getString("time");
                    comment.backContent = jsonArray.getJSONObject(i).getString("backcontent");

                    this.activity.commentAdapter.add(comment);
                }

                this.activity.commentList.setAdapter(this.activity.commentAdapter);
                // The rows' adapter recycles aq onto a row, so it is rebound to the screen first.
                this.activity.aq = new AQuery(this.activity);

                this.activity.aq.id(R.id.comment_loading_progress).gone();
                this.activity.aq.id(R.id.page_down).visible();
                this.activity.aq.id(R.id.page_up).visible();

                if (!this.activity.commentAdapter.isEmpty()) {
                    this.activity.aq.id(R.id.comment_loading_progress).visible();
                }

                // For example, page 1 with more pages leaves only page_down shown, and a last page
                // beyond 1 leaves only page_up.
                if (!this.activity.hasMore) {
                    this.activity.aq.id(R.id.page_down).gone();
                }

                if (this.activity.page == 1) {
                    this.activity.aq.id(R.id.page_up).gone();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
