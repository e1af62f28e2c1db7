// 替身：百度地图 SDK 的 BMapManager（地图引擎管理）。替身的地图不联网、不校验授权，初始化什么也不做
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean init(String strKey, MKGeneralListener listener) {
		return true;
	}
}
