// 替身：百度地图 SDK 的 RouteOverlay（驾车、步行路线图层）。保存路线，从起点到终点画一条线
package com.baidu.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends Overlay {

	private MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute route) {
		this.route = route;
	}

	public int getLatSpanE6() {
		return route == null ? 0 : Math.abs(route.getStart().getLatitudeE6() - route.getEnd().getLatitudeE6());
	}

	public int getLonSpanE6() {
		return route == null ? 0 : Math.abs(route.getStart().getLongitudeE6() - route.getEnd().getLongitudeE6());
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		if (route != null) {
			drawLine(canvas, mapView, route.getStart(), route.getEnd(), Color.rgb(0x2E, 0x7D, 0x32));
		}
	}
}
