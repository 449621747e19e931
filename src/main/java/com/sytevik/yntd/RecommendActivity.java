/*
 * Detail screen for one recommended item, with paged comments. onCreate reads the id extra, draws
 * any copy cached under travel plus that id, then requests GetNewsContent.
 * RecommendContentCallback caches that reply, redraws through fillNewsFromJson and starts
 * loadComments, whose callback builds a new CommentAdapter for each page. initViews re-inflates
 * the layout and can run twice per open, once from cache and once from the network; every view
 * field and click listener is set only there. Posting a comment passes length checks in onClick
 * and uses a captcha page whose cookie CookieWebViewClient captures.
 */
package com.sytevik.yntd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.sytevik.yntd.layout.Viwepager2;
import com.sytevik.yntd.setting.AppSettings;
import com.sytevik.yntd.util.CommentApi;
import com.sytevik.yntd.util.DensityHelper;
import com.sytevik.yntd.util.KeyboardResizer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendActivity extends BaseActivity implements
		View.OnClickListener {

	private String[] imageUrls;
	CommentAdapter commentAdapter;
	ListView commentList;

	EditText usernameInput;
	EditText contentInput;
	EditText captchaInput;
	private WebView contentWebView;
	private WebView captchaWebView;

	private SharedPreferences prefs;
	SharedPreferences.Editor editor;

	private TextView likeView;
	private TextView dislikeView;

	RecommendNews news = new RecommendNews(this);
	/**
	 * Current comment page, starting at 1; the paging buttons keep it at 1 or more.
	 */
	int page = 1;
	/**
	 * Set from each comment reply's status: true unless the status equals "False".
	 */
	Boolean hasMore = false;

	// 将json内容填入RecommendNews对象
	final void fillNewsFromJson(JSONObject jsonObject) {

		// Any missing key throws before initViews, so the screen keeps its previous state while
		// news may hold a mix of old and new fields.
		try {
			news.newsId = jsonObject.getInt("id");
			news.name = jsonObject.getString("name");
			news.address = jsonObject.getString("address");
			news.discount = jsonObject.getString("discount");
			news.feature = jsonObject.getString("feature");
			news.content = jsonObject.getString("content");

			// imgurl holds comma-separated paths, and each gets the cached base URL prefixed; with
			// base B and "a.jpg,b.jpg" the result is Ba.jpg and Bb.jpg.
			String[] imagePaths = jsonObject.getString("imgurl").split(",");
			imageUrls = new String[imagePaths.length];
			for (int i = 0; i < imagePaths.length; i++) {
				imageUrls[i] = prefs.getString("imgurl", "") + imagePaths[i];
			}

			// Stored statically before initViews re-inflates the layout that holds the view pager.
			Viwepager2.imageUrls = imageUrls;
			initViews();

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void initViews() {
		// Replaces the whole content view, so every view reference and listener below is looked up
		// or registered again on each call.
		setContentView(R.layout.activity_recommend);

		KeyboardResizer.attach(this);

		usernameInput = (EditText) findViewById(R.id.username_input);
		contentInput = (EditText) findViewById(R.id.comment_content_input);
		captchaInput = (EditText) findViewById(R.id.ident_input);

		aq.id(R.id.btn_return).clicked(RecommendActivity.this);
		aq.id(R.id.cancel_comment).clicked(RecommendActivity.this);
		aq.id(R.id.new_comment_but).clicked(RecommendActivity.this);

		captchaWebView = (WebView) findViewById(R.id.webcaptcha);
		captchaWebView.setHorizontalScrollBarEnabled(false);
		captchaWebView.getSettings().setBuiltInZoomControls(true);
		captchaWebView.getSettings().setJavaScriptEnabled(true);

		// Session cookies are dropped before loading the captcha, so the captcha page starts a new
		// session.
		CookieManager.getInstance().removeSessionCookie();
		captchaWebView.loadUrl(AppSettings.baseUrl + "api/GetVerificationCode");
		captchaWebView.setWebViewClient(new CookieWebViewClient(this));

		commentList = (ListView) findViewById(R.id.comment_list);

		likeView = (TextView) findViewById(R.id.tv_tuijian);
		dislikeView = (TextView) findViewById(R.id.tv_buruhui);
		applyTabStyles();

		contentWebView = (WebView) findViewById(R.id.webcontent);
		contentWebView.getSettings().setBuiltInZoomControls(true);
		contentWebView.getSettings().setJavaScriptEnabled(true);
		contentWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// From here aq is a new AQuery on this activity; RecommendCommentsCallback replaces it
		// again after the comment rows have recycled it.
		aq = new AQuery(this);
		aq.id(R.id.btn_return).clicked(RecommendActivity.this);
		aq.id(R.id.linear_main).clicked(RecommendActivity.this);
		aq.id(R.id.linear_list).clicked(RecommendActivity.this);
		aq.id(R.id.tv_tuijian).clicked(RecommendActivity.this);
		aq.id(R.id.tv_buruhui).clicked(RecommendActivity.this);
		aq.id(R.id.next_page).clicked(RecommendActivity.this);
		aq.id(R.id.pre_page).clicked(RecommendActivity.this);

		// Stored status bar height in pixels, or 0 when absent. On KitKat and later the header
		// grows by it and is padded down by it under the translucent bars.
		int statusBarHeight = prefs.getInt("status_bar_height", 0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View linearLayout = findViewById(R.id.ll_linear);
			aq.id(R.id.ll_linear).height(DensityHelper.pxToDip(this, statusBarHeight) + 40);
			linearLayout.setPadding(0, statusBarHeight, 0, 0);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		// The pager and fragment area keep a 16:9 ratio in pixels using integer division; for
		// example, width 1080 gives 607, and a missing width gives 0.
		int viewHeight = screenWidth * 9 / 16;
		aq.id(R.id.viewpager).height(viewHeight, false);
		aq.id(R.id.fragment_container).height(viewHeight, false);
		aq.id(R.id.tv_jj).text(news.name);
		aq.id(R.id.tv_ch).text(news.address);
		aq.id(R.id.tv_yh).text(news.discount);
		aq.id(R.id.tv_td).text(news.feature);
		// Every src=" in the HTML gets the cached image base inserted, so src="p.jpg" becomes
		// src="Bp.jpg" for base B; other quote styles are left unchanged.
		contentWebView
				.loadDataWithBaseURL(
						null,
						news.content.replace("src=\"",
								"src=\"" + prefs.getString("imgurl", "")),
						"text/html", "utf-8", null);
	}

	private void loadNewsContent() {
		// Comment loading starts from this reply's callback, not from the cached copy.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", news.newsId);
		CommentApi.requestJson(AppSettings.baseUrl + "api/GetNewsContent", this,
				params, aq, new RecommendContentCallback(this));
	}

	private void loadCachedNews() {
		// The key matches the one RecommendContentCallback writes; an empty string means no cache,
		// and nothing is drawn until the network reply.
		String newsString = prefs.getString("travel" + news.newsId, "");
		if (!newsString.isEmpty()) {
			try {
				JSONObject jsonObject = new JSONObject(newsString);
				fillNewsFromJson(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	final void loadComments() {
		// Requests the current page for this item; RecommendCommentsCallback swaps in a fresh
		// adapter and updates hasMore and the paging controls.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tid", news.newsId);
		params.put("page", page);
		CommentApi.requestJson(AppSettings.baseUrl + "api/GetComment",
				this, params, aq, new RecommendCommentsCallback(this));
	}

	private void submitComment() {
		Map<String, Object> params = new HashMap<String, Object>();
		// tid comes from the launch intent's id extra, the same value onCreate put into
		// news.newsId.
		params.put("tid", getIntent().getIntExtra("id", 0));
		params.put("username", usernameInput.getText());
		params.put("content", contentInput.getText());
		params.put("yzm", captchaInput.getText());
		CommentApi.addComment(params, this,
				new RecommendSubmitCallback(this));
	}

	public void applyTabStyles() {
		// 设置单选组按钮不同状态
		likeView.setBackground(getResources().getDrawable(
				R.drawable.like_selector));
		likeView.setTextColor(getResources().getColor(R.color.middle_grey));

		dislikeView.setBackground(getResources().getDrawable(
				R.drawable.dislike_selector));
		dislikeView.setTextColor(getResources().getColor(R.color.light_grey));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		// 换一张验证码
		case R.id.cancel_comment:
			captchaWebView.reload();
			break;

		// 点击发表评论
		case R.id.new_comment_but:
			// Username must be 2 to 10 characters, content 10 to 200 and captcha exactly 4. The
			// checks run in that order and only the first failure is shown, so a one-letter name
			// stops here even if the content is also too short.
			if (2 > usernameInput.getText().length()
					|| 10 < usernameInput.getText().length()) {
				Toast.makeText(RecommendActivity.this,
						getResources().getString(R.string.username_limit),
						Toast.LENGTH_SHORT).show();
			} else if (10 > contentInput.getText().length()
					|| 200 < contentInput.getText().length()) {
				Toast.makeText(RecommendActivity.this,
						getResources().getString(R.string.comment_content_limit),
						Toast.LENGTH_SHORT).show();
			} else if (4 != captchaInput.getText().length()) {
				Toast.makeText(RecommendActivity.this,
						getResources().getString(R.string.ident_input_limit),
						Toast.LENGTH_SHORT).show();
			} else {
				submitComment();
			}
			break;

		// 推荐
		case R.id.tv_tuijian:
			// Result 9 is the code TodayActivity.onActivityResult acts on; 8 is returned for the
			// other choice.
			this.setResult(9);
			this.finish();
			break;

		// 不推荐
		case R.id.tv_buruhui:
			this.setResult(8);
			this.finish();
			break;

		// 主页
		case R.id.linear_main:
			intent = new Intent();
			intent.setClass(RecommendActivity.this, MainActivity.class);
			startActivity(intent);
			break;

		// 列表
		case R.id.linear_list:
			intent = new Intent();
			intent.setClass(RecommendActivity.this, ListActivity.class);
			startActivity(intent);
			break;

		// 点击查看评论下一页
		case R.id.next_page:
			// Goes to the next page only when the last reply reported more; the previous page is
			// allowed only above page 1, so page never drops below 1.
			if (hasMore) {
				page++;
				loadComments();
			}
			break;

		// 点击查看评论上一页
		case R.id.pre_page:
			if (1 != page) {
				page--;
				loadComments();
			}
			break;

		// 返回
		case R.id.btn_return:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screen size comes from the setting preferences, is 0 if never stored, and feeds the 16:9
		// pager height.
		prefs = getSharedPreferences("setting", Context.MODE_PRIVATE);
		screenWidth = prefs.getInt("width", 0);
		screenHeight = prefs.getInt("height", 0);
		editor = prefs.edit();
		// This layout shows while data loads; no listeners or view fields are set until initViews
		// runs.
		setContentView(R.layout.activity_recommend);
		KeyboardResizer.attach(this);

		// Is 0 when the extra is missing; it keys both the cache and the requests.
		news.newsId = getIntent().getIntExtra("id", 0);
		loadCachedNews();
		// Requested even when the cache already drew the screen, so fresh content redraws it and
		// loads comments.
		loadNewsContent();
	}

}
