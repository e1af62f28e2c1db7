/*
 * Lets an admin check a return by phone number. button_save validates the number, checks the
 * network, and calls BusinessHelper.checkUmb with the number, the place id from the saved account
 * info and the type extra. umbIndexHandler routes on the response's flag: 2000 opens
 * AdminRepaySucceedActivity, 4000 opens AdminFailureActivity, and anything else, including 5000,
 * shows the server's message. A single progress dialog, cPd, is created on the first request and
 * reused.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.http.BusinessHelper;
import com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.AndroidUtil;
import com.welmetor.ksvolunteer.util.NetUtil;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;
import com.welmetor.ksvolunteer.util.StringUtil;
import com.welmetor.ksvolunteer.view.CustomProgressDialog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminRepayUmbrellaActivity extends Activity implements IBaseActivity,
		View.OnClickListener {

	private TextView title_text;
	private ImageView ivLeft;
	private Context context;
	private FrameLayout flreturn;
	private CustomProgressDialog cPd;
	/**
	 * AuthenticationActivity passes "0" for this screen, and the value goes to the server
	 * unchanged.
	 */
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin_repay_umbrella);
		context = this;
		findView();
		fillData();
		((CommonApplication) getApplication()).addActivity(this);
	}

	@Override
	public void onClick(View v) {
		EditText et_phone = (EditText)findViewById(R.id.et_phone);
		switch (v.getId()) {
			case R.id.flleft:
				AndroidUtil.closeKeyBox(context);
				finish();
				break;
			case R.id.ivLeft:
				AndroidUtil.closeKeyBox(context);
				finish();
				break;
			case R.id.button_save:
				// The checks run blank first, then mobile format. Either failure shows a toast and
				// sends nothing.
				if(StringUtil.isBlank(et_phone.getText().toString())){
					Toast.makeText(context, "请输入手机号！", Toast.LENGTH_SHORT).show();
					break;
				}
				if(!StringUtil.isMobile(et_phone.getText().toString())){
					Toast.makeText(context, "请输入正确手机号！", Toast.LENGTH_SHORT).show();
					break;
				}
				
				// 网络验证
				boolean isNetConnected = NetUtil.checkNet(context);
				if (isNetConnected) {
					// Read from the account info in shared preferences, so the request carries the
					// place stored for the logged-in account rather than anything typed here.
					String umbPlaceId = SharedPrefUtil.getUserAccountInfo(context).getUmbPlaceId();
					BusinessHelper.checkUmb(umbIndexHandler,et_phone.getText().toString(),umbPlaceId,type);
				}else{
					Toast.makeText(context,R.string.NoSignalException,Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AndroidUtil.closeKeyBox(context);
			finish();
		}
		// Returns false for every key. For the back key, the keyboard has already been closed and
		// the screen finished by this point.
		return false;
	}

	@Override
	public void findView() {
		title_text = (TextView) findViewById(R.id.tv_title);
		title_text.setText("还伞验证");
		// button_save is wired both here and in fillData. The second call sets the same listener
		// again, so one click still triggers one check.
		Button button_save = (Button) findViewById(R.id.button_save);
		button_save.setOnClickListener(this);
		ivLeft = (ImageView) findViewById(R.id.ivLeft);
		flreturn = (FrameLayout) findViewById(R.id.flleft);
		flreturn.setOnClickListener(this);
		ivLeft.setOnClickListener(this);
	}
	

	@Override
	public void fillData() {
		type = getIntent().getStringExtra("type");
		Button button_save = (Button) findViewById(R.id.button_save);
		button_save.setOnClickListener(this);
	}


	// 还伞验证结果
	JsonHttpResponseHandler umbIndexHandler = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {
			// 加载状态框
			if (cPd == null) {
				// Created once on the first request; later requests show the same dialog.
				cPd = CustomProgressDialog.createDialog(context);
				cPd.setMessage(getResources().getString(R.string.loding));
			}
			cPd.show();
		}

		// success
		@Override
		public void onSuccess(int statusCode, Header[] headers,JSONObject response) {

			// 隐藏状态框
			if (cPd != null) {
				cPd.dismiss();
			}
			try {
				// A missing flag or message field raises JSONException, which is handled below
				// with the data-analysis toast.
				if (response.getString("flag").equals("2000")) {
					// 解析返回值者成功
					Intent intentSbuActivity = new Intent();
					intentSbuActivity.setClass(context,AdminRepaySucceedActivity.class);
					startActivity(intentSbuActivity);
					// Finishing here means that closing the result screen hands back to the screen
					// that opened this form.
					finish();
				}
				else if (response.getString("flag").equals("4000")) {
					// 解析返回值者成功
					Intent intentSbuActivity = new Intent();
					intentSbuActivity.setClass(context,AdminFailureActivity.class);
					startActivity(intentSbuActivity);
					finish();
				} else {
					// 解析返回值存在请场返回
					String message = response.getString("message");
					// The form stays open with the number still entered, so the admin can retry.
					Toast.makeText(context, message,Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// json解析失败
				Toast.makeText(context,R.string.error_data_analysis,Toast.LENGTH_SHORT).show();
			}
		}

		// failure
		@Override
		public void onFailure(int statusCode, Throwable e,JSONArray errorResponse) {
			// 隐藏状态框
			if (cPd != null) {
				cPd.dismiss();
			}

			// 请求失败
			Toast.makeText(context, "请求失败！", Toast.LENGTH_SHORT).show();
		}
	};

}
