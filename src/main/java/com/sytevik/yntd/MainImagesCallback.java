package com.sytevik.yntd;

import com.sytevik.yntd.util.ResultCallback;

import org.json.JSONArray;

/**
 * Raw response text is cached even when it is not a JSONArray.
 */
class MainImagesCallback implements ResultCallback {

    final MainActivity activity;

    MainImagesCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, Object status) {
        // Only put, not committed here; a later commit on the same editor writes it.
        this.activity.editor.putString("main_imageUrls", response.toString());

        if (response instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) response;
            this.activity.parseImageUrls(jsonArray);
        }
    }

}
