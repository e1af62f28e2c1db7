/*
 * Initializes the shared ImageLoader with its default configuration when the process starts. It
 * also keeps the activities registered through addActivity, so exit can finish all of them in one
 * call.
 */
package com.welmetor.ksvolunteer;

import java.util.LinkedList;
import java.util.List;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用：保存打开过的界面，退出时一并关闭；初始化图片加载
 */
public class CommonApplication extends Application {

	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * 添加界面
	 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 关闭所有界面
	 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// The list is cleared after finishing, so a later exit does not finish the same activities
		// again.
		activityList.clear();
	}
}
