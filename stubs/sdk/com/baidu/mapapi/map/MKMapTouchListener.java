// 替身：百度地图 SDK 的 MKMapTouchListener（点击地图空白处的回调；替身的 MapView 只报告单击）
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public interface MKMapTouchListener {

	public void onMapClick(GeoPoint point);

	public void onMapDoubleClick(GeoPoint point);

	public void onMapLongClick(GeoPoint point);
}
