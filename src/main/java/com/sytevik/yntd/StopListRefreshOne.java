package com.sytevik.yntd;

/**
 * Same body as StopListRefreshTwo; both call onRefreshComplete() on the activity's listView.
 */
class StopListRefreshOne implements Runnable {

    final ListActivity activity;

    StopListRefreshOne(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.listView.onRefreshComplete();
    }
}
