/*
 * Checks that KeyboardResizer, once attached to an activity, sets the content's layout height to
 * the visible frame when the keyboard hides more than a quarter of the root height, and restores
 * full height otherwise.
 */
package com.sytevik.yntd.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardResizerTest {
	/** A content view whose visible frame ends where the keyboard would begin. */
	static class Content extends FrameLayout {
		int visibleBottom;

		Content(Context context) {
			super(context);
		}

		@Override
		public void getWindowVisibleDisplayFrame(Rect outRect) {
			outRect.set(0, 0, getRootView().getWidth(), visibleBottom);
		}
	}

	@Test
	public void contentShrinksOnlyWhenTheKeyboardCoversMoreThanAQuarter() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Content content = new Content(activity);
		activity.setContentView(content);
		KeyboardResizer.attach(activity);
		int height = content.getRootView().getHeight();

		// Half the height is hidden, so the content shrinks to height / 2.
		content.visibleBottom = height / 2;
		content.getViewTreeObserver().dispatchOnGlobalLayout();
		assertEquals(height / 2, content.getLayoutParams().height);

		// Exactly a quarter is hidden, which is not more than a quarter, so the height goes back
		// to the full root height.
		content.visibleBottom = height - height / 4;
		content.getViewTreeObserver().dispatchOnGlobalLayout();
		assertEquals(height, content.getLayoutParams().height);
	}
}
