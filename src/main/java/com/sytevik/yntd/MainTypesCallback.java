package com.sytevik.yntd;

import com.sytevik.yntd.util.ResultCallback;

import org.json.JSONArray;

/**
 * Raw text is cached under "types" and committed; only an array is rendered.
 */
class MainTypesCallback implements ResultCallback {

    final MainActivity activity;

    MainTypesCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, Object status) {
        this.activity.editor.putString("types", response.toString());
        this.activity.editor.commit();

        if (response instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) response;
            this.activity.showTypeEntries(jsonArray);
        }
    }

}
