// 替身：ShareSDK 的 Wechat（微信好友平台）
package cn.sharesdk.wechat.friends;

import android.graphics.Bitmap;
import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	/** 微信分享参数 */
	public static class ShareParams extends Platform.ShareParams {
		public int shareType;
		public String title;
		public String text;
		public String url;
		public Bitmap imageData;
	}

	@Override
	public String getName() {
		return NAME;
	}
}
