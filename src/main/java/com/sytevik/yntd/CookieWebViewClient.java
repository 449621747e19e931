/*
 * Web client for the captcha view: after each page load it copies that URL's cookies into the
 * static CommentApi.cookie and syncs the cookie store, so later CommentApi calls can read the
 * session the captcha page set.
 */
package com.sytevik.yntd;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sytevik.yntd.util.CommentApi;

class CookieWebViewClient extends WebViewClient {

    final RecommendActivity activity;

    CookieWebViewClient(RecommendActivity recommendActivity) {
        this.activity = recommendActivity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs on every finished load, including each captcha reload, so the stored cookie tracks
        // the latest page.
        CommentApi.cookie = CookieManager.getInstance().getCookie(url);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }
}
