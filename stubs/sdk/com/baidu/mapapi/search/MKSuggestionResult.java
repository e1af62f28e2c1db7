// 替身：百度地图 SDK 的 MKSuggestionResult（联想词检索结果；替身的 MKSearch 不做这种检索，应用只用到这个类型）
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
