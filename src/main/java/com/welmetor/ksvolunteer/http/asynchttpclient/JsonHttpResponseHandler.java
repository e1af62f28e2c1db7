/*
 * Redirects loopj's failure callback for non-JSON response text into the Throwable/JSONArray
 * failure overload with a null array, so subclasses deal with failures in one method.
 */
package com.welmetor.ksvolunteer.http.asynchttpclient;

import org.apache.http.Header;
import org.json.JSONArray;

/**
 * JSON 请求回调（loopj android-async-http）；每一种请求失败（连接不上、超时、服务器出错）都交给
 * onFailure(int, Throwable, JSONArray)，界面在那里关闭进度框并提示
 */
public class JsonHttpResponseHandler extends
		com.loopj.android.http.JsonHttpResponseHandler {

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		onFailure(statusCode, throwable, (JSONArray) null);
	}
}
