package com.sytevik.yntd;

/**
 * Posted by TodayLoadCallback; calls onRefreshComplete() on the activity's listView.
 */
class TodayLoadDoneTask implements Runnable {

    final TodayLoadCallback callback;

    TodayLoadDoneTask(TodayLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.listView.onRefreshComplete();
    }
}
