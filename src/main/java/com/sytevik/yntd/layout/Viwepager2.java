/*
 * Banner view that loads its pages asynchronously and then rotates them on a timer. The
 * constructor creates the empty image and dot lists and starts LoadTask2. When that task
 * completes, it calls buildPages on the UI thread, which inflates the layout, makes one ImageView
 * and one indicator dot per static URL, and wires up the adapter and page listener. While the view
 * is attached, a single-thread scheduler runs AutoScrollTask2 every five seconds. That task bumps
 * currentPage and messages PagerHandler2, which shows the page on the UI thread. Because imageUrls
 * is static, it must be filled before loading finishes.
 */
package com.sytevik.yntd.layout;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sytevik.yntd.R;
import com.sytevik.yntd.setting.AppSettings;
import com.sytevik.yntd.util.DensityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 首页的滚动图片显示，取自互联网
 */
public class Viwepager2 extends FrameLayout {
	int currentPage = 0;
	/**
	 * Static, so all instances share it. It is read only when buildPages runs, so later changes
	 * add no pages.
	 */
	public static String[] imageUrls;
	// 图片列表
	List<ImageView> imageViews;

	/**
	 * Indicator views, index-aligned with imageViews and styled by PageChangeListener2.
	 */
	List<View> dots;
	ViewPager viewPager;

	private ScheduledExecutorService scheduler;

	/**
	 * Created during construction, so it is bound to the constructing thread's looper.
	 */
	Handler handler = new PagerHandler2(this);
	Context context;

	public Viwepager2(Context context) {
		this(context, null);
	}

	public Viwepager2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Viwepager2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		loadData();
	}

	// Runs only while attached, after loadData() made imageViews and dots. The first tick at 2 s
	// reads viewPager and imageViews.size(), so pages must be built by then.
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAutoScroll();
	}

	// The timer thread would otherwise keep this view and its context alive.
	@Override
	protected void onDetachedFromWindow() {
		scheduler.shutdown();
		super.onDetachedFromWindow();
	}

	private void startAutoScroll() {
		scheduler = Executors.newSingleThreadScheduledExecutor();
		// 每隔5秒钟切换一张图片
		scheduler.scheduleAtFixedRate(new AutoScrollTask2(this), 2, 5, TimeUnit.SECONDS);
	}

	
	final void buildPages(Context context) {
		// With no URLs, nothing is inflated and viewPager stays null.
		if (imageUrls == null || imageUrls.length == 0) {
			return;
		}

		LayoutInflater.from(context).inflate(R.layout.item_pager_horizontal2, this, true); // attach
																									// now
		LinearLayout lay = (LinearLayout) this.findViewById(R.id.dotslayot);
		// Removes any children already in the dot container, so there is exactly one dot per URL.
		lay.removeAllViews();

		ImageView img;
		View dot;
		LinearLayout.LayoutParams params;
		for (int i = 0; i < imageUrls.length; i++) {
			img = new ImageView(context);
			img.setTag(imageUrls[i]);
			if (i == 0) {
				img.setBackgroundResource(R.drawable.ic_page_indicator_focused);
			}
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(img);
			
			// 加点
			dot = new View(context);
			// Dot size and side margins are given in dp and converted to pixels for LayoutParams.
			int width = DensityHelper.dpToPx(context, 15);
			int margin = DensityHelper.dpToPx(context, 8);
			params = new LinearLayout.LayoutParams(width, width);
			params.leftMargin = margin;
			params.rightMargin = margin;
			dot.setBackground(getResources().getDrawable(R.drawable.indicate_unfocus));
			lay.addView(dot, params);
			dots.add(dot);
			AppSettings.init(context);
		}
		viewPager = (ViewPager) this.findViewById(R.id.vp);
		viewPager.setFocusable(true);
		// The adapter's count is the size of imageViews, so it is set only after the loop has
		// filled the list.
		viewPager.setAdapter(new ImagePagerAdapter2(this));
		viewPager.setOnPageChangeListener(new PageChangeListener2(this));
	}

	private void loadData() {
		imageViews = new ArrayList<ImageView>();
		dots = new ArrayList<View>();
		(new LoadTask2(this)).execute("");
	}
}
