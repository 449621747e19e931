/*
 * Sends comment requests to the server in two ways. requestJson posts through AQuery
 * asynchronously and leaves parsing to CommentCallback. addComment posts a UTF-8 form on the
 * calling thread with one shared HttpClient and parses the reply itself. In both, a JSON reply
 * with state true passes the parsed ob value and the message to the ResultCallback, while other
 * outcomes show a toast.
 */
package com.sytevik.yntd.util;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import android.content.Context;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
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
	private static DefaultHttpClient client = new DefaultHttpClient();
	/**
	 * Public and static, so one value is shared by all callers. It is sent as the Cookie header on
	 * every addComment post.
	 */
	public static String cookie = null;
	public static void requestJson(String url, Context context, Map<String, Object> params, AQuery aQuery, final ResultCallback resultCallback) {
		AjaxCallback.setReuseHttpClient(true);
		aQuery.ajax(url, params, JSONObject.class, new CommentCallback(resultCallback, context));
	}
	
	public static void addComment(Map<String, Object> params, Context context, final ResultCallback resultCallback) {
		List nameValuePairs = new LinkedList();
		// tid, username, content and yzm must all be in params; a missing key makes toString()
		// throw a NullPointerException, which is not caught here.
		nameValuePairs.add(new BasicNameValuePair("tid", params.get("tid").toString()));
		nameValuePairs.add(new BasicNameValuePair("username", params.get("username").toString()));
		nameValuePairs.add(new BasicNameValuePair("content", params.get("content").toString()));
		nameValuePairs.add(new BasicNameValuePair("yzm", params.get("yzm").toString()));
		try {
			HttpPost httpPost = new HttpPost(AppSettings.baseUrl + "api/AddComment");
			httpPost.addHeader("Cookie", cookie);
			UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairs, "utf-8");
			httpPost.setEntity(urlEncodedFormEntity);
			// Tabs and line breaks are removed from the body before it is parsed as JSON.
			String result = EntityUtils.toString(client.execute(httpPost).getEntity()).replace("\t", "").
					replace("\n", "").replace("\r", "");
			JSONObject data = new JSONObject(result);
			if (data != null) {
				if (data.getBoolean("state")) {
	        		// ob carries JSON text, which nextValue turns into a JSONObject, JSONArray,
	        		// string, number, boolean or JSONObject.NULL.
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
			// Only logged; a failed request (any other IOException) shows the network-failure toast.
			e.printStackTrace();
		} catch (IOException e) {
			// Covers a failed connection or read during execute or toString.
			e.printStackTrace();
			Toast.makeText(context, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			// Thrown for a body that is not a JSON object, or a missing or mistyped state, ob or
			// message.
			e.printStackTrace();
			Toast.makeText(context,
					"数据错误",
					Toast.LENGTH_SHORT).show();
		}
	}
}
