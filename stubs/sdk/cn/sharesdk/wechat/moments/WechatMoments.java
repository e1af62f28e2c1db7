// 替身：ShareSDK 的 WechatMoments（微信朋友圈平台）
package cn.sharesdk.wechat.moments;

import android.graphics.Bitmap;
import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	/** 朋友圈分享参数 */
	public static class ShareParams extends Platform.ShareParams {
		public int shareType;
		public String title;
		public String url;
		public Bitmap imageData;
	}

	@Override
	public String getName() {
		return NAME;
	}
}
