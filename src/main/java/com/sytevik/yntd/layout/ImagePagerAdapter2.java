/*
 * Supplies the ViewPager with the pager's shared list of ImageViews, one page per image, adding
 * and removing those same instances instead of creating new ones. When a page is instantiated, the
 * URL kept in the view's tag is passed to the shared image loader before the view is attached.
 */
package com.sytevik.yntd.layout;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.sytevik.yntd.setting.AppSettings;

/**
 * 填充ViewPager的页面适配器
 */
class ImagePagerAdapter2 extends PagerAdapter {
	final Viwepager2 pager;

	ImagePagerAdapter2(Viwepager2 pager) {
		this.pager = pager;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pager.imageViews.get(position));

	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return pager.imageViews.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ImageView imageView = pager.imageViews.get(position);
		// Concatenating with "" turns the tag into a string, so a null tag becomes the text
		// "null".
		AppSettings.imageLoader.displayImage(imageView.getTag() + "", imageView);
		((ViewPager) container).addView(pager.imageViews.get(position));
		return pager.imageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {

		// Each page's key is the ImageView itself, so a plain identity check matches a view to its
		// key.
		return arg0 == arg1;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public Parcelable saveState() {

		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

}
