// 替身：百度地图 SDK 的 MKGeneralListener（网络状态、授权结果的回调）
package com.baidu.mapapi;

public interface MKGeneralListener {

	public void onGetNetworkState(int iError);

	public void onGetPermissionState(int iError);
}
