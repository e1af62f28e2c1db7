// 替身：百度定位 SDK 的 BDLocation（一次定位的结果：结果码、百度经纬度、地址）
package com.baidu.location;

public class BDLocation {

	/** 结果码：161 网络定位成功，62 定位失败 */
	private int locType;
	private double latitude;
	private double longitude;
	private String addrStr;

	BDLocation(int locType, double latitude, double longitude, String addrStr) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	/** 定位精度（米）：替身的位置来自设置，不带精度 */
	public float getRadius() {
		return 0f;
	}

	/** 方向：替身不带方向 */
	public float getDerect() {
		return 0f;
	}
}
