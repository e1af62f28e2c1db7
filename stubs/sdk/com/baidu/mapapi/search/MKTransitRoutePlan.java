// 替身：百度地图 SDK 的 MKTransitRoutePlan（一个公交方案：路线和方案说明）
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKTransitRoutePlan {

	private MKRoute route;
	private String content;

	MKTransitRoutePlan(MKRoute route, String content) {
		this.route = route;
		this.content = content;
	}

	public GeoPoint getStart() {
		return route.getStart();
	}

	public GeoPoint getEnd() {
		return route.getEnd();
	}

	public String getContent() {
		return content;
	}
}
