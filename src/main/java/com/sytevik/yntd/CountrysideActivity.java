/*
 * Shows one pull-to-refresh list that switches between two tabs: a paged travel list when typeId
 * is 0 and a paged news list for any other type. Each tab keeps its own adapter, page number,
 * ended flag and pending flag, and typeId decides which set a pull gesture acts on. Opening a tab
 * for the first time binds items cached in settings, then requests page one from the server
 * through CommentApi with a callback object. Items arrive as a JSONArray through addHistoryItems
 * or addNewsItems, which append to the current adapter and end the refresh animation.
 */
package com.sytevik.yntd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.sytevik.yntd.util.CommentApi;
import com.sytevik.yntd.util.DensityHelper;
import com.sytevik.yntd.setting.AppSettings;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountrysideActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private SharedPreferences prefs;
	// 编辑prefs
	SharedPreferences.Editor editor;
	PullToRefreshListView listView;
	CountrysideRecommendAdapter historyAdapter;
	CountrysideDetailAdapter newsAdapter;
	
	/**
	 * 0 selects the history tab; any other value is the news type and also marks the news tab, so
	 * it must be set before a pull is handled.
	 */
	private Integer typeId;
	int historyPage = 1;
	int newsPage = 1;
	Boolean historyEnded = false;
	Boolean newsEnded = false;
	Boolean historyAdapterPending = true;
	Boolean newsAdapterPending = true;
	private Handler handler = new Handler();
	/**
	 * Gates pull-down reloads; while false, a pull only shows a toast and posts a delayed
	 * runnable.
	 */
	Boolean networkReady = false;
	
	private void loadHistoryPage()
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", historyPage);
		String url = AppSettings.baseUrl + "api/GetTravel";
		CommentApi.requestJson(url, this, params, aq, new CountrysideHistoryCallback(this));
	}
	
	public void loadNewsPage()
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", newsPage);
		// On the history tab typeId is 0, so the saved last news type is sent instead; otherwise
		// the current type is sent unchanged.
		if(typeId == 0)
		{
			params.put("typeid", prefs.getInt("lastTypeId", 0));
		}else
		{
			params.put("typeid", typeId);
		}
		String url = AppSettings.baseUrl + "api/GetNews";
		CommentApi.requestJson(url, this, params, aq, new CountrysideNewsCallback(this));
	}
	
	void addHistoryItems(JSONArray items)
	{
		try {
			for(int i = 0; i < items.length(); i++)
			{
				JSONObject obj = items.getJSONObject(i);
				CountrysideRecommendItem item = new CountrysideRecommendItem(this);
				// getInt and getString throw on a missing key; the catch below then keeps the rows
				// already added but skips onRefreshComplete.
				item.id = obj.getInt("id");
				item.title = obj.getString("name");
				item.address = obj.getString("address");
				item.discount = obj.getString("discount");
				item.feature = obj.getString("feature");
				item.introduce = obj.getString("introduce");
				item.imgs = obj.getString("imgs");
				// Only the first comma-separated name becomes the thumbnail: with imgs
				// "a.jpg,b.jpg" the URL is the saved imgurl prefix plus "a.jpg", and an empty imgs
				// gives the bare prefix.
				String imgs[] = obj.getString("imgs").split(",");
				if(imgs.length > 0)
				{
					String imgurl = prefs.getString("imgurl", "");
					item.imageUrl = imgurl + imgs[0];
				}
				historyAdapter.add(item);
				historyAdapter.notifyDataSetChanged();
			}
			listView.onRefreshComplete();
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	public void addNewsItems(JSONArray items)
	{
		try {
			for(int i = 0; i < items.length(); i++)
			{
				CountrysideDetailItem item = new CountrysideDetailItem(this);
				item.title =items.getJSONObject(i).getString("name");
	        	// The stored imgurl prefix is joined directly to the item's own imgurl, with no
	        	// separator added.
	        	item.imageUrl =prefs.getString("imgurl", "")+ items.getJSONObject(i).getString("imgurl");
	        	item.id = items.getJSONObject(i).getInt("id");
	        	item.time = items.getJSONObject(i).getString("time");
	        	newsAdapter.add(item);
	        	newsAdapter.notifyDataSetChanged();
			}
			listView.onRefreshComplete();
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * A new adapter is bound each time, so earlier history items are dropped. historyEnded
	 * becomes true even when the cache is empty.
	 */
	private void restoreHistoryFromCache()
	{
		// An empty string, the default for a missing key, skips parsing and leaves the current
		// adapter in place.
		String history = prefs.getString("history", "");
		historyEnded = true;
		if(!history.isEmpty())
		{
			try {
				JSONArray items = new JSONArray(history);
				historyAdapter = new CountrysideRecommendAdapter(this, this);
				listView.setAdapter(historyAdapter);
				addHistoryItems(items);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public void restoreNewsFromCache()
	{
		// Same pattern as the history restore but under the "3news" key, and newsEnded is left
		// untouched.
		String news = prefs.getString("3news", "");
		if(!news.isEmpty())
		{
			try {
				JSONArray items = new JSONArray(news);
				newsAdapter = new CountrysideDetailAdapter(this, this);
				listView.setAdapter(newsAdapter);
				addNewsItems(items);
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	private void selectHistoryTab()
	{
		typeId = 0;
		aq = new AQuery(this);
		aq.id(R.id.countryHistoryPannel).background(R.drawable.border_bottom_blue_history).getTextView()
		.setTextColor(getResources().getColor(R.color.country_blue));
		aq.id(R.id.countryNewsPannel).background(R.drawable.border_bottom_white_news).getTextView()
		.setTextColor(getResources().getColor(R.color.content_text));
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always restarts the visible tab at page 1, so the next pull-up asks for page
		// 2.
		if(typeId == 0)
		{
			historyPage = 1;
			historyAdapterPending = true;
			if(networkReady)
			{
				loadHistoryPage();
			}else
			{
				// Without the network no request is made, so no items arrive to call
				// onRefreshComplete; instead a runnable is posted for one second later.
				handler.postDelayed(new CountrysideStopRefreshOne(this), 1000);
				Toast.makeText(this, getResources().getString(R.string.no_network),
					    Toast.LENGTH_SHORT).show();
			}
		}else
		{
			newsPage = 1;
			newsAdapterPending = true;
			if(networkReady)
			{
				loadNewsPage();
			}else
			{
				handler.postDelayed(new CountrysideStopRefreshTwo(this), 1000);
				Toast.makeText(this, getResources().getString(R.string.no_network),
					    Toast.LENGTH_SHORT).show();
			}
		}
		
	}

	/**
	 * Loads the next page of the current tab unless its ended flag is already set.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(typeId == 0)
		{
			if(historyEnded)
			{
				handler.postDelayed(new CountrysideStopRefreshThree(this), 1000);
				Toast.makeText(this, getResources().getString(R.string.no_more_data),
					    Toast.LENGTH_SHORT).show();
				
			}else
			{
				// The counter moves first so loadHistoryPage sends the new value, for example page
				// 3 once pages 1 and 2 are shown.
				historyPage = historyPage + 1;
				loadHistoryPage();
			}
		}else
		{
			if(newsEnded)
			{
				handler.postDelayed(new CountrysideStopRefreshFour(this), 1000);
				Toast.makeText(this, getResources().getString(R.string.no_more_data),
						Toast.LENGTH_SHORT).show();
			}else
			{
				newsPage = newsPage + 1;
				loadNewsPage();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only request code 1 with result code 9 re-shows the news tab, marking its adapter
		// pending first; any other result is ignored.
		if(requestCode == 1 && resultCode == 9) {
			newsAdapterPending = true;
			showNewsTab();
		}
	}

	/**
	 * As with history: the first visit shows the cached news, then fetches the first page.
	 */
	private void showNewsTab()
	{
		selectLastTypeTab();
		// Runs before the null check, so on a first visit the list briefly gets a null adapter
		// until the cache restore binds one; with an empty cache it stays null while page one
		// loads.
		listView.setAdapter(newsAdapter);
		if(newsAdapter == null)
		{
			restoreNewsFromCache();
			loadNewsPage();
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch(v.getId()) {
		case R.id.countryHistoryPannel:
			// Switching back reuses the existing adapter and its loaded pages with no request;
			// only the first visit restores from cache and fetches.
			if(historyAdapter != null)
			{
				listView.setAdapter(historyAdapter);
			}else
			{
				restoreHistoryFromCache();
				loadHistoryPage();
			}
			// Called after loading, and sets typeId to 0 so later pulls act on the history tab.
			selectHistoryTab();
			break;
		case R.id.countryNewsPannel:
			showNewsTab();
			break;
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
		default:
			break;
		}
	}

	/**
	 * Takes typeId from the saved lastTypeId, default 0, then highlights the news panel and dims
	 * the history one.
	 */
	private void selectLastTypeTab()
	{
		 typeId = prefs.getInt("lastTypeId", 0);
		 aq = new AQuery(this);
		 aq.id(R.id.countryHistoryPannel).background(R.drawable.border_bottom_white_history).getTextView()
			.setTextColor(getResources().getColor(R.color.content_text));
		 aq.id(R.id.countryNewsPannel).background(R.drawable.border_bottom_blue_news).getTextView()
			.setTextColor(getResources().getColor(R.color.country_blue));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.countryside);
		
		prefs = this.getSharedPreferences("setting", Context.MODE_PRIVATE);
		screenWidth=prefs.getInt("width",0);
		screenHeight=prefs.getInt("height",0);
		int statusBarHeight=prefs.getInt("status_bar_height", 0);
		editor = prefs.edit();
		listView = (PullToRefreshListView)this.findViewById(R.id.sideListView);
		listView.setOnRefreshListener(this);
		// BOTH enables pull-down at the top and pull-up at the bottom, which reach the two
		// OnRefreshListener2 methods.
		listView.setMode(PullToRefreshBase.Mode.BOTH);

       	// The (true, false) proxy labels the header and (false, true) the footer; both get the
       	// same three texts.
       	ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
       	startLabels.setPullLabel(getResources().getString(R.string.country_pulltorefresh));
       	startLabels.setRefreshingLabel(getResources().getString(R.string.country_refreshing));
       	startLabels.setReleaseLabel(getResources().getString(R.string.country_releasetorefresh));

       	ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
       	endLabels.setPullLabel(getResources().getString(R.string.country_pulltorefresh));
       	endLabels.setRefreshingLabel(getResources().getString(R.string.country_refreshing));
       	endLabels.setReleaseLabel(getResources().getString(R.string.country_releasetorefresh));
    	
    	aq.id(R.id.backButton).clicked(this);
		aq.id(R.id.countrysideBtn).clicked(this);
		aq.id(R.id.historyBtn).clicked(this);
		aq.id(R.id.listBtn).clicked(this);

		aq.id(R.id.countryHistoryPannel).clicked(this);
		aq.id(R.id.countryNewsPannel).clicked(this);
		
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			final View tb=findViewById(R.id.toolbar);
			aq.id(R.id.toolbar).height(DensityHelper.pxToDip(this, statusBarHeight) + 40);
	        tb.setPadding(0,statusBarHeight,0,0);
	        
	    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	    }
		
		Intent intent = getIntent();
		// The launching intent picks the first tab: 0 or a missing extra opens history, and any
		// other id opens news with that type.
		typeId = intent.getIntExtra("lastTypeId", 0);
		if(typeId == 0)
		{
			restoreHistoryFromCache();
			loadHistoryPage();
			selectHistoryTab();
		}else
		{
			restoreNewsFromCache();
			loadNewsPage();
			selectLastTypeTab();
		}
		AppSettings.init(this);
	}
}
