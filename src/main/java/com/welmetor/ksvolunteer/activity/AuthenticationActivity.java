/*
 * Acts as the umbrella menu from which an admin starts either a borrow check or a repay check.
 * Each button opens its form with a "type" extra, "1" for borrowing and "0" for repaying, and the
 * form forwards that extra to the server. This screen does not finish when it starts a form, so
 * closing a form's result screen leads back here.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.impl.IBaseActivity;

public class AuthenticationActivity extends Activity implements
		IBaseActivity, View.OnClickListener {

	private ImageView ivLeft;
	private Context context;
	private FrameLayout flreturn;
	private TextView title_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clueless);
		context = this;
		ShareSDK.initSDK(context);
		findView();
		fillData();
		((CommonApplication) getApplication()).addActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.flleft:
			case R.id.ivLeft:
				finish();
				break;
			// The borrow form reads this extra in fillData and sends it with every check. Starting
			// that form without the extra would send null.
			case R.id.button_borrowsave:
				Intent adminBorrowUmbrellaActivity = new Intent();
				adminBorrowUmbrellaActivity.setClass(context,AdminBorrowUmbrellaActivity.class);
				adminBorrowUmbrellaActivity.putExtra("type", "1");
				startActivity(adminBorrowUmbrellaActivity);
				break;
			case R.id.button_returnsave:
				Intent adminRepayUmbrellaActivity = new Intent();
				adminRepayUmbrellaActivity.setClass(context,AdminRepayUmbrellaActivity.class);
				// Both forms make the same checkUmb call, and this value is the only argument they
				// set differently.
				adminRepayUmbrellaActivity.putExtra("type", "0");
				startActivity(adminRepayUmbrellaActivity);
				break;
		}
	}


	@Override
	public void findView() {
		title_text = (TextView) findViewById(R.id.tv_title);
		title_text.setText(R.string.top_title_umbrella);
		ivLeft = (ImageView) findViewById(R.id.ivLeft);
		flreturn = (FrameLayout) findViewById(R.id.flleft);
		flreturn.setOnClickListener(this);
		ivLeft.setOnClickListener(this);
		// The buttons are kept as locals because only their listeners are needed, and both route
		// to onClick.
		Button button_borrowsave = (Button) findViewById(R.id.button_borrowsave);
		Button button_returnsave = (Button) findViewById(R.id.button_returnsave);
		button_borrowsave.setOnClickListener(this);
		button_returnsave.setOnClickListener(this);
	}
	

	@Override
	public void fillData() {

	}
}
