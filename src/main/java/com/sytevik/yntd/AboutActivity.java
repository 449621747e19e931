/*
 * Shows a fixed about text under a toolbar whose buttons open the main, today and list screens or
 * close this one. On KitKat and later the toolbar grows by the saved status bar height and is
 * padded down by it, so the translucent status bar draws over the padding rather than the buttons.
 */
package com.sytevik.yntd;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.sytevik.yntd.util.DensityHelper;

public class AboutActivity extends BaseActivity  implements View.OnClickListener {
	private SharedPreferences prefs;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		
		prefs=getSharedPreferences("setting", MODE_PRIVATE);
		// Defaults to 0 when never stored, which leaves the toolbar at height 40 with no top
		// padding.
		int statusBarHeight=prefs.getInt("status_bar_height", 0);
		
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			final View tb=findViewById(R.id.toolbar);
			// The translucent-status flags set below need KitKat, which is why the sizing and
			// padding sit inside the version check.
			aq.id(R.id.toolbar).height(DensityHelper.pxToDip(this, statusBarHeight) + 40);
	        tb.setPadding(0,statusBarHeight,0,0);
	        
	    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	    }
		
		aq.id(R.id.text_about).text(this.getString(R.string.about_about));
		aq.id(R.id.backButton).clicked(this);
		aq.id(R.id.historyBtn).clicked(this);
		aq.id(R.id.countrysideBtn).clicked(this);
		aq.id(R.id.listBtn).clicked(this);
	}
	
	@Override
	public void onClick(View v) {
		// One intent serves every branch; only the branch matching the view id gives it a target
		// class.
		Intent intent=new Intent();
		switch(v.getId()) {
		case R.id.historyBtn:
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			break;
		case R.id.countrysideBtn:
			intent.setClass(this, TodayActivity.class);
			startActivity(intent);
			break;
		case R.id.listBtn:
			intent.setClass(this, ListActivity.class);
			startActivity(intent);
			break;
		case R.id.backButton:
			finish();
			break;
		}
	}

}
