/*
 * Pull-to-refresh list of today's entries. onCreate wires the list for both pull directions, shows
 * any first page cached under today, then requests the current page. TodayLoadCallback fills the
 * adapter, caches page 1 and ends the refresh. page, firstLoad, loaded and noMoreData are shared
 * with that callback: pull-down resets to page 1 and asks for a clear before the next fill, and
 * pull-up advances page unless the last reply said there is no more.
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

import com.sytevik.yntd.setting.AppSettings;
import com.sytevik.yntd.util.CommentApi;
import com.sytevik.yntd.util.DensityHelper;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class TodayActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	TodayAdapter adapter;
	PullToRefreshListView listView;
	int page = 1;

	/**
	 * Set from each reply's status; true only when it equals "False".
	 */
	Boolean noMoreData = false;
	/**
	 * When true, the next reply clears the adapter before adding rows; pull-down sets it again.
	 */
	Boolean firstLoad = true;
	Handler handler = new Handler();
	/**
	 * Stays false until the first reply of any kind arrives, so a pull-down before then only ends
	 * the spinner.
	 */
	Boolean loaded = false;

	private SharedPreferences prefs;
	SharedPreferences.Editor editor;

	public void loadCachedToday() {
		// Only page 1 is ever cached, so this restores the first page. A string that fails to
		// parse throws before clear, leaving the list as it was.
		String cachedToday = prefs.getString("today", "");
		if (!cachedToday.isEmpty()) {
			try {
				JSONArray jsonArray = new JSONArray(cachedToday);
				adapter.clear();
				addTodayItems(jsonArray);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
	}

	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		firstLoad = true;
		if (loaded) {
			loadToday();
		} else {
			Toast.makeText(TodayActivity.this,
					getResources().getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
			// Posting defers onRefreshComplete to the handler's queue, after this callback
			// returns.
			handler.post(new TodayStopRefreshOne(this));
		}
	}

	public void addTodayItems(JSONArray jsonArray) {
		try {
			// A missing or mistyped field throws and stops at that entry; entries already added
			// stay in the list.
			for (int i = 0; i < jsonArray.length(); i++) {
				TodayItem todayItem = new TodayItem(this);
				todayItem.title = jsonArray.getJSONObject(i).getString("name");
				// The image URL is the cached base plus the entry's path; for example, base B and
				// a.jpg give Ba.jpg.
				todayItem.imageUrl = prefs.getString("imgurl", "")
						+ jsonArray.getJSONObject(i).getString("imgurl");
				todayItem.id = jsonArray.getJSONObject(i).getInt("id");
				todayItem.type = jsonArray.getJSONObject(i).getInt("mtid");
				adapter.add(todayItem);
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 加载"今天去那玩"
	public void loadToday() {
		Map<String, Object> params = new HashMap<String, Object>();
		// page is set by the pull handlers before this call; the reply goes to TodayLoadCallback.
		params.put("page", page);
		CommentApi.requestJson(AppSettings.baseUrl + "api/today", this, params, aq,
				new TodayLoadCallback(this));
	}

	// 上拉加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (noMoreData) {
			Toast.makeText(TodayActivity.this,
					getResources().getString(R.string.no_more_data),
					Toast.LENGTH_SHORT).show();
			handler.post(new TodayStopRefreshTwo(this));
		} else {
			// page advances before the request, so page 2 is asked for after page 1.
			page++;
			loadToday();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 with result 9 opens CountrysideActivity with the last stored type id, or
		// 0 if none; other results do nothing.
		if (requestCode == 1) {
			if (resultCode == 9) {

				Intent intent2 = new Intent();
				intent2.putExtra("lastTypeId", prefs.getInt("lastTypeId", 0));
				intent2.setClass(TodayActivity.this, CountrysideActivity.class);
				startActivity(intent2);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		case R.id.linear_main: // 主页
			intent = new Intent();
			intent.setClass(TodayActivity.this, MainActivity.class);
			startActivity(intent);
			break;

		case R.id.linear_list:
			intent = new Intent();
			intent.setClass(TodayActivity.this, ListActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_return: // 返回
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_today);

		prefs = getSharedPreferences("setting", Context.MODE_PRIVATE);
		screenWidth = prefs.getInt("width", 0);
		screenHeight = prefs.getInt("height", 0);
		int statusBarHeight = prefs.getInt("status_bar_height", 0);
		editor = prefs.edit();

		adapter = new TodayAdapter(TodayActivity.this, this);
		listView = (PullToRefreshListView) findViewById(R.id.country_list);
		listView.setOnRefreshListener(this);
		// BOTH enables pull-down and pull-up, which call onPullDownToRefresh and
		// onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(adapter);

		// The first proxy covers the top loading layout and the second the bottom; both get the
		// same three labels.
		ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(getResources().getString(R.string.pull_to_refresh_label));
		startLabels.setRefreshingLabel(getResources()
				.getString(R.string.pull_to_refreshing_label));
		startLabels.setReleaseLabel(getResources()
				.getString(R.string.release_to_refresh_label));

		ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getResources().getString(R.string.pull_to_refresh_label));
		endLabels.setRefreshingLabel(getResources()
				.getString(R.string.pull_to_refreshing_label));
		endLabels.setReleaseLabel(getResources()
				.getString(R.string.release_to_refresh_label));

		aq.id(R.id.btn_return).clicked(TodayActivity.this);
		aq.id(R.id.linear_today).clicked(TodayActivity.this);
		aq.id(R.id.linear_main).clicked(TodayActivity.this);
		aq.id(R.id.linear_list).clicked(TodayActivity.this);

		// On KitKat and later, the header is enlarged and padded by the stored status bar height
		// under translucent bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View linearLayout = findViewById(R.id.ll_linear);
			aq.id(R.id.ll_linear).height(DensityHelper.pxToDip(this, statusBarHeight) + 40);
			linearLayout.setPadding(0, statusBarHeight, 0, 0);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		// Cached rows show first; because firstLoad starts true, the network reply clears them
		// before adding its own.
		loadCachedToday();
		loadToday();
		AppSettings.init(TodayActivity.this);
	}

}
