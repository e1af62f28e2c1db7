// 替身：百度地图 SDK 的 MKRoutePlan（驾车、步行的一个方案，含一条路线）
package com.baidu.mapapi.search;

public class MKRoutePlan {

	private MKRoute route;

	MKRoutePlan(MKRoute route) {
		this.route = route;
	}

	public MKRoute getRoute(int index) {
		if (index != 0) {
			throw new IndexOutOfBoundsException("route " + index);
		}
		return route;
	}
}
