/*
 * Tests the banner carousels against the stub server. On MainActivity, the Viwepager steps pages
 * with AutoScrollTask, moves its indicator and opens each banner's target. Both Viwepager and
 * Viwepager2 keep their scheduler alive through pause and stop, and it shuts down only on destroy.
 */
package com.sytevik.yntd.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sytevik.yntd.BaseActivity;
import com.sytevik.yntd.DetailedActivity;
import com.sytevik.yntd.MainActivity;
import com.sytevik.yntd.R;
import com.sytevik.yntd.RecommendActivity;
import com.sytevik.yntd.StubServerRule;

import java.lang.reflect.Field;
import java.util.concurrent.ScheduledExecutorService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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

		// The indicator offset follows screenWidth: with 900 and three banners, item 1 puts it at
		// 300, one third of the width.
		BaseActivity.screenWidth = 900;
		new AutoScrollTask(pager).run();
		// Idling the main looper runs the queued work before the current item is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.viewPager.getCurrentItem());
		assertEquals(300, pager.findViewById(R.id.indicator).getPaddingLeft());
		// Two more steps reach item 2 and then wrap back to item 0.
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

	/**
	 * Reads the private scheduler field by reflection so a test can see whether the carousel's
	 * timer was shut down. It works on any class that declares that field, here Viwepager and
	 * Viwepager2.
	 */
	private static ScheduledExecutorService timer(Object pager) throws ReflectiveOperationException {
		Field scheduler = pager.getClass().getDeclaredField("scheduler");
		scheduler.setAccessible(true);
		return (ScheduledExecutorService) scheduler.get(pager);
	}

	@Test
	public void carouselsStopTheirTimerWhenTheirScreenCloses() throws ReflectiveOperationException {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		StubServerRule.waitFor(() -> home.get().findViewById(R.id.main_second_img).getVisibility() == View.VISIBLE
				&& home.get().findViewById(R.id.vp) != null);
		// Pausing and stopping must leave the timer running; only destroy shuts it down.
		Viwepager banners = (Viwepager) home.pause().stop().get().findViewById(R.id.main_banners);
		assertFalse(timer(banners).isShutdown());
		home.destroy();
		assertTrue(timer(banners).isShutdown());

		// RecommendActivity needs travel id 201 in its intent; the wait lasts until its intro text
		// and pager view exist.
		Intent intent = new Intent().putExtra("id", 201);
		ActivityController<RecommendActivity> travel = Robolectric.buildActivity(RecommendActivity.class, intent).setup();
		StubServerRule.waitFor(() -> ((TextView) travel.get().findViewById(R.id.tv_jj)).length() > 0
				&& travel.get().findViewById(R.id.vp) != null);
		Viwepager2 images = (Viwepager2) travel.pause().stop().get().findViewById(R.id.viewpager);
		assertFalse(timer(images).isShutdown());
		travel.destroy();
		assertTrue(timer(images).isShutdown());
	}
}
