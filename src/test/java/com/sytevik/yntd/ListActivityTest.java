/*
 * Checks the news list screen: its tab names, paging and refresh, the rows it saves per tab, how
 * the type extra picks the first tab, that a reply lands on the tab that asked for it, and what it
 * shows with the server down. Each test first runs MainActivityTest.startHome, which waits for the
 * home screen to load, before any list is opened.
 */
package com.sytevik.yntd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	private static ListActivity open(String type) {
		Intent intent = new Intent();
		intent.putExtra("type", type);
		return Robolectric.buildActivity(ListActivity.class, intent).setup().get();
	}

	/**
	 * The refreshable list wraps its adapter in a HeaderViewListAdapter, so the rows adapter is
	 * taken out of that wrapper.
	 */
	private static NewsListAdapter rows(ListActivity list) {
		ListAdapter adapter = list.listView.getRefreshableView().getAdapter();
		return (NewsListAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
	}

	/**
	 * The first row's id tells which tab's data is showing: 101 for the first tab, 113 for the
	 * fourth and 109 for the third.
	 */
	private static void waitForRows(ListActivity list, int count, int firstId) {
		StubServerRule.waitFor(() -> list.listView.getRefreshableView().getAdapter() != null
				&& rows(list).getCount() == count && rows(list).getItem(0).newsId == firstId);
	}

	@Test
	public void tabsPageRefreshAndOpenTheNews() {
		MainActivityTest.startHome();
		ListActivity list = open(null);
		assertEquals("本地新闻", ((TextView) list.findViewById(R.id.list_tab_first_btn)).getText().toString());
		assertEquals("乡村新闻", ((TextView) list.findViewById(R.id.list_tab_fourth_btn)).getText().toString());
		waitForRows(list, 3, 101);
		assertTrue(StubServerRule.prefs().getString("0news", "").contains("本地新闻第1条"));

		// One pull-up grows the first tab from 3 to 4 rows and sets firstEnded; the next only
		// shows the all-loaded toast.
		list.onPullUpToRefresh(list.listView);
		waitForRows(list, 4, 101);
		assertTrue(list.firstEnded);
		list.onPullUpToRefresh(list.listView);
		assertEquals(list.getString(R.string.has_all_list), ShadowToast.getTextOfLatestToast());

		list.onPullDownToRefresh(list.listView);
		waitForRows(list, 3, 101);

		list.findViewById(R.id.list_tab_fourth_btn).performClick();
		waitForRows(list, 3, 113);
		// In the fourth tab the second row is news 114, and its summary is the text checked next.
		NewsItem item = rows(list).getItem(1);
		assertEquals("乡村新闻第2条", item.title);
		assertEquals("记者 王明", item.summary);
		// The click goes to the row's content view, not to the row itself.
		rows(list).getView(1, null, list.listView.getRefreshableView()).findViewById(R.id.list_item_content)
				.performClick();
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(DetailedActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(114, detail.getIntExtra("newsid", 0));
		assertEquals(item.time, detail.getStringExtra("newstime"));
	}

	@Test
	public void aReplyGoesToTheTabThatAskedEvenAfterASwitch() {
		MainActivityTest.startHome();
		ListActivity list;
		// The list is opened and switched to the fourth tab while the test holds the lock on the
		// server object.
		synchronized (stub.server) {
			list = open(null);
			list.findViewById(R.id.list_tab_fourth_btn).performClick();
		}
		// The first tab's reply is still written under "0news" though the fourth tab was showing,
		// the list shows the fourth tab's rows, and moving back shows the first tab's three rows
		// at once.
		StubServerRule.waitFor(() -> StubServerRule.prefs().getString("0news", "").contains("本地新闻第1条"));
		waitForRows(list, 3, 113);
		list.findViewById(R.id.list_tab_first_btn).performClick();
		assertEquals(101, (int) rows(list).getItem(0).newsId);
		assertEquals(3, rows(list).getCount());
	}

	@Test
	public void typeExtraChoosesTheTab() {
		MainActivityTest.startHome();
		// No extra gives tab 0, "mid" gives tab 1 and "right" gives tab 2.
		assertEquals(0, (int) open(null).currentTab);
		assertEquals(1, (int) open("mid").currentTab);
		ListActivity third = open("right");
		assertEquals(2, (int) third.currentTab);
		waitForRows(third, 3, 109);
	}

	@Test
	public void cacheShowsOfflineAndPullDownBeforeAnyReplySaysNoNetwork() {
		MainActivityTest.startHome();
		waitForRows(open(null), 3, 101);
		// After one online load has saved the rows, a start with the server down shows the 3 saved
		// rows, has hasNetwork false, and a pull-down gives the no-net toast at once.
		stub.stopServer();
		ListActivity offline = open(null);
		assertEquals(3, rows(offline).getCount());
		assertFalse(offline.hasNetwork);
		offline.onPullDownToRefresh(offline.listView);
		assertEquals(offline.getString(R.string.no_net_message), ShadowToast.getTextOfLatestToast());
	}
}
