// 替身：百度地图 SDK 的 MKPlanNode（路线检索的起点或终点）
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPlanNode {

	/** 节点坐标 */
	public GeoPoint pt;
}
