/*
 * Drives the countryside screen against the server started by StubServerRule, on both its history
 * tab of travel items and its news tab. Each test writes the image base URL and a lastTypeId into
 * the "setting" preferences, opens the screen with a lastTypeId extra, and runs the main looper
 * until an adapter holds the expected rows. The tests cover paging, refresh, rows saved in
 * preferences, opening an item, switching tabs, the result code that moves the screen to news, and
 * the rows shown from preferences once the server is down.
 */
package com.sytevik.yntd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CountrysideActivityTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * The tests open 0 to start on the history tab and 2 to start on the news tab.
	 */
	private static CountrysideActivity open(int lastTypeId) {
		Intent intent = new Intent();
		intent.putExtra("lastTypeId", lastTypeId);
		return Robolectric.buildActivity(CountrysideActivity.class, intent).setup().get();
	}

	@Test
	public void historyTabPagesOpensAnItemAndItsResultSwitchesToNews() {
		// The image base is stored before the screen opens, so every image URL asserted below is
		// built on it.
		StubServerRule.prefs().edit().putString("imgurl", "http://img.test/").putInt("lastTypeId", 4).commit();
		CountrysideActivity side = open(0);
		StubServerRule.waitFor(() -> side.historyAdapter != null && side.historyAdapter.getCount() == 3);
		CountrysideRecommendItem item = side.historyAdapter.getItem(0);
		assertEquals("古镇一日游", item.title);
		// A row's image URL is the stored base followed by the item's travel path.
		assertEquals("http://img.test/travel/201-1.png", item.imageUrl);
		// The loaded rows are also written as text under the "history" key.
		assertTrue(StubServerRule.prefs().getString("history", "").contains("古镇一日游"));

		// The first pull-up grows the list from 3 to 4 rows; the second finds no more and is
		// checked at once through its toast.
		side.onPullUpToRefresh(side.listView);
		StubServerRule.waitFor(() -> side.historyAdapter.getCount() == 4);
		side.onPullUpToRefresh(side.listView);
		assertEquals(side.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
		// Pull-down reloads from the first page, so the count falls back from 4 to 3.
		side.onPullDownToRefresh(side.listView);
		StubServerRule.waitFor(() -> side.historyAdapter.getCount() == 3);

		// A history row starts the recommendation screen for a result and passes the item's id,
		// 201 here.
		side.historyAdapter.getView(0, null, side.listView.getRefreshableView()).performClick();
		ShadowActivity.IntentForResult travel = shadowOf(side).getNextStartedActivityForResult();
		assertEquals(RecommendActivity.class.getName(), travel.intent.getComponent().getClassName());
		assertEquals(201, travel.intent.getIntExtra("id", 0));
		// Moving to news fills the news adapter; moving back puts the same history adapter object
		// inside the list's header wrapper again.
		side.findViewById(R.id.countryNewsPannel).performClick();
		StubServerRule.waitFor(() -> side.newsAdapter != null && side.newsAdapter.getCount() == 3);
		side.findViewById(R.id.countryHistoryPannel).performClick();
		assertEquals(side.historyAdapter,
				((HeaderViewListAdapter) side.listView.getRefreshableView().getAdapter()).getWrappedAdapter());
		// Result code 9 is fed back as the recommendation screen's reply; after it, a pull-down
		// must leave three news rows with the countryside news title first.
		shadowOf(side).receiveResult(travel.intent, 9, null);
		side.onPullDownToRefresh(side.listView);
		StubServerRule.waitFor(() -> side.newsAdapter != null && side.newsAdapter.getCount() == 3);
		assertEquals("乡村新闻第1条", side.newsAdapter.getItem(0).title);

		// A fresh screen given result 9 straight through onActivityResult, with request code 1,
		// must load news rows by itself.
		CountrysideActivity again = open(0);
		again.onActivityResult(1, 9, null);
		StubServerRule.waitFor(() -> again.newsAdapter != null && again.newsAdapter.getCount() == 3);
	}

	@Test
	public void newsTabLoadsItsTypeCachesAndOpensTheNews() {
		StubServerRule.prefs().edit().putString("imgurl", "http://img.test/").putInt("lastTypeId", 2).commit();
		CountrysideActivity side = open(2);
		// Opened with 2, the screen starts on the news tab and fills it with no tab click.
		StubServerRule.waitFor(() -> side.newsAdapter != null && side.newsAdapter.getCount() == 3);
		CountrysideDetailItem item = side.newsAdapter.getItem(0);
		assertEquals("旅游资讯第1条", item.title);
		assertEquals("http://img.test/news/105.png", item.imageUrl);
		// These rows are written under "3news", and the screen opened below with the server down
		// shows three rows at once with no wait.
		assertTrue(StubServerRule.prefs().getString("3news", "").contains("旅游资讯第1条"));

		// A news row starts the detail screen with plain startActivity, passing the news id and
		// the row's time string.
		side.newsAdapter.getView(0, null, side.listView.getRefreshableView()).performClick();
		Intent news = shadowOf(side).getNextStartedActivity();
		assertEquals(DetailedActivity.class.getName(), news.getComponent().getClassName());
		assertEquals(105, news.getIntExtra("newsid", 0));
		assertEquals(item.time, news.getStringExtra("newstime"));

		// With the server stopped, the cached rows still show, pull-down gives the no-network
		// toast, and the bottom buttons and back keep working.
		stub.stopServer();
		CountrysideActivity offline = open(2);
		assertEquals(3, offline.newsAdapter.getCount());
		offline.onPullDownToRefresh(offline.listView);
		assertEquals(offline.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), StubServerRule.nextScreen(offline, R.id.historyBtn));
		assertEquals(TodayActivity.class.getName(), StubServerRule.nextScreen(offline, R.id.countrysideBtn));
		assertEquals(ListActivity.class.getName(), StubServerRule.nextScreen(offline, R.id.listBtn));
		offline.findViewById(R.id.backButton).performClick();
		assertTrue(offline.isFinishing());
	}
}
