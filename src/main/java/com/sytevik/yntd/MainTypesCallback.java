/*
 * Receives the type list array, persists its JSON text under types and hands it to showTypeEntries
 * for display.
 */
package com.sytevik.yntd;

import com.sytevik.yntd.util.ResultCallback;

import org.json.JSONArray;

/**
 * Only an array is cached under "types", committed, and rendered.
 */
class MainTypesCallback implements ResultCallback {

    final MainActivity activity;

    MainTypesCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, Object status) {
        if (response instanceof JSONArray) {
            this.activity.editor.putString("types", response.toString());
            // Committing before rendering keeps the cache in place even if rendering throws.
            this.activity.editor.commit();
            JSONArray jsonArray = (JSONArray) response;
            this.activity.showTypeEntries(jsonArray);
        }
    }

}
