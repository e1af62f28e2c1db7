// 替身：ShareSDK 的 ShareSDK（入口：初始化、按名字取平台）。每个平台只有一个实例，授权信息随实例保存
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	private static Map<String, Platform> platforms = new HashMap<String, Platform>();
	private static boolean shareComplete;

	/**
	 * Empty in this stub, whereas ShareSDK's initSDK loads the app's SDK configuration.
	 */
	public static void initSDK(Context context) {
	}

	public static synchronized Platform getPlatform(Context context, String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo();
			} else if (QZone.NAME.equals(name)) {
				platform = new QZone();
			} else if (Wechat.NAME.equals(name)) {
				platform = new Wechat();
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments();
			} else {
				return null;
			}
			platforms.put(name, platform);
		}
		return platform;
	}

	/** 只供测试：之后的分享报告完成（true）还是出错（false，默认） */
	public static void setShareResultForTest(boolean complete) {
		shareComplete = complete;
	}

	static boolean isShareComplete() {
		return shareComplete;
	}
}
