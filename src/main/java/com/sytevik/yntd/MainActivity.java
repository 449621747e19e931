/*
 * Builds the home screen from banner data, category entries and two top news images. Each is shown
 * first from JSON cached in the "setting" preferences, then from api requests sent through
 * CommentApi with callbacks that receive this activity. onCreate starts the config and banner
 * requests, shows cached banners and builds the views. initViews shows the cached categories and
 * requests fresh ones, and the fourth category's id then drives the top-news request. Buttons open
 * the list, search, detail, about and countryside screens, passing a news id and time or a "type"
 * extra that ListActivity maps to its second or third tab.
 */
package com.sytevik.yntd;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sytevik.yntd.layout.Viwepager;
import com.sytevik.yntd.setting.AppSettings;
import com.sytevik.yntd.util.CommentApi;
import com.sytevik.yntd.util.DensityHelper;
import com.sytevik.yntd.util.ImageTagHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Show the first two top-news entries. The matching ids and times are kept for onClick to pass
	 * to DetailedActivity.
	 */
	private ImageView topImage, secondImage;
	private String[] imageUrls;
	/**
	 * Id of the fourth category entry. It is sent with the top-news request and handed to
	 * CountrysideActivity.
	 */
	private Integer typeId;
	private int topNewsId, secondNewsId;
	private String topNewsTime, secondNewsTime;
	String imageBaseUrl;
	private SharedPreferences prefs;
	SharedPreferences.Editor editor;

	/**
	 * Entry 0 fills topImage and entry 1 fills secondImage, making it visible. Later entries are
	 * ignored. Each entry has its own try, so a bad entry skips only itself. The image URL is
	 * imageBaseUrl followed by the entry's "imgurl".
	 */
	final void showTopNewsImages(JSONArray imagesArray) {
		for (int i = 0; i < imagesArray.length(); i++) {
			try {
				String url = imagesArray.getJSONObject(i).getString("imgurl");
				String time = imagesArray.getJSONObject(i).getString("time");
				int id = imagesArray.getJSONObject(i).getInt("id");
				if (i == 0) {
					topNewsId = id;
					topNewsTime = time;
					topImage.setTag(ImageTagHelper
							.toTag(imageBaseUrl + url));
					AppSettings.imageLoader.displayImage(imageBaseUrl + url, topImage);
					topImage.setScaleType(ImageView.ScaleType.FIT_XY);
				}

				if (1 == i) {
					secondNewsId = id;
					secondNewsTime = time;
					secondImage.setVisibility(View.VISIBLE);
					secondImage.setTag(ImageTagHelper
							.toTag(imageBaseUrl + url));
					AppSettings.imageLoader.displayImage(imageBaseUrl + url, secondImage);
					secondImage.setScaleType(ImageView.ScaleType.FIT_XY);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void initViews() {
		setContentView(R.layout.activity_home);
		// The return button is hidden but still gets the click listener.
		aq.id(R.id.return_btn).invisible().clicked(this);
		aq.id(R.id.bottom_bar_search).clicked(this);
		aq.id(R.id.main_first_btn).clicked(this);
		aq.id(R.id.main_sharp_btn).clicked(this);
		aq.id(R.id.main_second_img).clicked(this);
		aq.id(R.id.main_more_btn).clicked(this);
		aq.id(R.id.main_fourth_title).clicked(this);
		aq.id(R.id.main_six_btn).clicked(this);
		aq.id(R.id.main_eight_btn).clicked(this);
		aq.id(R.id.main_second_btn)
				.image(R.drawable.placeholder_image_crop_medium_item3l).visible()
				.clicked(this);
		topImage = (ImageView) findViewById(R.id.main_sharp_btn);
		secondImage = (ImageView) findViewById(R.id.main_second_img);
		int statusBarHeight = prefs.getInt("status_bar_height", 0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View actionBar = findViewById(R.id.bottom_bar_background);
			aq.id(R.id.bottom_bar_background).height(
					DensityHelper.pxToDip(MainActivity.this, statusBarHeight) + 40);
			actionBar.setPadding(0, statusBarHeight, 0, 0);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		// 如果有缓存，立即显示

		if (!prefs.getString("main_img", "").isEmpty()) {
			AppSettings.imageLoader.displayImage(prefs.getString("main_img", ""), topImage);
		}

		// Cached categories are shown before the fresh request. showTypeEntries also starts the
		// top-news load once it reaches entry 3.
		loadCachedTypes();
		loadNewsTypes();

		// Banners use a 16:9 box from the stored screen width. For example, 1080 gives 1080*9/16 =
		// 607 after integer division, and a missing width gives 0.
		int bannerHeight = screenWidth * 9 / 16;
		topImage.setMaxHeight(bannerHeight);
		topImage.setMinimumHeight(bannerHeight);
		secondImage.setMaxHeight(bannerHeight);
		secondImage.setMinimumHeight(bannerHeight);
		aq.id(R.id.main_banners).height(bannerHeight, false);

	}

	private void loadCachedTopNews() {
		// "3news" follows ListActivity's cache key scheme for tab index 3, the fourth category,
		// whose id is typeId here.
		String imgJSON = prefs.getString("3news", "");
		if (!imgJSON.isEmpty()) {
			JSONArray jsonData;
			try {
				jsonData = new JSONArray(imgJSON);
				showTopNewsImages(jsonData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void loadTopNews() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", 1);
		params.put("typeid", typeId);
		CommentApi.requestJson(AppSettings.baseUrl + "api/GetNews", this, params,
				aq, new MainNewsCallback(this));
	}

	public void loadConfig() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		CommentApi.requestJson(AppSettings.baseUrl + "api/GetConfig", this, params,
				aq, new MainInfoCallback(this));
	}

	/**
	 * imageUrls gets one slot per banner entry, in order. Only the text before the first comma of
	 * "imgurl" is used, so "a.jpg,b.jpg" becomes imageBaseUrl + "a.jpg". A value made only of
	 * commas splits to nothing and leaves its slot null.
	 */
	public void parseImageUrls(JSONArray data) {
		try {

			imageUrls = new String[data.length()];
			List<BannerItem> bannerItems = new ArrayList<BannerItem>();
			for (int ii = 0; ii < data.length(); ii++) {
				BannerItem item = new BannerItem();
				item.setId(data.getJSONObject(ii).getInt("id"));
				item.setMtid(data.getJSONObject(ii).getInt("mtid"));
				bannerItems.add(item);
				String[] urls = data.getJSONObject(ii).getString("imgurl")
						.split(",");
				if (urls.length > 0) {
					imageUrls[ii] = imageBaseUrl + urls[0];
				}
			}

			// The results are handed over through static fields of Viwepager. When parsing throws,
			// these lines are skipped and the fields keep their earlier values.
			Viwepager.items = bannerItems;
			Viwepager.imageUrls = imageUrls;

		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs after every parse, including the cached one onCreate triggers before its own
			// initViews call. Each run sets the content view again and rebinds all views and
			// listeners.
			initViews();
		}
	}

	public void loadBanner() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		CommentApi.requestJson(AppSettings.baseUrl + "api/GetBanner", this, params,
				aq, new MainImagesCallback(this));
	}

	public void showTypeEntries(JSONArray typeViews) {
		for (int i = 0; i < typeViews.length(); i++) {
			try {
				String title = typeViews.getJSONObject(i).getString("name");
				String imageUrl = imageBaseUrl
						+ typeViews.getJSONObject(i).getString("imgurl");
				Integer id = typeViews.getJSONObject(i).getInt("id");
				// Entries 0–2 fill the first, third and fifth slots with an image tagged by its
				// plain URL and a title. Entry 3 is not drawn: its id becomes typeId, is put into
				// the editor under lastTypeId, and loads the top news. Later entries are ignored.
				switch (i) {
				case 0:
					ImageView firstImage = (ImageView) findViewById(R.id.main_first_img);
					firstImage.setTag(imageUrl);
					AppSettings.imageLoader.displayImage(imageUrl, firstImage);
					aq.id(R.id.main_first_title).getTextView().setText(title);
					break;
				case 1:
					ImageView thirdImage = (ImageView) findViewById(R.id.main_third_img);
					thirdImage.setTag(imageUrl);
					AppSettings.imageLoader.displayImage(imageUrl, thirdImage);
					aq.id(R.id.main_third_title).getTextView().setText(title);
					break;
				case 2:
					ImageView fifthImage = (ImageView) findViewById(R.id.main_fifth_img);
					fifthImage.setTag(imageUrl);
					AppSettings.imageLoader.displayImage(imageUrl, fifthImage);
					aq.id(R.id.main_fifth_title).getTextView().setText(title);
					break;
				case 3:
					typeId = id;
					editor.putInt("lastTypeId", id);
					loadCachedTopNews();
					loadTopNews();
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public void loadCachedBanners() {
		String imgJSON = prefs.getString("main_imageUrls", "");
		if (!imgJSON.isEmpty()) {
			JSONArray jsonData;
			try {
				jsonData = new JSONArray(imgJSON);
				parseImageUrls(jsonData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public void loadNewsTypes() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		CommentApi.requestJson(AppSettings.baseUrl + "api/GetNewsType", this, params,
				aq, new MainTypesCallback(this));
	}

	public void loadCachedTypes() {
		String rawTypes = prefs.getString("types", "");
		if (!rawTypes.isEmpty()) {
			JSONArray jsonData;
			try {
				jsonData = new JSONArray(rawTypes);
				showTypeEntries(jsonData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the CountrysideActivity launch from main_eight_btn. With result code
		// 1, the returned intent is reused with its extras to open RecommendActivity.
		if (requestCode == 1 && resultCode == 1) {
			data.setClass(this, RecommendActivity.class);
			startActivity(data);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.main_first_btn:
			intent.setClass(this, ListActivity.class);
			startActivity(intent);
			break;
		case R.id.bottom_bar_search:
			intent.setClass(this, TodayActivity.class);
			startActivity(intent);
			break;
		case R.id.main_sharp_btn:
			intent.setClass(this, DetailedActivity.class);
			intent.putExtra("newsid", topNewsId);
			intent.putExtra("newstime", topNewsTime);
			startActivity(intent);
			break;
		case R.id.main_second_img:
			intent.setClass(this, DetailedActivity.class);
			intent.putExtra("newsid", secondNewsId);
			intent.putExtra("newstime", secondNewsTime);
			startActivity(intent);
			break;
		case R.id.main_more_btn:
			intent.setClass(this, ListActivity.class);
			startActivity(intent);
			break;

		case R.id.main_fourth_title:
			intent.putExtra("type", "mid");
			intent.setClass(this, ListActivity.class);
			startActivity(intent);
			break;

		case R.id.main_six_btn:
			intent.putExtra("type", "right");
			intent.setClass(this, ListActivity.class);
			startActivity(intent);
			break;

		case R.id.main_eight_btn:
			intent.putExtra("lastTypeId", typeId);
			intent.setClass(this, CountrysideActivity.class);
			// Request code 1 here is the one onActivityResult checks.
			startActivityForResult(intent, 1);
			break;
		case R.id.main_second_btn:
			intent.setClass(this, AboutActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// imageBaseUrl is read before any cached JSON is parsed, because banner and image URLs are
		// built from it.
		prefs = getSharedPreferences("setting", MODE_PRIVATE);
		imageBaseUrl = prefs.getString("imgurl", "");
		screenWidth = prefs.getInt("width", 0);
		screenHeight = prefs.getInt("height", 0);
		editor = prefs.edit();
		AppSettings.init(this);
		loadConfig();
		loadCachedBanners();
		loadBanner();
		initViews();
	}
}
