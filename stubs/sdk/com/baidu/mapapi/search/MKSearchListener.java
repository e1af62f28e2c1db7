// 替身：百度地图 SDK 的 MKSearchListener（检索结果回调；error 为 0 表示成功）
package com.baidu.mapapi.search;

public interface MKSearchListener {

	public void onGetAddrResult(MKAddrInfo res, int error);

	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error);

	public void onGetTransitRouteResult(MKTransitRouteResult res, int error);

	public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error);

	public void onGetPoiResult(MKPoiResult res, int type, int error);

	public void onGetBusDetailResult(MKBusLineResult result, int iError);

	public void onGetSuggestionResult(MKSuggestionResult res, int error);

	public void onGetPoiDetailSearchResult(int type, int iError);

	public void onGetShareUrlResult(MKShareUrlResult result, int type, int error);
}
