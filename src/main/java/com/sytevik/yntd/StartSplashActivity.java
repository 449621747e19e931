package com.sytevik.yntd;

import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * The launcher: plays the splash animation, stores the screen's size and status bar height in
 * the "setting" preferences for every screen, then hands over to MainActivity.
 */
public class StartSplashActivity extends BaseActivity {
	private static final long SPLASH_DELAY = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int statusBarHeight = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
		SharedPreferences.Editor editor = getSharedPreferences("setting", MODE_PRIVATE).edit();
		editor.putInt("width", metrics.widthPixels);
		editor.putInt("height", metrics.heightPixels);
		editor.putInt("status_bar_height", statusBarHeight);
		editor.commit();

		AnimationDrawable animation = (AnimationDrawable) ((ImageView) findViewById(R.id.splash_image))
				.getBackground();
		animation.start();
		new Handler().postDelayed(new SplashFinishTask(this, animation), SPLASH_DELAY);
	}
}
