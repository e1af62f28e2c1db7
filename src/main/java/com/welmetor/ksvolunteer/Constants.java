package com.welmetor.ksvolunteer;

/**
 * 常量
 */
public class Constants {

	/** 地图默认中心点纬度（昆山市中心，百度坐标bd09ll） */
	public static double latitude = 31.39;
	/** 地图默认中心点经度（昆山市中心，百度坐标bd09ll） */
	public static double longitude = 120.99;
}
