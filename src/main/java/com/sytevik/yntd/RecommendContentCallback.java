package com.sytevik.yntd;

import com.sytevik.yntd.util.ResultCallback;

import org.json.JSONObject;

/**
 * Cache and commit happen before the type check, so a non-object reply is also cached.
 */
class RecommendContentCallback implements ResultCallback {

    final RecommendActivity activity;

    RecommendContentCallback(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, Object status) {
        activity.editor.putString("travel" + this.activity.news.newsId, response.toString());
        activity.editor.commit();

        if (response instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) response;
            this.activity.fillNewsFromJson(jsonObject);
            // Comments are requested only after content has been drawn, since initViews recreates
            // commentList.
            this.activity.loadComments();
        }
    }
}
