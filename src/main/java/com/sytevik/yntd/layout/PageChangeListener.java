/*
 * Reacts to scrolling of the banner ViewPager. Each selected index is written to the pager's
 * shared currentPage, so auto-scroll continues from the page the user chose, and an indicator
 * strip is shifted by left padding. When the pager comes to rest on the first or last page, it
 * jumps to the opposite end.
 */
package com.sytevik.yntd.layout;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.sytevik.yntd.BaseActivity;
import com.sytevik.yntd.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final Viwepager pager;
	/**
	 * Set by SETTLING and cleared only by DRAGGING, so after any settle the end-wrap stays off
	 * until the next drag starts.
	 */
	boolean scrolledByUser;

	public PageChangeListener(Viwepager pager) {
		this.pager = pager;
		scrolledByUser = false;
	}

	public void onPageScrollStateChanged(int arg0) {
		switch (arg0) {
		case ViewPager.SCROLL_STATE_IDLE:
			// 无滚动，此时看不到画廊页面效果。
			if (pager.viewPager.getCurrentItem() == pager.viewPager
					.getAdapter().getCount() - 1 && !scrolledByUser) {
				pager.viewPager.setCurrentItem(0);
			} else if (pager.viewPager.getCurrentItem() == 0 && !scrolledByUser) {
				pager.viewPager.setCurrentItem(pager.viewPager.getAdapter()
						.getCount() - 1);
			}
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
			// 手指开始拖动
			scrolledByUser = false;
			break;
		case ViewPager.SCROLL_STATE_SETTLING:
			// 松手后自动滑动中
			scrolledByUser = true;
			break;
		default:
			break;
		}

	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public void onPageSelected(int pos) {
		pager.currentPage = pos;
		int width = BaseActivity.screenWidth;
		LinearLayout container = (LinearLayout) pager.findViewById(R.id.pagegrop);
		LinearLayout indicatorContainer = (LinearLayout) pager.findViewById(R.id.indicator);
		// Each page gets an equal share of the screen width. For example, a 1080 px screen with 4
		// URLs gives 270 px slots, so page 2 is padded by 540 px.
		int indicatorWidth = width/Viwepager.imageUrls.length;
		container.setMinimumWidth(indicatorWidth);
		indicatorContainer.setPadding(pos * indicatorWidth, 0, 0, 0);
	}

}
