// 替身：百度地图 SDK 的 MKBusLineResult（公交线路详情；替身的 MKSearch 不做这种检索，应用只用到这个类型）
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
