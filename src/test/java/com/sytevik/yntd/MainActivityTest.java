package com.sytevik.yntd;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void homeFillsFromServer() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StubServerRule.waitFor(() -> !StubServerRule.prefs().getString("3news", "").isEmpty());
		System.out.println(StubServerRule.prefs().getAll());
		assertEquals("本地新闻", ((TextView) main.findViewById(R.id.main_first_title)).getText().toString());
	}
}
