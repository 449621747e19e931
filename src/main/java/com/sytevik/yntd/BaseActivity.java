/*
 * Common parent that gives each screen an AQuery bound to it and keeps the application's list of
 * live activities in step with the lifecycle, adding on create and removing on destroy.
 */
package com.sytevik.yntd;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.androidquery.AQuery;
import com.sytevik.yntd.setting.NewApplication;

public class BaseActivity extends FragmentActivity {

	protected AQuery aq = new AQuery(this);
	private SharedPreferences prefs;
	/**
	 * Static, so one value is shared by every activity; subclasses overwrite it from the saved
	 * width and height settings.
	 */
	public static int screenWidth=0;
	public static int screenHeight=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((NewApplication)getApplication()).addActivity(this);
		prefs = this.getSharedPreferences("setting", Context.MODE_PRIVATE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		((NewApplication)getApplication()).removeActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

}
