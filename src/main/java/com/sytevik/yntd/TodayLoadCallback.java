/*
 * Applies one api/today reply to TodayActivity. It marks loading done, updates noMoreData and
 * caches page 1. It then clears the list on a first load, appends the rows and ends the refresh
 * indicator.
 */
package com.sytevik.yntd;

import com.sytevik.yntd.util.ResultCallback;

import org.json.JSONArray;

class TodayLoadCallback implements ResultCallback {

    final TodayActivity activity;

    TodayLoadCallback(TodayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, Object status) {
        this.activity.loaded = true;
        this.activity.noMoreData = status.equals("False");
        if (response instanceof JSONArray) {
            if (this.activity.page == 1) {
                this.activity.editor.putString("today", response.toString());
                this.activity.editor.commit();
            }

            // For example, a pull-down sets page 1 and firstLoad, so the cache is rewritten and
            // the list refilled; a later page-2 reply only appends.
            if (this.activity.firstLoad) {
                this.activity.adapter.clear();
                this.activity.firstLoad = false;
            }

            this.activity.addTodayItems((JSONArray) response);
        }

        // Posted for every reply, array or not, so the spinner stops even when nothing was added.
        this.activity.handler.post(new TodayLoadDoneTask(this));
    }
}
