/*
 * Timer task that advances the shared page index, wrapping to 0 after the last image, then signals
 * the pager's handler to show it.
 */
package com.sytevik.yntd.layout;

/**
 * 执行图片切换任务
 */
class AutoScrollTask implements Runnable {
	final Viwepager pager;
	AutoScrollTask(Viwepager pager) {
		this.pager = pager;
	}

	public void run() {
		synchronized (pager.viewPager) {
			pager.currentPage = (pager.currentPage + 1) % pager.imageViews.size();
			pager.handler.obtainMessage().sendToTarget();
		}
	}

}
