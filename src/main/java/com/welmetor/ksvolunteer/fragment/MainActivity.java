/*
 * Hosts the app's sliding-menu layout: onCreate inflates the menu and center frames into a
 * SlidingMenu and commits LeftFragment and ContentMainFragment into them in one transaction.
 * LeftFragment later calls setCenter and showLeft to change the center content. onArticleSelected,
 * the callback for ContentMineFragment, refreshes the drawer header, and onKeyDown turns Back into
 * a two-press exit unless a forced update is pending.
 */
package com.welmetor.ksvolunteer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.push.Utils;
import com.welmetor.ksvolunteer.util.AndroidUtil;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;

/**
 * @ClassName MainActivity
 * @Description TODO( 主界面)
 */
public class MainActivity extends FragmentActivity implements
		ContentMineFragment.OnHeadlineSelectedListener {
	SlidingMenu mSlidingMenu;
	ContentMainFragment mainFragment;
	LeftFragment leftFragment;
	public Context context;// 上下文
	private int screenWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		context = MainActivity.this;
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// Set on every launch of this screen.
		SharedPrefUtil.setIsNeedNotiUpdateApp(context, true);
		init();
		initListener();
		((CommonApplication) getApplication()).addActivity(this);// 将当前Activity压入到栈中
		// Starts push with the value that Utils.getMetaValue returns for the key "api_key".
		PushManager.startWork(getApplicationContext(), // 启动Push服务
				0,
				Utils.getMetaValue(context, "api_key"));
	}

	private void init() {
		/**
		 * 初始化侧滑导航栏
		 */
		mSlidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
		// Both frames must be inflated into the sliding menu before the transaction, because it
		// targets R.id.menu_frame and R.id.content_frame inside them.
		mSlidingMenu.setLeftView(getLayoutInflater().inflate(R.layout.menu_frame,
				null));
		mSlidingMenu.setCenterView(getLayoutInflater().inflate(
				R.layout.content_frame, null));
		FragmentTransaction t = this.getSupportFragmentManager()
				.beginTransaction();
		leftFragment = new LeftFragment();
		t.replace(R.id.menu_frame, leftFragment);
		mainFragment = new ContentMainFragment();
		t.replace(R.id.content_frame, mainFragment);
		t.commit();
	}

	/**
	 * 设置当前的sliding中间界面
	 */
	public void setCenter(Fragment f) {
		FragmentTransaction t = this.getSupportFragmentManager()
				.beginTransaction();
		// The replacement is not added to the back stack, so Back does not return to the previous
		// center fragment.
		t.replace(R.id.content_frame, f);
		t.commit();
	}

	private void initListener() {
	}

	public void showLeft() {
		mSlidingMenu.showLeftView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onArticleSelected() {
		// 拿到left Fragment的实例对象
		LeftFragment leftFrag = (LeftFragment) getSupportFragmentManager()
				.findFragmentById(R.id.menu_frame);
		if (leftFrag != null && leftFrag.isVisible()) {
			// Calls onResume directly to rerun the header refresh, only while the drawer fragment
			// is attached and visible.
			leftFrag.onResume();
		}
	}

	/**
	 * Time of the Back press that last showed the exit hint; starting at 0 means the first press
	 * always shows the hint.
	 */
	long firstTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (SharedPrefUtil.getIsMustUpdateApp(context)) {// 是否必须更新
				// When an update is mandatory, Back finishes the activity at once and then falls
				// through to the default key handling.
				finish();
				Toast.makeText(context, R.string.must_update_app, Toast.LENGTH_LONG)
						.show();
			} else {
				long secondTime = System.currentTimeMillis();
				// E.g. a press at 10000 ms with firstTime 0 gives a gap of 10000, so the hint
				// shows and firstTime becomes 10000; a second press at 11500 ms gives 1500 and
				// exits.
				if (secondTime - firstTime > 2000) {// 如果两次按键时间间隔大于2000毫秒，则不退出
					Toast.makeText(MainActivity.this, "再按一次退出程序",
							Toast.LENGTH_SHORT).show();
					firstTime = secondTime;
					// 更新firstTime
					return result;
				} else {// 两次按键小于2秒时，退出程序
					AndroidUtil.exitApp(context);
				}
			}
		}
		// Non-Back keys, the forced-update path and the exit path get the default handling.
		result = super.onKeyDown(keyCode, event);
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
