package com.welmetor.ksvolunteer.http.asynchttpclient;

/**
 * 请求参数（loopj android-async-http）
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
