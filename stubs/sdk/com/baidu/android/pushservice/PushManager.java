// 替身：百度云推送 SDK 的 PushManager（这里没有推送服务，启动推送什么也不做）
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
	}
}
