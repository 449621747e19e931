/*
 * Shows the comments panel with a back button that finishes the screen, and sizes the toolbar for
 * the status bar as the other activities do.
 */
package com.sytevik.yntd;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.sytevik.yntd.util.DensityHelper;

public class CommentsActivity extends BaseActivity implements View.OnClickListener{

	private SharedPreferences prefs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = this.getSharedPreferences("setting", Context.MODE_PRIVATE);
		// Refreshes the shared static screen size from settings; a missing key gives 0.
		screenWidth=prefs.getInt("width",0);
		screenHeight=prefs.getInt("height",0);
		
		int statusBarHeight=prefs.getInt("status_bar_height", 0);
		
		setContentView(R.layout.comments_panel);
		aq.id(R.id.backButton).clicked(this);
				
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			final View tb=findViewById(R.id.toolbar);
			// With a stored status bar height of 0 this gives height 40 and no padding; the
			// translucent flags need KitKat, hence the version check.
			aq.id(R.id.toolbar).height(DensityHelper.pxToDip(this, statusBarHeight) + 40);
	        tb.setPadding(0,statusBarHeight,0,0);
	        
	    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	    }
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.backButton:
			finish();
			break;
		}
	}

}
