/*
 * Opens the about screen and the comments panel under Robolectric and checks the about text, a
 * toolbar top padding taken from the stored status bar height, the screen that each bottom button
 * opens, and that each back button finishes its screen.
 */
package com.sytevik.yntd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
	@Test
	public void aboutShowsItsTextBelowTheStatusBarAndNavigates() {
		// The height is written before the activity is built, and the test expects the toolbar's
		// top padding to equal it: 48 in, 48 out.
		StubServerRule.prefs().edit().putInt("status_bar_height", 48).commit();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals(about.getString(R.string.about_about),
				((TextView) about.findViewById(R.id.text_about)).getText().toString());
		assertEquals(48, about.findViewById(R.id.toolbar).getPaddingTop());
		assertEquals(MainActivity.class.getName(), StubServerRule.nextScreen(about, R.id.historyBtn));
		assertEquals(TodayActivity.class.getName(), StubServerRule.nextScreen(about, R.id.countrysideBtn));
		assertEquals(ListActivity.class.getName(), StubServerRule.nextScreen(about, R.id.listBtn));
		// Back finishes the screen instead of starting another one.
		about.findViewById(R.id.backButton).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void commentsPanelClosesOnItsBackButton() {
		CommentsActivity panel = Robolectric.buildActivity(CommentsActivity.class).setup().get();
		assertTrue(panel.findViewById(R.id.toolbar).isShown());
		panel.findViewById(R.id.backButton).performClick();
		assertTrue(panel.isFinishing());
	}
}
