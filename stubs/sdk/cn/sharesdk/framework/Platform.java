// 替身：ShareSDK 的 Platform（第三方登录与分享服务）。showUser 先授权：账号 id 取自系统属性
// ksvolunteer.sharesdk.userid，有则存进 PlatformDb 并报告取用户资料完成（ACTION_USER_INFOR），
// 没有设置则报告授权出错（ACTION_AUTHORIZING）。这里没有分享服务，share 报告出错，
// 除非测试自己调用了 ShareSDK.setShareResultForTest(true)。结果都经主线程 Handler 报告。
package cn.sharesdk.framework;

import java.util.HashMap;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;
	/** 分享网页 */
	public static final int SHARE_WEBPAGE = 4;

	private PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	/** 分享参数，各平台的子类带自己的字段 */
	public static class ShareParams {
	}

	public abstract String getName();

	public PlatformDb getDb() {
		return db;
	}

	/** 已经授权 */
	public boolean isValid() {
		return db.userId != null;
	}

	public void removeAccount() {
		db.userId = null;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * The account argument is ignored in this stub; in ShareSDK it names the user to look up, with
	 * null meaning the authorized one.
	 */
	public void showUser(String account) {
		final String userId = System.getProperty("ksvolunteer.sharesdk.userid");
		post(new Runnable() {
			@Override
			public void run() {
				if (userId == null || userId.length() == 0) {
					listener.onError(Platform.this, ACTION_AUTHORIZING, new Throwable(getName() + " 授权失败"));
					return;
				}
				db.userId = userId;
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("id", userId);
				listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
			}
		});
	}

	public void share(ShareParams params) {
		post(new Runnable() {
			@Override
			public void run() {
				if (ShareSDK.isShareComplete()) {
					listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				} else {
					listener.onError(Platform.this, ACTION_SHARE, new Throwable(getName() + " 分享服务不可用"));
				}
			}
		});
	}

	private void post(Runnable report) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(report);
		}
	}
}
