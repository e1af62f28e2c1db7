// 替身：ShareSDK 的 QZone（QQ 空间平台，应用用它做 QQ 登录）
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

	public static final String NAME = "QZone";

	@Override
	public String getName() {
		return NAME;
	}
}
