// 替身：百度地图 SDK 的 PopupClickListener（点击弹出泡泡的回调）
package com.baidu.mapapi.map;

public interface PopupClickListener {

	public void onClickedPopup(int index);
}
