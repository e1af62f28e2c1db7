// 替身：百度移动统计 SDK 的 SendStrategyEnum（日志发送策略）
package com.baidu.mobstat;

public enum SendStrategyEnum {
	/**
	 * The Baidu SDK also has ONCE_A_DAY and SET_TIME_INTERVAL.
	 */
	APP_START
}
