// 替身：百度地图 SDK 的 PopupOverlay（弹出泡泡）。showPopup 把泡泡视图放进 MapView，
// 底边中点在坐标点上方 yOffset 像素处；hidePop 把它拿掉。替身不报告点击泡泡
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay {

	private MapView mapView;
	private View popView;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
	}

	public void showPopup(View view, GeoPoint point, int yOffset) {
		hidePop();
		popView = view;
		mapView.addPopView(view, point, yOffset);
	}

	public void hidePop() {
		if (popView != null) {
			mapView.removeView(popView);
			popView = null;
		}
	}
}
