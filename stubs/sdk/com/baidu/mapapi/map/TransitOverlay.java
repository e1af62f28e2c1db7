// 替身：百度地图 SDK 的 TransitOverlay（公交方案图层）。保存方案，从起点到终点画一条线
package com.baidu.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;

import com.baidu.mapapi.search.MKTransitRoutePlan;

public class TransitOverlay extends Overlay {

	private MKTransitRoutePlan plan;

	public TransitOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKTransitRoutePlan plan) {
		this.plan = plan;
	}

	public int getLatSpanE6() {
		return plan == null ? 0 : Math.abs(plan.getStart().getLatitudeE6() - plan.getEnd().getLatitudeE6());
	}

	public int getLonSpanE6() {
		return plan == null ? 0 : Math.abs(plan.getStart().getLongitudeE6() - plan.getEnd().getLongitudeE6());
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		if (plan != null) {
			drawLine(canvas, mapView, plan.getStart(), plan.getEnd(), Color.rgb(0x15, 0x65, 0xC0));
		}
	}
}
