/*
 * Opens the news detail screen with newsid and newstime extras and checks the title, time and web
 * content it shows, when it uses the copy stored in preferences instead of fetching, and how its
 * menu sets the text size and its buttons navigate.
 */
package com.sytevik.yntd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailedActivityTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	private static DetailedActivity open(int id, String time) {
		Intent intent = new Intent();
		intent.putExtra("newsid", id);
		intent.putExtra("newstime", time);
		return Robolectric.buildActivity(DetailedActivity.class, intent).setup().get();
	}

	/**
	 * The waits below poll this text, treating an empty title as nothing shown yet.
	 */
	private static String title(DetailedActivity detail) {
		return ((TextView) detail.findViewById(R.id.newsTitle)).getText().toString();
	}

	@Test
	public void showsTheNewsWithImagesFromTheImageBase() {
		StubServerRule.prefs().edit().putString("imgurl", "http://img.test/").commit();
		DetailedActivity detail = open(113, "2026-12-10 03:30");
		StubServerRule.waitFor(() -> !title(detail).isEmpty());
		assertEquals("乡村新闻第1条", title(detail));
		assertEquals("2026-12-10 03:30", ((TextView) detail.findViewById(R.id.newsTime)).getText().toString());
		WebView web = (WebView) detail.findViewById(R.id.newsWebContent);
		// Image sources in the loaded HTML are built on the stored image base followed by the news
		// path.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("src=\"http://img.test/news/113.png\""));
		assertTrue(StubServerRule.prefs().getString("news113", "").contains("乡村新闻第1条"));
	}

	@Test
	public void cacheIsUsedOnlyWhenItsTimeMatches() {
		// The stored copy has time T1 and a title unlike the server's, so the title shown tells
		// which source was used.
		StubServerRule.prefs().edit()
				.putString("news113", "{\"id\":113,\"name\":\"旧标题\",\"time\":\"T1\",\"content\":\"\"}").commit();
		// With a matching time the stored title appears at once, with no wait; with time T2 the
		// server's title replaces it.
		assertEquals("旧标题", title(open(113, "T1")));
		DetailedActivity fetched = open(113, "T2");
		StubServerRule.waitFor(() -> !title(fetched).isEmpty());
		assertEquals("乡村新闻第1条", title(fetched));
		// Calling the callback directly with an empty array and "True" must leave the copy stored
		// by the earlier fetch in place.
		new DetailedLoadCallback(fetched).onResult(new JSONArray(), "True");
		assertTrue(StubServerRule.prefs().getString("news113", "").contains("乡村新闻第1条"));
	}

	@Test
	public void menuSetsTheTextSizeAndButtonsNavigate() {
		DetailedActivity detail = open(113, "");
		WebView web = (WebView) detail.findViewById(R.id.newsWebContent);
		int[] options = { R.id.optionZero, R.id.optionOne, R.id.optionTwo };
		int[] zoom = { 100, 150, 200 };
		// Options are picked from last to first so that each pick changes the zoom: option 2 gives
		// 200, option 1 gives 150 and option 0 gives 100 percent, and the dialog closes after each
		// pick.
		for (int i = 2; i >= 0; i--) {
			detail.findViewById(R.id.moreBtn).performClick();
			assertTrue(detail.menuDialog.isShowing());
			detail.menuDialog.findViewById(options[i]).performClick();
			assertFalse(detail.menuDialog.isShowing());
			assertEquals(zoom[i], web.getSettings().getTextZoom());
		}
		assertEquals(MainActivity.class.getName(), StubServerRule.nextScreen(detail, R.id.historyBtn));
		assertEquals(TodayActivity.class.getName(), StubServerRule.nextScreen(detail, R.id.countrysideBtn));
		// The list button finishes the detail screen instead of starting another.
		detail.findViewById(R.id.listBtn).performClick();
		assertTrue(detail.isFinishing());
	}
}
