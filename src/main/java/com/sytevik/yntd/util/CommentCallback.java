/*
 * AQuery callback that turns a JSON reply into either a ResultCallback call or a toast. A null
 * object shows the network-failure toast, and state false shows the server's message. If state, ob
 * or message is missing or has the wrong type, a data-error toast is shown.
 */
package com.sytevik.yntd.util;

import android.content.Context;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class CommentCallback extends AjaxCallback<JSONObject> {
	final ResultCallback callback;
	final Context context;
	
	CommentCallback(ResultCallback resultCallback,
			final Context context) {
		this.callback = resultCallback;
		this.context = context;
	}

	@Override
	public void callback(String url, JSONObject object, AjaxStatus status) {	
		if (object != null) {
	        try {
	        	if (object.getBoolean("state")) {
	        		// ob is JSON text; nextValue parses it into whatever value it holds before the
	        		// callback sees it.
	        		callback.onResult(
	        				(new JSONTokener(object.getString("ob"))).nextValue(), 
	        				object.get("message"));
	        	} else {
	        		Toast.makeText(context, 
    						object.getString("message"), 
    						Toast.LENGTH_SHORT).show();
	        	}
	        } catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(context,
						"数据错误",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context,
					"连接网络失败，请检查网络",
					Toast.LENGTH_SHORT).show();
		}
	}
}
