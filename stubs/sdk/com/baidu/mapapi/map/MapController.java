// 替身：百度地图 SDK 的 MapController（地图控制：中心点、缩放级别）。保存状态并让 MapView 重画
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	private MapView mapView;
	GeoPoint center = new GeoPoint(0, 0);
	/** 缩放级别 3-19，级别加 1 地图放大一倍 */
	float zoom = 12;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/** 替身的 MapView 总是报告单击 */
	public void enableClick(boolean enabled) {
	}

	public void setZoom(float zoomLevel) {
		zoom = Math.max(3, Math.min(19, zoomLevel));
		mapView.invalidate();
	}

	public void setCenter(GeoPoint point) {
		center = point;
		mapView.invalidate();
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	/** 取能在地图视图里放下这个经纬度跨度（微度）的最大级别 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		if (mapView.getWidth() == 0 || mapView.getHeight() == 0) {
			return;
		}
		double pixelsPerE6 = Math.min(mapView.getWidth() / (double) Math.max(lonSpanE6, 1),
				mapView.getHeight() / (double) Math.max(latSpanE6, 1));
		setZoom((float) Math.floor(Math.log(pixelsPerE6 * MapView.E6_PER_WORLD / MapView.TILE) / Math.log(2)));
	}
}
