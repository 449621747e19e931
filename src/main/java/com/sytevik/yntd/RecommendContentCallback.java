/*
 * Handles the GetNewsContent reply for the open item. It caches the reply under travel plus the
 * id, redraws through fillNewsFromJson, then requests the current comment page.
 */
package com.sytevik.yntd;

import com.sytevik.yntd.util.ResultCallback;

import org.json.JSONObject;

/**
 * Only an object reply is cached and committed.
 */
class RecommendContentCallback implements ResultCallback {

    final RecommendActivity activity;

    RecommendContentCallback(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, Object status) {
        if (response instanceof JSONObject) {
            // This key is what loadCachedNews reads, so the next open draws this copy before the
            // network answers.
            activity.editor.putString("travel" + this.activity.news.newsId, response.toString());
            activity.editor.commit();
            JSONObject jsonObject = (JSONObject) response;
            this.activity.fillNewsFromJson(jsonObject);
            this.activity.loadComments();
        }
    }
}
