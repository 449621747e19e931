/*
 * Shows a pull-to-refresh news list with up to four category tabs, whose names and ids come from
 * the JSON array stored under "types" in the "setting" preferences. onCreate prepares the list,
 * its labels and the buttons, then loadTypeTabs labels the tabs and opens the one chosen by the
 * "type" intent extra. Opening a tab that has no adapter yet first shows that tab's cached JSON,
 * then requests the tab's current page from api/GetNews through CommentApi with a
 * ListLoadCallback. Pulling down restarts the shown tab at page 1 so the next reply rebuilds its
 * list. Pulling up asks for the following page unless the tab is marked ended.
 */
package com.sytevik.yntd;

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
import com.sytevik.yntd.setting.AppSettings;
import com.sytevik.yntd.util.CommentApi;
import com.sytevik.yntd.util.DensityHelper;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Four-tab news list. Each tab index 0–3 has its own adapter, page counter, ended flag and pending
 * flag; a reply works on the set of the tab that asked for it, and currentTab is the tab shown.
 */
public class ListActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	PullToRefreshListView listView;
	/**
	 * Only used to post the per-tab stop-refresh runnables from the pull handlers, so they run on
	 * a later pass of the main loop after the pull callback has returned.
	 */
	private Handler handler = new Handler();
	/**
	 * loadNews and loadCachedNews read this to pick the category id and cache key, so each
	 * show*Tab method sets it before loading anything.
	 */
	Integer currentTab = 0;
	private NewsListAdapter firstAdapter, secondAdapter, fourthAdapter, thirdAdapter;
	/**
	 * Pull-down only requests data while this is true; otherwise it shows the no-network toast and
	 * posts the tab's stop runnable.
	 */
	Boolean hasNetwork = false;
	/**
	 * Page counters start at 1, the first page requested. Pull-up raises them by one and pull-down
	 * puts them back to 1.
	 */
	private int firstPage = 1;
	private int secondPage = 1;
	private int fourthPage = 1;
	private int thirdPage = 1;
	/**
	 * While a tab's flag is true, pull-up shows the has_all_list toast instead of requesting
	 * another page. loadCachedNews sets it after showing cached items.
	 */
	Boolean firstEnded = false;
	Boolean secondEnded = false;
	Boolean fourthEnded = false;
	Boolean thirdEnded = false;
	/**
	 * Start true so the first item added for a tab creates its adapter. They are set true again
	 * before a refresh so the next reply starts a new list.
	 */
	private Boolean firstAdapterPending = true;
	private Boolean secondAdapterPending = true;
	private Boolean fourthAdapterPending = true;
	private Boolean thirdAdapterPending = true;
	SharedPreferences.Editor editor;
	String imageBaseUrl;
	/**
	 * Category ids in the order of the "types" array, so index n is the id for tab n. Built only
	 * when that preference is non-empty.
	 */
	private List<Integer> typeIds;
	private SharedPreferences prefs;

	private void showSecondTab() {
		currentTab = 1;
		// Data is loaded only while the tab has no adapter. Later visits keep the existing list,
		// which onClick attaches again.
		if (secondAdapter == null) {
			loadCachedNews();
			loadNews(secondPage);
		}

		// The selected tab gets its selected background and soft_red_deep text, and the others get
		// their plain background and soft_red. The first and fourth buttons use their own drawable
		// pairs.
		aq = new AQuery(this);
		aq.id(R.id.list_tab_first_btn).background(R.drawable.list_tab_first_bg)
				.getTextView()
				.setTextColor(getResources().getColor(R.color.soft_red));
		aq.id(R.id.list_tab_second_btn).background(R.drawable.bottom_bar_bg_seleted)
				.getTextView()
				.setTextColor(getResources().getColor(R.color.soft_red_deep));
		aq.id(R.id.list_tab_third_btn).background(R.drawable.bottom_bar_bg)
				.getTextView()
				.setTextColor(getResources().getColor(R.color.soft_red));
		aq.id(R.id.list_tab_fourth_btn).background(R.drawable.bottom_bar_fabu)
				.getTextView()
				.setTextColor(getResources().getColor(R.color.soft_red));

	}

	private void showThirdTab() {
		currentTab = 2;
		if (thirdAdapter == null) {
			loadCachedNews();
			loadNews(thirdPage);
		}

		aq = new AQuery(this);
		aq.id(R.id.list_tab_first_btn).background(R.drawable.list_tab_first_bg)
				.getTextView()
				.setTextColor(getResources().getColor(R.color.soft_red));
		aq.id(R.id.list_tab_second_btn).background(R.drawable.bottom_bar_bg)
				.getTextView()
				.setTextColor(getResources().getColor(R.color.soft_red));
		aq.id(R.id.list_tab_third_btn).background(R.drawable.bottom_bar_bg_seleted)
				.getTextView()
				.setTextColor(getResources().getColor(R.color.soft_red_deep));
		aq.id(R.id.list_tab_fourth_btn).background(R.drawable.bottom_bar_fabu)
				.getTextView()
				.setTextColor(getResources().getColor(R.color.soft_red));

	}

	private void showFirstTab() {
		currentTab = 0;
		if (firstAdapter == null) {
			loadCachedNews();
			loadNews(firstPage);
		}

		aq = new AQuery(this);
		aq.id(R.id.list_tab_first_btn).background(R.drawable.list_tab_first_selected)
				.getTextView()
				.setTextColor(getResources().getColor(R.color.soft_red_deep));
		aq.id(R.id.list_tab_second_btn).background(R.drawable.bottom_bar_bg)
				.getTextView()
				.setTextColor(getResources().getColor(R.color.soft_red));
		aq.id(R.id.list_tab_third_btn).background(R.drawable.bottom_bar_bg)
				.getTextView()
				.setTextColor(getResources().getColor(R.color.soft_red));
		aq.id(R.id.list_tab_fourth_btn).background(R.drawable.bottom_bar_fabu)
				.getTextView()
				.setTextColor(getResources().getColor(R.color.soft_red));

	}

	private void showFourthTab() {
		currentTab = 3;
		if (fourthAdapter == null) {
			loadCachedNews();
			loadNews(fourthPage);
		}
		aq = new AQuery(this);
		aq.id(R.id.list_tab_first_btn).background(R.drawable.list_tab_first_bg)
				.getTextView()
				.setTextColor(getResources().getColor(R.color.soft_red));
		aq.id(R.id.list_tab_second_btn).background(R.drawable.bottom_bar_bg)
				.getTextView()
				.setTextColor(getResources().getColor(R.color.soft_red));
		aq.id(R.id.list_tab_third_btn).background(R.drawable.bottom_bar_bg)
				.getTextView()
				.setTextColor(getResources().getColor(R.color.soft_red));
		aq.id(R.id.list_tab_fourth_btn)
				.background(R.drawable.bottom_bar_fabu_down)
				.getTextView()
				.setTextColor(getResources().getColor(R.color.soft_red_deep));

	}

	/**
	 * Each entry's id is appended to typeIds at its index, and the names of entries 0–3 label the
	 * four buttons. Later entries add ids but no label. A parse error stops the loop with the ids
	 * read so far kept.
	 */
	public void loadTypeTabs() {
		String typeViewsJson = prefs.getString("types", "");
		try {
			if (!typeViewsJson.isEmpty()) {
				JSONArray views;
				views = new JSONArray(typeViewsJson);
				typeIds = new ArrayList<Integer>();
				for (int i = 0; i < views.length(); i++) {
					String name = views.getJSONObject(i).getString("name");
					typeIds.add(views.getJSONObject(i).getInt("id"));
					switch (i) {
					case 0:
						aq.id(R.id.list_tab_first_btn).getTextView().setText(name);
						break;
					case 1:
						aq.id(R.id.list_tab_second_btn).getTextView().setText(name);
						break;
					case 2:
						aq.id(R.id.list_tab_third_btn).getTextView().setText(name);
						break;
					case 3:
						aq.id(R.id.list_tab_fourth_btn).getTextView().setText(name);
						break;
					default:
						break;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs whether or not parsing worked. "mid" opens the second tab, any other non-null
			// value (MainActivity also sends "right") opens the third, and no extra opens the
			// first.
			String clicked = getIntent().getStringExtra("type");
			if (clicked != null) {
				if (clicked.equals("mid")) {
					showSecondTab();
				} else {
					showThirdTab();
				}
			} else {
				showFirstTab();
			}
		}

	}

	/**
	 * Sends the page and the category id for currentTab. The same page number is handed to
	 * ListLoadCallback together with this activity. typeIds needs an entry at currentTab before
	 * this is called.
	 */
	public void loadNews(int page) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", page);
		params.put("typeid", typeIds.get(currentTab));
		CommentApi.requestJson(AppSettings.baseUrl + "api/GetNews", this, params, aq,
				new ListLoadCallback(this, page));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Page 1 plus a set pending flag makes the next addNewsItems for this tab create a fresh
		// adapter, so the refreshed page replaces the old items instead of appending to them. The
		// ended flag is left as it is.
		switch (currentTab) {
		case 0:
			firstPage = 1;
			firstAdapterPending = true;
			if (hasNetwork) {
				loadNews(firstPage);
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.no_net_message), Toast.LENGTH_SHORT)
						.show();
				handler.post(new ListStopRefreshOne(this));
			}
			break;
		case 1:
			secondPage = 1;
			secondAdapterPending = true;
			if (hasNetwork) {
				loadNews(secondPage);
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.no_net_message), Toast.LENGTH_SHORT)
						.show();
				handler.post(new ListStopRefreshTwo(this));
			}
			break;
		case 2:
			thirdPage = 1;
			thirdAdapterPending = true;
			if (hasNetwork) {
				loadNews(thirdPage);
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.no_net_message), Toast.LENGTH_SHORT)
						.show();
				handler.post(new ListStopRefreshThree(this));
			}
			break;
		case 3:
			fourthPage = 1;
			fourthAdapterPending = true;
			if (hasNetwork) {
				loadNews(fourthPage);
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.no_net_message), Toast.LENGTH_SHORT)
						.show();
				handler.post(new ListStopRefreshFour(this));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Adds one item per JSON entry to the given tab, whose new adapter is shown only while that
	 * tab is. A missing key throws and ends the loop, but items already added stay. An empty
	 * array adds nothing and leaves the pending flag set.
	 */
	public void addNewsItems(JSONArray data, int tab) {
		try {
			for (int i = 0; i < data.length(); i++) {
				// All five keys are read before the item reaches an adapter, so an entry missing
				// any key adds nothing of its own before the loop stops.
				NewsItem item = new NewsItem(this);
				item.title = data.getJSONObject(i).getString("name");
				item.imageUrl = data.getJSONObject(i).getString("imgurl");
				item.newsId = data.getJSONObject(i).getInt("id");
				item.time = data.getJSONObject(i).getString("time");
				item.summary = data.getJSONObject(i).getString("zuozhe");

				switch (tab) {
				case 0:
					// Replacing the adapter here, on the first item after the flag was set, is
					// what drops the items shown before a refresh. The rest of the same array then
					// appends to the new adapter.
					if (firstAdapterPending) {
						firstAdapter = new NewsListAdapter(this, this);
						if (tab == currentTab) listView.setAdapter(firstAdapter);
						firstAdapterPending = false;
					}
					firstAdapter.add(item);
					firstAdapter.notifyDataSetChanged();

					break;
				case 1:
					if (secondAdapterPending) {
						secondAdapter = new NewsListAdapter(this, this);
						if (tab == currentTab) listView.setAdapter(secondAdapter);
						secondAdapterPending = false;
					}

					secondAdapter.add(item);
					secondAdapter.notifyDataSetChanged();
					break;
				case 2:
					if (thirdAdapterPending) {
						thirdAdapter = new NewsListAdapter(this, this);
						if (tab == currentTab) listView.setAdapter(thirdAdapter);
						thirdAdapterPending = false;
					}
					thirdAdapter.add(item);
					thirdAdapter.notifyDataSetChanged();
					break;
				case 3:
					if (fourthAdapterPending) {
						fourthAdapter = new NewsListAdapter(this, this);
						if (tab == currentTab) listView.setAdapter(fourthAdapter);
						fourthAdapterPending = false;
					}
					fourthAdapter.add(item);
					fourthAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
				// Called once per item inside the loop, so an empty array never completes the
				// refresh from here.
				listView.onRefreshComplete();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The cache key is the tab index followed by "news". For example, tab 2 reads "2news", and
	 * MainActivity reads "3news" for its top news. After adding the cached items, the tab is
	 * marked ended so pull-up does not page past them. Pending is set again so the first network
	 * reply replaces the cached items instead of adding to them.
	 */
	public void loadCachedNews() {
		String cachedNews = prefs.getString(currentTab + "news", "");
		try {
			if (!cachedNews.isEmpty()) {
				addNewsItems(new JSONArray(cachedNews), currentTab);
				switch (currentTab) {
				case 0:
					firstEnded = true;
					firstAdapterPending = true;
					break;

				case 1:
					secondEnded = true;
					secondAdapterPending = true;
					break;
				case 2:
					thirdEnded = true;
					thirdAdapterPending = true;
					break;
				case 3:
					fourthEnded = true;
					fourthAdapterPending = true;
					break;
				default:
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The page is raised before the request, so a tab that started at page 1 asks for 2, then
		// 3, and so on. Each tab posts its own stop runnable when it is marked ended.
		switch (currentTab) {
		case 0:
			if (firstEnded) {
				Toast.makeText(this,
						getResources().getString(R.string.has_all_list), Toast.LENGTH_SHORT)
						.show();
				handler.post(new ListStopRefreshFive(this));
			} else {
				firstPage++;
				loadNews(firstPage);
			}
			break;
		case 1:
			if (secondEnded) {
				Toast.makeText(this,
						getResources().getString(R.string.has_all_list), Toast.LENGTH_SHORT)
						.show();
				handler.post(new ListStopRefreshSix(this));
			} else {
				secondPage++;
				loadNews(secondPage);
			}
			break;
		case 2:
			if (thirdEnded) {
				Toast.makeText(this,
						getResources().getString(R.string.has_all_list), Toast.LENGTH_SHORT)
						.show();
				handler.post(new StopListRefreshOne(this));
			} else {
				thirdPage++;
				loadNews(thirdPage);
			}
			break;
		case 3:
			if (fourthEnded) {
				Toast.makeText(this,
						getResources().getString(R.string.has_all_list), Toast.LENGTH_SHORT)
						.show();
				handler.post(new StopListRefreshTwo(this));
			} else {
				fourthPage++;
				loadNews(fourthPage);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.bottom_bar_home:
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			break;
		case R.id.bottom_bar_search:
			intent.setClass(this, TodayActivity.class);
			startActivity(intent);
			break;
		// listView shows one adapter at a time, so each tab button attaches its tab's adapter
		// after show*Tab. That method may just have built it from the cache, and otherwise the
		// field can still be null until a reply arrives.
		case R.id.list_tab_first_btn:
			showFirstTab();
			listView.setAdapter(firstAdapter);
			break;
		case R.id.list_tab_second_btn:
			showSecondTab();
			listView.setAdapter(secondAdapter);
			break;
		case R.id.list_tab_third_btn:
			showThirdTab();
			listView.setAdapter(thirdAdapter);
			break;
		case R.id.list_tab_fourth_btn:
			showFourthTab();
			listView.setAdapter(fourthAdapter);
			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("setting", MODE_PRIVATE);

		// Screen size is read from preferences, with 0 when it was never stored.
		screenWidth = prefs.getInt("width", 0);
		screenHeight = prefs.getInt("height", 0);
		int statusBarHeight = prefs.getInt("status_bar_height", 0);
		editor = prefs.edit();
		setContentView(R.layout.activity_list);
		AppSettings.init(this);
		listView = (PullToRefreshListView) findViewById(R.id.list_pull);
		listView.setOnRefreshListener(this);
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		// The first proxy covers the pull-down header and the second the pull-up footer. Both get
		// the same pull, refreshing and release labels.
		ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(getResources().getString(R.string.list_pull));
		startLabels.setRefreshingLabel(getResources().getString(
				R.string.list_refreshing));
		startLabels
				.setReleaseLabel(getResources().getString(R.string.list_free));
		ILoadingLayout endLabels = listView.getLoadingLayoutProxy(
				false, true);
		endLabels.setPullLabel(getResources().getString(R.string.list_pull));
		endLabels
				.setRefreshingLabel(getResources().getString(
						R.string.list_refreshing));
		endLabels.setReleaseLabel(getResources().getString(R.string.list_free));
		imageBaseUrl = prefs.getString("imgurl", "");

		aq.id(R.id.return_btn).clicked(this);
		aq.id(R.id.bottom_bar_search).clicked(this);
		aq.id(R.id.bottom_bar_home).clicked(this);
		aq.id(R.id.list_tab_first_btn).clicked(this);
		aq.id(R.id.list_tab_second_btn).clicked(this);
		aq.id(R.id.list_tab_fourth_btn).clicked(this);
		aq.id(R.id.list_tab_third_btn).clicked(this);
		// From KitKat on, the status and navigation bars are made translucent. The top bar is made
		// taller by the status bar height, converted by DensityHelper.pxToDip, plus 40, and padded
		// by statusBarHeight so its content sits below the status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View actionBar = findViewById(R.id.bottom_bar_background);
			aq.id(R.id.bottom_bar_background).height(
					DensityHelper.pxToDip(ListActivity.this, statusBarHeight) + 40);
			actionBar.setPadding(0, statusBarHeight, 0, 0);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		// Comes last because opening a tab loads data into listView and reads prefs, both set up
		// above.
		loadTypeTabs();
	}
}
