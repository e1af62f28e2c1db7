// 替身：百度地图 SDK 的 LocationData（“我的位置”图层显示的位置数据）
package com.baidu.mapapi.map;

public class LocationData {

	public double latitude;
	public double longitude;
	/** 精度（米） */
	public float accuracy;
	/** 方向 */
	public float direction;
}
