package com.sytevik.yntd;

/**
 * Posted from pull-down before the first load; calls onRefreshComplete() on listView.
 */
class TodayStopRefreshOne implements Runnable {

    final TodayActivity activity;

    TodayStopRefreshOne(TodayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.onRefreshComplete();
    }
}
