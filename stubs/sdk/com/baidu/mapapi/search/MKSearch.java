// 替身：百度地图 SDK 的 MKSearch（路线检索服务）。由给定的起点、终点两个节点算出一条路线
// （起点到终点，带距离），做成一个方案的结果，经主线程 Handler 报告给 MKSearchListener；
// 节点没有坐标时报告“未找到结果”（100）。
package com.baidu.mapapi.search;

import java.util.Collections;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;

public class MKSearch {

	/** 未找到结果 */
	private static final int ERROR_RESULT_NOT_FOUND = 100;

	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	/**
	 * City arguments here and in the driving and walking searches are ignored; Baidu's service
	 * uses a city to resolve nodes given by name, whereas this stub needs each node's coordinates.
	 */
	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		MKRoute route = route(start, end);
		final MKTransitRouteResult res = route == null ? null : new MKTransitRouteResult(start,
				Collections.singletonList(new MKTransitRoutePlan(route,
						String.format("全程约%.1f公里", route.getDistance() / 1000.0))));
		post(new Runnable() {
			@Override
			public void run() {
				listener.onGetTransitRouteResult(res, res == null ? ERROR_RESULT_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		MKRoute route = route(start, end);
		final MKDrivingRouteResult res = route == null ? null : new MKDrivingRouteResult(start, new MKRoutePlan(route));
		post(new Runnable() {
			@Override
			public void run() {
				listener.onGetDrivingRouteResult(res, res == null ? ERROR_RESULT_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		MKRoute route = route(start, end);
		final MKWalkingRouteResult res = route == null ? null : new MKWalkingRouteResult(start, new MKRoutePlan(route));
		post(new Runnable() {
			@Override
			public void run() {
				listener.onGetWalkingRouteResult(res, res == null ? ERROR_RESULT_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	/** 两个节点都有坐标时给出起点到终点的路线，否则 null */
	private static MKRoute route(MKPlanNode start, MKPlanNode end) {
		if (start == null || end == null || start.pt == null || end.pt == null) {
			return null;
		}
		return new MKRoute(start.pt, end.pt);
	}

	private void post(Runnable report) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(report);
		}
	}
}
