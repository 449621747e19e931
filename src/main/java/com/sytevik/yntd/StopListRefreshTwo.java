package com.sytevik.yntd;

/**
 * Same body as StopListRefreshOne; both call onRefreshComplete() on the activity's listView.
 */
class StopListRefreshTwo implements Runnable {

    final ListActivity activity;

    StopListRefreshTwo(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.listView.onRefreshComplete();
    }
}
