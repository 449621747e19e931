/*
 * Drives TodayActivity in Robolectric against the stub server that StubServerRule starts. It
 * checks the paged today list and its copy in preferences, the pull-to-refresh toasts, and which
 * screen each kind of row opens. Each step waits until the server's reply has filled the adapter
 * before it asserts.
 */
package com.sytevik.yntd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TodayActivityTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	private static TodayActivity open() {
		return Robolectric.buildActivity(TodayActivity.class).setup().get();
	}

	private static View row(TodayActivity today, int position) {
		return today.adapter.getView(position, null, today.listView.getRefreshableView());
	}

	@Test
	public void todayPagesShowsArrowsOnTravelAndOpensEachKind() {
		// The image base and lastTypeId are preset so that row 0's image URL and the extra passed
		// on to CountrysideActivity at the end can be checked against known values.
		StubServerRule.prefs().edit().putString("imgurl", "http://img.test/").putInt("lastTypeId", 4).commit();
		TodayActivity today = open();
		// The stub server's today list alternates one travel entry and one news entry, so row 0 is
		// travel with its arrow shown and row 1 is news with its arrow hidden.
		StubServerRule.waitFor(() -> today.adapter.getCount() == 3);
		assertEquals("古镇一日游", today.adapter.getItem(0).title);
		assertEquals("http://img.test/travel/201-1.png", today.adapter.getItem(0).imageUrl);
		assertEquals(View.VISIBLE, row(today, 0).findViewById(R.id.activity_today_item_arrow).getVisibility());
		assertEquals(View.GONE, row(today, 1).findViewById(R.id.activity_today_item_arrow).getVisibility());
		assertTrue(StubServerRule.prefs().getString("today", "").contains("古镇一日游"));

		// Pulls up until noMoreData is set, waiting each time for the list to grow; expected
		// copies count because the lambda needs an effectively final value.
		int count = 3;
		while (!today.noMoreData) {
			today.onPullUpToRefresh(today.listView);
			int expected = count;
			StubServerRule.waitFor(() -> today.adapter.getCount() > expected);
			count = today.adapter.getCount();
		}
		assertEquals(20, count);
		today.onPullUpToRefresh(today.listView);
		assertEquals(today.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
		// Pull-down starts again from the first page and replaces the appended rows, so the count
		// drops back to 3.
		today.onPullDownToRefresh(today.listView);
		StubServerRule.waitFor(() -> today.adapter.getCount() == 3);

		row(today, 1).performClick();
		Intent news = shadowOf(today).getNextStartedActivity();
		assertEquals(DetailedActivity.class.getName(), news.getComponent().getClassName());
		assertEquals(101, news.getIntExtra("newsid", 0));
		assertEquals("", news.getStringExtra("newstime"));

		// A travel row is started for a result; delivering result code 9 with no data makes the
		// activity go on to CountrysideActivity with the preset lastTypeId.
		row(today, 0).performClick();
		ShadowActivity.IntentForResult travel = shadowOf(today).getNextStartedActivityForResult();
		assertEquals(RecommendActivity.class.getName(), travel.intent.getComponent().getClassName());
		assertEquals(201, travel.intent.getIntExtra("id", 0));
		shadowOf(today).receiveResult(travel.intent, 9, null);
		Intent countryside = shadowOf(today).getNextStartedActivity();
		assertEquals(CountrysideActivity.class.getName(), countryside.getComponent().getClassName());
		assertEquals(4, countryside.getIntExtra("lastTypeId", 0));
	}

	@Test
	public void cacheShowsFirstAndPullDownBeforeAReplyAsksToWait() {
		// The first open writes the cache; after the server stops, a second open must still show
		// those 3 rows.
		TodayActivity first = open();
		StubServerRule.waitFor(() -> first.adapter.getCount() == 3);
		stub.stopServer();
		TodayActivity offline = open();
		assertEquals(3, offline.adapter.getCount());
		offline.onPullDownToRefresh(offline.listView);
		assertEquals(offline.getString(R.string.please_wait), ShadowToast.getTextOfLatestToast());

		assertEquals(MainActivity.class.getName(), StubServerRule.nextScreen(offline, R.id.linear_main));
		assertEquals(ListActivity.class.getName(), StubServerRule.nextScreen(offline, R.id.linear_list));
		offline.findViewById(R.id.btn_return).performClick();
		assertTrue(offline.isFinishing());
	}
}
