/*
 * Static wrapper over one shared AsyncHttpClient. It prefixes every relative path with
 * HttpConfig.BASE_HTTP_URL and sends a GET or POST asynchronously, with results going to the given
 * JSON handler.
 */
package com.welmetor.ksvolunteer.http;

import com.loopj.android.http.AsyncHttpClient;
import com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler;
import com.welmetor.ksvolunteer.http.asynchttpclient.RequestParams;

/**
 * 网络请求：在 HttpConfig.BASE_HTTP_URL 之后拼接接口地址
 */
public class HttpClient {

	/**
	 * A single instance serves every call made through this class.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void post(String url, RequestParams params,
			JsonHttpResponseHandler responseHandler) {
		client.post(HttpConfig.BASE_HTTP_URL + url, params, responseHandler);
	}

	public static void get(String url, RequestParams params,
			JsonHttpResponseHandler responseHandler) {
		client.get(HttpConfig.BASE_HTTP_URL + url, params, responseHandler);
	}
}
