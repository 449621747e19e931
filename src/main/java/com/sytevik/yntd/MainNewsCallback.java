package com.sytevik.yntd;

import com.sytevik.yntd.util.ResultCallback;

import org.json.JSONArray;

/**
 * Raw text is cached under "3news" and committed; only an array is rendered.
 */
class MainNewsCallback implements ResultCallback {

    final MainActivity activity;

    MainNewsCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, Object status) {
        this.activity.editor.putString("3news", response.toString());
        this.activity.editor.commit();

        if (response instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) response;
            this.activity.showBannerImages(jsonArray);
        }
    }
}
