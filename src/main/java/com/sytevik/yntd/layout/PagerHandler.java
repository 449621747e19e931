/*
 * Applies the shared currentPage, advanced by the timer thread, to the ViewPager on the looper
 * thread this handler was created on.
 */
package com.sytevik.yntd.layout;

import android.os.Handler;
import android.os.Message;

/**
 * 在主线程切换到当前页
 */
class PagerHandler extends Handler{
	final Viwepager pager;
	PagerHandler(Viwepager pager) {
		this.pager = pager;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		pager.viewPager.setCurrentItem(pager.currentPage);
	}
}
