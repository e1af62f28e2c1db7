// 替身：ShareSDK 的 PlatformDb（平台授权后保存的账号信息）
package cn.sharesdk.framework;

public class PlatformDb {

	/** 平台账号 id，没有授权时为 null */
	String userId;

	public String getUserId() {
		return userId;
	}
}
