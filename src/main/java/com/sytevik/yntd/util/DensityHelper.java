package com.sytevik.yntd.util;

import android.content.Context;

/**
 * Converts between pixels and density-independent pixels, rounding to the nearest whole one.
 */
public class DensityHelper {
	public static int pxToDip(Context context, int px) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (px / density + 0.5f);
	}

	public static int dpToPx(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
