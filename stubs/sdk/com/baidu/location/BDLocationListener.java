// 替身：百度定位 SDK 的 BDLocationListener（接收定位结果的回调）
package com.baidu.location;

public interface BDLocationListener {

	public void onReceiveLocation(BDLocation location);

	public void onReceivePoi(BDLocation poiLocation);
}
