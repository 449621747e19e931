/*
 * Tests the recommendation screen for a travel item: its text fields, web description, image pager
 * with dot indicator, the result codes of its two end buttons, comment paging, and posting a
 * comment with a captcha. open writes the image base, builds the screen with an id extra and waits
 * until both the comment adapter and the pager exist. loadCaptcha fetches the captcha page over
 * HTTP, stores its cookie, reports the page as finished and returns the code read from the page,
 * so posts can be tried with a right and a wrong code.
 */
package com.sytevik.yntd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytevik.yntd.util.CommentApi;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * The image base is written before the screen is built, so the web content and image URLs use
	 * it.
	 */
	private static RecommendActivity open(int id) {
		StubServerRule.prefs().edit().putString("imgurl", "http://img.test/").commit();
		Intent intent = new Intent();
		intent.putExtra("id", id);
		RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class, intent).setup().get();
		// Both objects exist only after replies have come in, so later checks see loaded data.
		StubServerRule.waitFor(() -> recommend.commentAdapter != null && recommend.findViewById(R.id.vp) != null);
		return recommend;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int visibility(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	/** Does what the captcha WebView would: loads the page, keeps its cookie, finishes. */
	private static String loadCaptcha(RecommendActivity recommend) throws IOException {
		// A Robolectric WebView loads nothing, so the URL it was asked to load is fetched here
		// with HttpURLConnection.
		WebView web = (WebView) recommend.findViewById(R.id.webcaptcha);
		String url = shadowOf(web).getLastLoadedUrl();
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		String html = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The Set-Cookie value from the reply is stored in the CookieManager under the page URL.
		CookieManager.getInstance().setCookie(url, connection.getHeaderField("Set-Cookie"));
		// On a device the WebView itself makes the cookie sync manager available.
		CookieSyncManager.createInstance(recommend);
		// Calls the screen's own WebViewClient as a finished load would; after this the test
		// expects CommentApi.cookie to start with the session name.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		// With the DOTALL flag the pattern spans the whole page and is replaced by the four word
		// characters inside the element with id code.
		return html.replaceAll("(?s).*<b id=\"code\">(\\w{4})</b>.*", "$1");
	}

	@Test
	public void travelItemShowsItsDetailsImagesAndResults() {
		RecommendActivity recommend = open(201);
		assertEquals("古镇一日游", text(recommend, R.id.tv_jj));
		assertEquals("乡村路1号", text(recommend, R.id.tv_ch));
		assertEquals("门票9折", text(recommend, R.id.tv_yh));
		assertEquals("古镇风光", text(recommend, R.id.tv_td));
		WebView web = (WebView) recommend.findViewById(R.id.webcontent);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("src=\"http://img.test/travel/201-1.png\""));
		assertTrue(StubServerRule.prefs().getString("travel201", "").contains("古镇一日游"));

		ViewPager pager = (ViewPager) recommend.findViewById(R.id.vp);
		ViewGroup dots = (ViewGroup) recommend.findViewById(R.id.dotslayot);
		// Item 201 has three images, so three pages and three dots; moving to page 1 gives dot 1
		// the focus drawable and dot 0 the unfocus one.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		pager.setCurrentItem(1);
		assertEquals(R.drawable.indicate_focus, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.indicate_unfocus, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

		// tv_tuijian ends the screen with result 9 and tv_buruhui with result 8; the countryside
		// test feeds 9 back.
		recommend.findViewById(R.id.tv_tuijian).performClick();
		assertEquals(9, shadowOf(recommend).getResultCode());
		assertTrue(recommend.isFinishing());

		RecommendActivity other = open(202);
		assertEquals("梯田一日游", text(other, R.id.tv_jj));
		// Item 202 has two images, so its pager has two pages.
		assertEquals(2, ((ViewPager) other.findViewById(R.id.vp)).getAdapter().getCount());
		assertEquals(MainActivity.class.getName(), StubServerRule.nextScreen(other, R.id.linear_main));
		assertEquals(ListActivity.class.getName(), StubServerRule.nextScreen(other, R.id.linear_list));
		other.findViewById(R.id.tv_buruhui).performClick();
		assertEquals(8, shadowOf(other).getResultCode());
		assertTrue(other.isFinishing());
	}

	@Test
	public void commentsPageForwardAndBackWithinBounds() {
		RecommendActivity recommend = open(201);
		// Page 1 of item 201 holds three comments; the first row shows the name and address joined
		// by a tab, and its reply text after a label.
		assertEquals(3, recommend.commentAdapter.getCount());
		View first = recommend.commentAdapter.getView(0, null, recommend.commentList);
		assertEquals("游客1\t110.52.*.1", ((TextView) first.findViewById(R.id.username_input)).getText().toString());
		assertEquals("回复：谢谢支持", ((TextView) first.findViewById(R.id.user_back_content)).getText().toString());
		// Passing the first row as the view to reuse checks that a comment with no reply gets an
		// empty reply text, not the first row's.
		View second = recommend.commentAdapter.getView(1, first, recommend.commentList);
		assertEquals("", ((TextView) second.findViewById(R.id.user_back_content)).getText().toString());
		// On page 1 the back control is hidden and the forward one shown.
		assertEquals(View.GONE, visibility(recommend, R.id.page_up));
		assertEquals(View.VISIBLE, visibility(recommend, R.id.page_down));

		// Page 2 holds one comment and hides the forward control; another next click leaves page
		// at 2, just as a pre click on page 1 leaves it at 1.
		recommend.findViewById(R.id.next_page).performClick();
		StubServerRule.waitFor(() -> recommend.commentAdapter.getCount() == 1);
		assertEquals(2, recommend.page);
		assertEquals(View.VISIBLE, visibility(recommend, R.id.page_up));
		assertEquals(View.GONE, visibility(recommend, R.id.page_down));
		recommend.findViewById(R.id.next_page).performClick();
		assertEquals(2, recommend.page);

		recommend.findViewById(R.id.pre_page).performClick();
		StubServerRule.waitFor(() -> recommend.commentAdapter.getCount() == 3);
		assertEquals(1, recommend.page);
		recommend.findViewById(R.id.pre_page).performClick();
		assertEquals(1, recommend.page);
	}

	/**
	 * Fills the name, content and code inputs and clicks the post button; each check below reads
	 * the latest toast.
	 */
	private static void post(RecommendActivity recommend, String username, String content, String code) {
		recommend.usernameInput.setText(username);
		recommend.contentInput.setText(content);
		recommend.captchaInput.setText(code);
		recommend.findViewById(R.id.new_comment_but).performClick();
	}

	@Test
	public void postingChecksTheFormAndStoresACommentOnlyWithTheRightCode() throws IOException {
		RecommendActivity recommend = open(202);
		String code = loadCaptcha(recommend);
		assertTrue(CommentApi.cookie.startsWith("STUBSESSION="));

		// A one-character name, then two-character content, then a two-character code each give
		// their own limit toast; a wrong four-character code gets the server's error message.
		post(recommend, "甲", "这里的梯田非常壮观值得一看", code);
		assertEquals(recommend.getString(R.string.username_limit), ShadowToast.getTextOfLatestToast());
		post(recommend, "游客甲", "很好", code);
		assertEquals(recommend.getString(R.string.comment_content_limit), ShadowToast.getTextOfLatestToast());
		post(recommend, "游客甲", "这里的梯田非常壮观值得一看", "AB");
		assertEquals(recommend.getString(R.string.ident_input_limit), ShadowToast.getTextOfLatestToast());
		post(recommend, "游客甲", "这里的梯田非常壮观值得一看", "0000");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		// A post with the right code clears the name and code inputs, and reloading the comments
		// shows it as item 202's only comment.
		post(recommend, "游客甲", "这里的梯田非常壮观值得一看", code);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(recommend, R.id.username_input));
		assertEquals("", text(recommend, R.id.ident_input));
		recommend.loadComments();
		StubServerRule.waitFor(() -> recommend.commentAdapter.getCount() == 1);
		assertEquals("这里的梯田非常壮观值得一看", recommend.commentAdapter.getItem(0).content);

		// Cancel reloads the captcha WebView once.
		recommend.findViewById(R.id.cancel_comment).performClick();
		assertEquals(1, shadowOf((WebView) recommend.findViewById(R.id.webcaptcha)).getReloadInvocations());

		// With the server down, the same post gives the connection failure toast.
		stub.stopServer();
		post(recommend, "游客甲", "这里的梯田非常壮观值得一看", code);
		assertEquals("连接网络失败，请检查网络", ShadowToast.getTextOfLatestToast());
	}
}
