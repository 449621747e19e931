/*
 * Tests the home screen against the server started by StubServerRule: the type titles, banners and
 * top news it shows, the image base and lastTypeId it stores, what a second start shows once the
 * server is down, and which screen and extras each button opens. startHome is also called by
 * ListActivityTest before it opens a list.
 */
package com.sytevik.yntd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sytevik.yntd.layout.Viwepager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * The load counts as done when the second top-news image is visible and the banner pager
	 * exists.
	 */
	static MainActivity startHome() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StubServerRule.waitFor(() -> main.findViewById(R.id.main_second_img).getVisibility() == View.VISIBLE
				&& main.findViewById(R.id.vp) != null);
		return main;
	}

	/** Starts the home screen once against the server, then again with the server gone. */
	private MainActivity startFromCache() {
		// The first start stores its data; the server is stopped before the second start, so that
		// start only has stored data.
		startHome();
		stub.stopServer();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsTypesBannersAndTopNewsOfTheFourthType() {
		MainActivity main = startHome();
		assertEquals("本地新闻", text(main, R.id.main_first_title));
		assertEquals("旅游资讯", text(main, R.id.main_third_title));
		assertEquals("美食推荐", text(main, R.id.main_fifth_title));
		// Three banners give a pager with three pages.
		assertEquals(3, ((ViewPager) main.findViewById(R.id.vp)).getAdapter().getCount());
		String base = StubServerRule.prefs().getString("imgurl", "");
		// The stored image base is the server's own base URL with img/ added.
		assertEquals(stub.server.baseUrl() + "img/", base);
		assertEquals(4, StubServerRule.prefs().getInt("lastTypeId", 0));
		// An image view's tag is its image URL: the sharp button carries news 113's image and the
		// second image news 114's.
		assertTrue(main.findViewById(R.id.main_sharp_btn).getTag().toString().endsWith("news/113.png"));
		assertTrue(main.findViewById(R.id.main_second_img).getTag().toString().endsWith("news/114.png"));
	}

	@Test
	public void nextStartShowsTheCacheAndADownServerShowsTheNetworkToast() {
		String base = stub.server.baseUrl() + "img/";
		MainActivity main = startFromCache();
		assertEquals("本地新闻", text(main, R.id.main_first_title));
		// Tags read from stored data are full URLs, the base followed by type/1.png for the first
		// type.
		assertEquals(base + "type/1.png", main.findViewById(R.id.main_first_img).getTag());
		assertEquals(base + "news/113.png", main.findViewById(R.id.main_sharp_btn).getTag());
		// Only the first of a banner's comma-separated images is shown.
		assertEquals(base + "banner/1.png", Viwepager.imageUrls[0]);
		assertEquals(3, Viwepager.imageUrls.length);
		// The second start also shows the connection failure toast; waitFor keeps running the
		// looper until that text is the latest toast.
		StubServerRule.waitFor(() -> "连接网络失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void eachButtonOpensItsScreen() {
		MainActivity main = startFromCache();
		// The first button opens the list with no type extra; the fourth title passes "mid" and
		// the sixth button "right".
		Intent intent = StubServerRule.click(main, R.id.main_first_btn);
		assertEquals(ListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(null, intent.getStringExtra("type"));
		assertEquals(ListActivity.class.getName(), StubServerRule.nextScreen(main, R.id.main_more_btn));
		assertEquals("mid", StubServerRule.click(main, R.id.main_fourth_title).getStringExtra("type"));
		assertEquals("right", StubServerRule.click(main, R.id.main_six_btn).getStringExtra("type"));
		assertEquals(TodayActivity.class.getName(), StubServerRule.nextScreen(main, R.id.bottom_bar_search));
		assertEquals(AboutActivity.class.getName(), StubServerRule.nextScreen(main, R.id.main_second_btn));
		// A top-news button opens the detail screen with the news id and its time string.
		intent = StubServerRule.click(main, R.id.main_sharp_btn);
		assertEquals(DetailedActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(113, intent.getIntExtra("newsid", 0));
		assertEquals("2026-12-10 03:30", intent.getStringExtra("newstime"));
		assertEquals(114, StubServerRule.click(main, R.id.main_second_img).getIntExtra("newsid", 0));

		// The eighth button starts the countryside screen for a result with request code 1 and
		// passes on the stored lastTypeId, 4.
		main.findViewById(R.id.main_eight_btn).performClick();
		ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CountrysideActivity.class.getName(), forResult.intent.getComponent().getClassName());
		assertEquals(4, forResult.intent.getIntExtra("lastTypeId", 0));
		assertEquals(1, forResult.requestCode);
	}
}
