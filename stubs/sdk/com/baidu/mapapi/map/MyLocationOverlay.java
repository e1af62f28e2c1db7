// 替身：百度地图 SDK 的 MyLocationOverlay（“我的位置”图层）。保存位置数据并在该处画一个圆点；
// 跟随模式下新位置会移动地图中心；点中圆点时调用 dispatchTap()
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyLocationOverlay extends Overlay {

	public enum LocationMode {
		NORMAL, FOLLOWING
	}

	/** 圆点半径（像素） */
	private static final int RADIUS = 12;

	private MapView mapView;
	private LocationData data;
	private LocationMode mode = LocationMode.NORMAL;

	public MyLocationOverlay(MapView mapView) {
		this.mapView = mapView;
	}

	public void setData(LocationData data) {
		this.data = data;
		if (mode == LocationMode.FOLLOWING && data != null) {
			mapView.getController().animateTo(point());
		}
	}

	/** 替身不带指南针 */
	public void enableCompass() {
	}

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	protected boolean dispatchTap() {
		return false;
	}

	private GeoPoint point() {
		return new GeoPoint((int) (data.latitude * 1E6), (int) (data.longitude * 1E6));
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		// Draws just a fixed blue dot; Baidu's overlay also shows an accuracy circle from the
		// location data.
		if (data != null) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.BLUE);
			Point p = mapView.toPixels(point());
			canvas.drawCircle(p.x, p.y, RADIUS, paint);
		}
	}

	@Override
	boolean onTap(GeoPoint pt, MapView mapView) {
		if (data == null) {
			return false;
		}
		Point tap = mapView.toPixels(pt);
		Point p = mapView.toPixels(point());
		return Math.abs(tap.x - p.x) <= RADIUS && Math.abs(tap.y - p.y) <= RADIUS && dispatchTap();
	}
}
