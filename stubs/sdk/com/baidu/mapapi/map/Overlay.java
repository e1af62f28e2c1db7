// 替身：百度地图 SDK 的 Overlay（地图图层基类）。MapView 绘制时调用 draw，点击地图时调用 onTap
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Overlay {

	/** 在地图上画出本图层 */
	void draw(Canvas canvas, MapView mapView) {
	}

	/** 点击地图上的 pt，本图层处理了就返回 true */
	boolean onTap(GeoPoint pt, MapView mapView) {
		return false;
	}

	/** 从起点到终点画一条线（路线图层用） */
	static void drawLine(Canvas canvas, MapView mapView, GeoPoint start, GeoPoint end, int color) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStrokeWidth(6);
		Point s = mapView.toPixels(start);
		Point e = mapView.toPixels(end);
		canvas.drawLine(s.x, s.y, e.x, e.y, paint);
	}
}
