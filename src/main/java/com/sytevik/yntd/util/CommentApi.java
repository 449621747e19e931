package com.sytevik.yntd.util;

import a.a.a.b.f_2;
import a.a.a.h.b.k;
import a.a.a.j.m;

import android.content.Context;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.sytevik.yntd.setting.AppSettings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CommentApi {
	private static k client = new k();
	public static String cookie = null;
	/**
	 * Asynchronous: the reply goes to CommentCallback, which expects the same state/ob/message
	 * reply as addComment.
	 */
	public static void requestJson(String url, Context context, Map<String, Object> params, AQuery aQuery, final ResultCallback resultCallback) {
		com.androidquery.b.a_2.b(true);
		aQuery.ajax(url, params, JSONObject.class, new CommentCallback(resultCallback, context));
	}
	
	/**
	 * Returns only after the reply is read. onResult and the toasts run on the calling thread,
	 * which needs a Looper for Toast.
	 */
	public static void addComment(Map<String, Object> params, Context context, final ResultCallback resultCallback) {
		List nameValuePairs = new LinkedList();
		// tid, username, content and yzm must all be in params. A missing key throws
		// NullPointerException, which no catch below handles.
		nameValuePairs.add(new m("tid", params.get("tid").toString()));
		nameValuePairs.add(new m("username", params.get("username").toString()));
		nameValuePairs.add(new m("content", params.get("content").toString()));
		nameValuePairs.add(new m("yzm", params.get("yzm").toString()));
		try {
			k httpClient = client;
			a.a.a.b.c.k httpPost = new a.a.a.b.c.k(AppSettings.baseUrl + "api/AddComment");
			httpPost.b("Cookie", cookie);
			a.a.a.b.b.a_2 urlEncodedFormEntity = new a.a.a.b.b.a_2(nameValuePairs, "utf-8");
			httpPost.a(urlEncodedFormEntity);
			// Tabs and line breaks are stripped everywhere, including inside string values such as
			// message.
			String result = a.a.a.n.g.c(httpClient.a(httpPost).b()).replace("\t", "").
					replace("\n", "").replace("\r", "");
			JSONObject data = new JSONObject(result);
			if (data != null) {
				if (data.getBoolean("state")) {
	        		// "ob" holds JSON as a string and is parsed again, so result may be an object,
	        		// array, string, number or boolean.
	        		resultCallback.onResult(
	        				(new JSONTokener(data.getString("ob"))).nextValue(), 
	        				data.get("message"));
	        	} else {
	        		Toast.makeText(context, 
    						data.getString("message"), 
    						Toast.LENGTH_SHORT).show();
	        	}
			} else {
				Toast.makeText(context,
						data.getString("连接网络失败，请检查网络"),
						Toast.LENGTH_SHORT).show();
			}			
		} catch (UnsupportedEncodingException e) {
			// These errors are only logged. The caller gets neither a callback nor a toast.
			e.printStackTrace();
		} catch (f_2 e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(context,
					"数据错误",
					Toast.LENGTH_SHORT).show();
		}
	}
}
