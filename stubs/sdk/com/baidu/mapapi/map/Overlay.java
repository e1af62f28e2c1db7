// 替身：百度地图 SDK 的 Overlay（地图图层基类）。MapView 绘制时调用 draw，点击地图时调用 onTap
package com.baidu.mapapi.map;

import android.graphics.Canvas;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Overlay {

	/** 在地图上画出本图层 */
	void draw(Canvas canvas, MapView mapView) {
	}

	/** 点击地图上的 pt，本图层处理了就返回 true */
	boolean onTap(GeoPoint pt, MapView mapView) {
		return false;
	}
}
