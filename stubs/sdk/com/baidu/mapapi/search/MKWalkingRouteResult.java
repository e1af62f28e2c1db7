// 替身：百度地图 SDK 的 MKWalkingRouteResult（步行路线检索结果：起点和一个方案）
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {

	private MKPlanNode start;
	private MKRoutePlan plan;

	MKWalkingRouteResult(MKPlanNode start, MKRoutePlan plan) {
		this.start = start;
		this.plan = plan;
	}

	public MKPlanNode getStart() {
		return start;
	}

	public MKRoutePlan getPlan(int index) {
		if (index != 0) {
			throw new IndexOutOfBoundsException("plan " + index);
		}
		return plan;
	}
}
