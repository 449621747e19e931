/*
 * Handles the main-screen image list reply: stores its JSON text under main_imageUrls in the
 * activity's editor and passes the array to parseImageUrls.
 */
package com.sytevik.yntd;

import com.sytevik.yntd.util.ResultCallback;

import org.json.JSONArray;

/**
 * Only a JSONArray response is cached and shown.
 */
class MainImagesCallback implements ResultCallback {

    final MainActivity activity;

    MainImagesCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, Object status) {
        if (response instanceof JSONArray) {
            // Not committed here; it reaches storage when a later commit runs on the same editor.
            this.activity.editor.putString("main_imageUrls", response.toString());
            JSONArray jsonArray = (JSONArray) response;
            this.activity.parseImageUrls(jsonArray);
        }
    }

}
