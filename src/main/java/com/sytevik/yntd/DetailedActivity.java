/*
 * Shows one news article chosen by the newsid and newstime extras. It first looks for a copy
 * cached in settings under "news" plus the id and renders it only if its time matches newstime; a
 * missing copy or a different time triggers a GetNewsContent request with a callback object.
 * Rendering fills the title and time views and loads the HTML into a WebView after prefixing image
 * sources. A top-right dialog offers three options wired to listener objects.
 */
package com.sytevik.yntd;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.sytevik.yntd.util.CommentApi;
import com.sytevik.yntd.util.DensityHelper;
import com.sytevik.yntd.setting.AppSettings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailedActivity extends BaseActivity implements View.OnClickListener {
	private SharedPreferences prefs;
	// 编辑prefs
	SharedPreferences.Editor editor;
	Dialog menuDialog;
	Integer newsId;
	String newsTime;
	private WebView webView;
	
	/**
	 * Maps 0, 1 and 2 to normal, larger and largest WebView text; any other value leaves the size
	 * unchanged.
	 */
	void applyTextSize(int size)
	{
		switch (size) {
		case 0:
			webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
			break;
		case 1:
			webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
			break;
		case 2:
			webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
			break;
		default:
			break;
		}
	}
	
	public void loadNewsContent()
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", newsId);
		String url = AppSettings.baseUrl + "api/GetNewsContent";
		CommentApi.requestJson(url, this, params, aq, new DetailedLoadCallback(this));
	}
	
	public void showNewsDetail(JSONObject node)
	{
		try {
			
			// A time mismatch treats the cached copy as stale and refetches it instead of showing
			// it; a null newstime extra never matches, so that case always refetches.
			if(!node.getString("time").equals(newsTime))
			{
				loadNewsContent();
			}else
			{
				aq.id(R.id.newsTitle).text(node.getString("name"));
				aq.id(R.id.newsTime).text(node.getString("time"));
				String htmlContent = node.getString("content");
				String imgUrl = prefs.getString("imgurl", "");
				// Every src=" gets the saved imgurl prefix, so src="a.png" becomes the prefix
				// followed by a.png; the HTML is loaded with a null base URL, so relative sources
				// would not otherwise point at the server.
				htmlContent = htmlContent.replace("src=\"", "src=\"" + imgUrl);
				WebSettings settings = webView.getSettings();
				settings.setJavaScriptCanOpenWindowsAutomatically(true);
				webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void loadCachedNews()
	{
		// With id 12 the key is "news12"; a missing key returns "" and goes straight to the
		// request.
		String news = prefs.getString("news" + newsId, "");
		if(!news.isEmpty())
		{
			try {
				JSONObject node = new JSONObject(news);
				showNewsDetail(node);
				
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}else
		{
			loadNewsContent();
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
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
			// Unlike the main and today buttons, the list button only finishes, returning to the
			// screen beneath this one.
			finish();
			break;
		case R.id.moreBtn:
			// The button toggles the menu; each opening resets the layout and rebinds the three
			// option listeners.
			if (menuDialog.isShowing()) {
				menuDialog.dismiss();
			} else {
				menuDialog.setContentView(R.layout.detailed_pop_menu);
				View optionZero = menuDialog.findViewById(R.id.optionZero);
				optionZero.setOnClickListener(new DetailedOptionZeroListener(this));
				View optionOne = menuDialog.findViewById(R.id.optionOne);
				optionOne.setOnClickListener(new DetailedOptionOneListener(this));
				View optionTwo = menuDialog.findViewById(R.id.optionTwo);
				optionTwo.setOnClickListener(new DetailedOptionTwoListener(this));
				menuDialog.show();
			}
			break;
		case R.id.backButton:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = this.getSharedPreferences("setting", Context.MODE_PRIVATE);
		screenWidth=prefs.getInt("width",0);
		screenHeight=prefs.getInt("height",0);
		
		int statusBarHeight=prefs.getInt("status_bar_height", 0);
		
		setContentView(R.layout.detailed);
		AppSettings.init(this);
		Intent intent = getIntent();
		// Id 0 is used when the extra is missing, and loadCachedNews then looks up "news0".
		newsId = intent.getIntExtra("newsid", 0);
		newsTime = intent.getStringExtra("newstime");
		// 通过preferences得到editor
		editor = prefs.edit();
		aq.id(R.id.backButton).clicked(this);
		aq.id(R.id.historyBtn).clicked(this);
		aq.id(R.id.countrysideBtn).clicked(this);
		aq.id(R.id.listBtn).clicked(this);
		aq.id(R.id.moreBtn).visible().clicked(this);
		
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			final View tb=findViewById(R.id.toolbar);
	        aq.id(R.id.toolbar).height(DensityHelper.pxToDip(this, statusBarHeight) + 40);
	        tb.setPadding(0,statusBarHeight,0,0);
	        
	    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	    }
		webView = (WebView)findViewById(R.id.newsWebContent);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		menuDialog = new Dialog(this, R.style.Dialog_Menu);
		menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		menuDialog.setCanceledOnTouchOutside(true);
		Window window = menuDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.RIGHT | Gravity.TOP);
		DisplayMetrics d = getResources().getDisplayMetrics();
		// Offsets the dialog below the top edge by 40 density-scaled pixels, for example 80 px at
		// density 2.0, while the gravity pins it to the right.
		lp.y = (int) (40 * d.density);
		window.setAttributes(lp);
		((ImageButton)findViewById(R.id.moreBtn)).setOnFocusChangeListener(new DetailedFocusListener(this));
		// Runs last so the prefs, views and web view it uses are already set up.
		loadCachedNews();
	}
}
