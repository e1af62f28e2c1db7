// 替身：ShareSDK 的 SinaWeibo（新浪微博平台）
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	/** 微博分享参数 */
	public static class ShareParams extends Platform.ShareParams {
		public String text;
		public String imagePath;
	}

	@Override
	public String getName() {
		return NAME;
	}
}
