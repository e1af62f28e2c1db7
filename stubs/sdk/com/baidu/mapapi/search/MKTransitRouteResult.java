// 替身：百度地图 SDK 的 MKTransitRouteResult（公交路线检索结果：起点和各方案）
package com.baidu.mapapi.search;

import java.util.List;

public class MKTransitRouteResult {

	private MKPlanNode start;
	private List<MKTransitRoutePlan> plans;

	MKTransitRouteResult(MKPlanNode start, List<MKTransitRoutePlan> plans) {
		this.start = start;
		this.plans = plans;
	}

	public MKPlanNode getStart() {
		return start;
	}

	public int getNumPlan() {
		return plans.size();
	}

	public MKTransitRoutePlan getPlan(int index) {
		return plans.get(index);
	}
}
