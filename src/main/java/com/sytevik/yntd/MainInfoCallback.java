/*
 * Reads the name and the image base URL from the info reply, caches both in preferences and keeps
 * the base URL on the activity as imageBaseUrl.
 */
package com.sytevik.yntd;

import com.sytevik.yntd.util.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class MainInfoCallback implements ResultCallback {

    final MainActivity activity;

    MainInfoCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, Object status) {
        try {
            if (response instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) response;
                this.activity.editor.putString("name", jsonObject.getString("name"));
                // The reply field imgurll is stored under the preference key imgurl.
                this.activity.editor.putString("imgurl", jsonObject.getString("imgurll"));
                this.activity.imageBaseUrl = jsonObject.getString("imgurll");
                // A missing key throws before this commit, so the puts from this reply stay
                // uncommitted in the shared editor.
                this.activity.editor.commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
