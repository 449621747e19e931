package com.sytevik.yntd;

/**
 * Posted from pull-up when noMoreData is set; calls onRefreshComplete() on listView.
 */
class TodayStopRefreshTwo implements Runnable {

    final TodayActivity activity;

    TodayStopRefreshTwo(TodayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.onRefreshComplete();
    }
}
