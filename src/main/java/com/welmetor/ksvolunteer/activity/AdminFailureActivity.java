/*
 * Shows a fixed result screen that AdminRepayUmbrellaActivity opens when the server answers flag
 * 4000. All content comes from the admin_failure layout, except the title set in findView.
 * onCreate initializes ShareSDK, wires the back controls and registers the activity with the
 * application. fillData has nothing to load.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.impl.IBaseActivity;

public class AdminFailureActivity extends Activity implements IBaseActivity,
		View.OnClickListener {

	private ImageView ivLeft;
	private Context context;
	private FrameLayout flreturn;
	private TextView title_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin_failure);
		context = this;
		ShareSDK.initSDK(context);
		findView();
		fillData();
		((CommonApplication) getApplication()).addActivity(this);
	}

	@Override
	public void onClick(View v) {
		// Both back controls share one case and only finish. Because the repay form finished
		// itself, this returns to the screen that opened that form.
		switch (v.getId()) {
		case R.id.flleft:
		case R.id.ivLeft:
			finish();
			break;
		}
	}


	@Override
	public void findView() {
		title_text = (TextView) findViewById(R.id.tv_title);
		title_text.setText("还伞验证");
		ivLeft = (ImageView) findViewById(R.id.ivLeft);
		flreturn = (FrameLayout) findViewById(R.id.flleft);
		flreturn.setOnClickListener(this);
		ivLeft.setOnClickListener(this);
	}
	

	@Override
	public void fillData() {

	}

}
