// 替身：百度定位 SDK 的 GeofenceClient（地理围栏；应用只创建它，不调用任何方法）
package com.baidu.location;

import android.content.Context;

public class GeofenceClient {

	public GeofenceClient(Context context) {
	}
}
