/*
 * Receives the top-news array, persists its JSON text under 3news at once and hands the array to
 * showTopNewsImages.
 */
package com.sytevik.yntd;

import com.sytevik.yntd.util.ResultCallback;

import org.json.JSONArray;

/**
 * Only an array is cached under "3news", committed, and rendered.
 */
class MainNewsCallback implements ResultCallback {

    final MainActivity activity;

    MainNewsCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, Object status) {
        if (response instanceof JSONArray) {
            this.activity.editor.putString("3news", response.toString());
            // This commit also writes any earlier uncommitted puts on the shared editor, such as
            // main_imageUrls.
            this.activity.editor.commit();
            JSONArray jsonArray = (JSONArray) response;
            this.activity.showTopNewsImages(jsonArray);
        }
    }
}
