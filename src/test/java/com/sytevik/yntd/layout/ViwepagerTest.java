package com.sytevik.yntd.layout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sytevik.yntd.BaseActivity;
import com.sytevik.yntd.DetailedActivity;
import com.sytevik.yntd.MainActivity;
import com.sytevik.yntd.R;
import com.sytevik.yntd.RecommendActivity;
import com.sytevik.yntd.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViwepagerTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void bannersAdvanceMoveTheIndicatorAndOpenTheirItem() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StubServerRule.waitFor(() -> main.findViewById(R.id.vp) != null);
		Viwepager pager = (Viwepager) main.findViewById(R.id.main_banners);
		assertEquals(3, pager.viewPager.getAdapter().getCount());

		BaseActivity.screenWidth = 900;
		new AutoScrollTask(pager).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.viewPager.getCurrentItem());
		assertEquals(300, pager.findViewById(R.id.indicator).getPaddingLeft());
		new AutoScrollTask(pager).run();
		new AutoScrollTask(pager).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, pager.viewPager.getCurrentItem());

		pager.imageViews.get(0).performClick();
		Intent travel = shadowOf(main).getNextStartedActivity();
		assertEquals(RecommendActivity.class.getName(), travel.getComponent().getClassName());
		assertEquals(201, travel.getIntExtra("id", 0));
		pager.imageViews.get(1).performClick();
		Intent news = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailedActivity.class.getName(), news.getComponent().getClassName());
		assertEquals(101, news.getIntExtra("newsid", 0));
		assertEquals("", news.getStringExtra("newstime"));
	}
}
