package com.sytevik.yntd.layout;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sytevik.yntd.BannerItem;
import com.sytevik.yntd.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 首页的滚动图片显示，取自互联网
 */
public class Viwepager extends FrameLayout {
	int currentPage = 0;
	/**
	 * Shared by all instances and read when LoadTask finishes, so fill it before then. items is
	 * indexed alongside it.
	 */
	public static String[] imageUrls;
	public static List<BannerItem> items;
	// 图片列表
	List<ImageView> imageViews;
	ViewPager viewPager;

	private ScheduledExecutorService scheduler;

	/**
	 * Bound to the constructing thread's Looper, so construct on the main thread for page changes
	 * to run there.
	 */
	Handler handler = new PagerHandler(this);
	Context context;
	public Viwepager(Context context) {
		this(context, null);
	}

	/**
	 * <p>
	 * 创建一个 Viwepager
	 */
	public Viwepager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * <p>
	 * 创建一个 Viwepager
	 */
	public Viwepager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		loadData();
	}

	// Runs only while attached, after loadData() made imageViews. The first tick at 2 s reads
	// viewPager and imageViews.size(), so pages must be built by then.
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
		scheduler.scheduleAtFixedRate(new AutoScrollTask(this), 2, 5,
				TimeUnit.SECONDS);
	}

	final void buildPages(Context context) {
		// With no URLs nothing is inflated and viewPager stays null.
		if (imageUrls == null || imageUrls.length == 0) {
			return;
		}
		// Attached to this view, so findViewById(R.id.vp) below finds the pager. Each call appends
		// to imageViews again.
		LayoutInflater.from(context).inflate(R.layout.item_pager_horizontal,
								  this, // we are the parent
								  true); // attach now
		ImageView img;
		for (int i = 0; i < imageUrls.length; i++) {
			img = new ImageView(context);
			// i is the index into Viwepager.items on click.
			img.setOnClickListener(new ItemClickListener(this, i, context));
			img.setTag(imageUrls[i]);
			if(i==0){
				img.setBackgroundResource(R.drawable.ic_page_indicator_focused);
			}
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(img);
		}
		viewPager = (ViewPager) this.findViewById(R.id.vp);
		viewPager.setFocusable(true);
		viewPager.setAdapter(new ImagePagerAdapter(this));
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	private void loadData() {
		imageViews = new ArrayList<ImageView>();
		(new LoadTask(this)).execute("");		
	}
}
