/*
 * Shows the about screen. onCreate inflates the layout, then findView binds the title, back button
 * and version text before fillData writes into them, so those two calls must stay in that order.
 * The version line is "V" followed by the name returned from AndroidUtil.getAppVersionName. The
 * activity registers itself with CommonApplication so that exit can close it.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.AndroidUtil;

/**
 * 关于我们：显示本应用的版本
 */
public class AboutUsActivity extends Activity implements IBaseActivity,
		View.OnClickListener {
	private TextView tv_title;
	private FrameLayout flleft;
	private TextView about_version_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		findView();
		fillData();
		((CommonApplication) getApplication()).addActivity(this);
	}

	@Override
	public void findView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		flleft = (FrameLayout) findViewById(R.id.flleft);
		flleft.setOnClickListener(this);
		about_version_code = (TextView) findViewById(R.id.about_version_code);
	}

	@Override
	public void fillData() {
		tv_title.setText("关于我们");
		about_version_code.setText("版本号：V"
				+ AndroidUtil.getAppVersionName(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flleft:// 返回
			finish();
			break;
		default:
			break;
		}
	}
}
