/*
 * Reacts to scrolling of the banner ViewPager. Each selected index is written to the pager's
 * shared currentPage, so auto-scroll continues from there, and the indicator dots are restyled.
 * When the pager comes to rest on the first or last page, it jumps to the opposite end.
 */
package com.sytevik.yntd.layout;

import android.support.v4.view.ViewPager;

import com.sytevik.yntd.R;

class PageChangeListener2 implements ViewPager.OnPageChangeListener {
	final Viwepager2 pager;
	/**
	 * Set by SETTLING and cleared only by DRAGGING, so after any settle the end-wrap stays off
	 * until the next drag starts.
	 */
	boolean scrolledByUser;

	public PageChangeListener2(Viwepager2 pager) {
		this.pager = pager;
		scrolledByUser = false;
	}

	public void onPageScrollStateChanged(int arg0) {
		switch (arg0) {
		case ViewPager.SCROLL_STATE_IDLE:
			// 无滚动，此时看不到画廊页面效果。
			if (pager.viewPager.getCurrentItem() == pager.viewPager.getAdapter().getCount() - 1 && !scrolledByUser) {
				pager.viewPager.setCurrentItem(0);
			} else if (pager.viewPager.getCurrentItem() == 0 && !scrolledByUser) {
				pager.viewPager.setCurrentItem(pager.viewPager.getAdapter().getCount() - 1);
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

		int i = 0;
		// Marks only the dot at pos as focused and all others as unfocused. Dots and pages share
		// indices because buildPages adds one of each per URL.
		while (i < pager.dots.size()) {
			if (i == pos) {
				pager.dots.get(pos).setBackground(pager.getResources().getDrawable(R.drawable.indicate_focus));
			} else {
				pager.dots.get(i).setBackground(pager.getResources().getDrawable(R.drawable.indicate_unfocus));
			}
			i++;
		}
	}

}
