/*
 * Edits one profile field, chosen by the updateFlag extra (0 nickname, 1 email, 2 phone) and
 * prefilled from the value extra. Save checks email and phone format, then sends the text through
 * BusinessHelper.getUpDateData with update type 4, 1 or 2. On server flag "2000" it returns the
 * text to the caller under "resultValue" with result code 1 and finishes. Email and phone are
 * stored in the cached account before the request is sent; the nickname is left for the caller to
 * persist.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.UserBean;
import com.welmetor.ksvolunteer.http.BusinessHelper;
import com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.AndroidUtil;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;
import com.welmetor.ksvolunteer.util.StringUtil;
import com.welmetor.ksvolunteer.view.CustomProgressDialog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置用户信息
 */
public class UserSetupEditActivity extends Activity implements IBaseActivity,
		View.OnClickListener {
	private Button button_save;
	private TextView title_text;
	private Context context;
	private EditText etContent; // 修改内容
	private FrameLayout flreturn;// 返回键
	private FrameLayout flRight;// 保存键
	private CustomProgressDialog cPd;
	/**
	 * -1 means no known field: the title stays as laid out and save does nothing.
	 */
	private int updateFlag = -1;
	private String value = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.setup_edit);
		updateFlag = this.getIntent().getIntExtra("updateFlag", -1);
		value = this.getIntent().getStringExtra("value");
		context = this;
		findView();
		fillData();
		((CommonApplication) getApplication()).addActivity(this);
	}

	@Override
	public void findView() {
		title_text = (TextView) findViewById(R.id.tv_title);
		button_save = (Button) findViewById(R.id.button_right);
		etContent = (EditText) findViewById(R.id.etContent);
		flreturn = (FrameLayout) findViewById(R.id.flleft);
		flRight = (FrameLayout) findViewById(R.id.flRight);
		flreturn.setOnClickListener(this);
		flRight.setOnClickListener(this);
		// The shared title-bar button is resized to wrap its text, its background is cleared and
		// it gets 10px padding, so "保存" shows as a plain label.
		ViewGroup.LayoutParams layoutParams = button_save.getLayoutParams();
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		button_save.setLayoutParams(layoutParams);
		button_save.setBackgroundResource(0);
		button_save.setPadding(10, 10, 10, 10);
		flRight.setVisibility(View.VISIBLE);
	}

	@Override
	public void fillData() {
		/**
		 * updateFlag = 0;//修改用户名称 updateFlag = 1;//修改用户邮箱 updateFlag = 2;//修改电话
		 */
		switch (updateFlag) {
		case 0:
			title_text.setText("修改用户名");
			break;
		case 1:
			title_text.setText("修改邮箱");
			break;
		case 2:
			title_text.setText("修改联系方式");
			break;
		}
		button_save.setText("保存");
		etContent.setText(value);
		// Puts the cursor after the prefilled text.
		etContent.setSelection(etContent.getText().length());
		AndroidUtil.openKeyBox(context);
		button_save.setOnClickListener(this);
	}

	/**
	 * updateFlag = 0;//修改用户名称 updateFlag = 1;//修改用户邮箱 updateFlag = 2;//修改电话
	 */
	@Override
	public void onClick(View v) {
		// A fresh copy of the cached account is read on each click and written back only by the
		// email and phone branches.
		UserBean usb = SharedPrefUtil.getUserAccountInfo(context);
		switch (v.getId()) {
		case R.id.flleft:
			AndroidUtil.closeKeyBox(context);
			finish();
			break;
		// The right frame and the button inside it both trigger save.
		case R.id.flRight:
		case R.id.button_right:
			switch (updateFlag) {
			case 0:
				AndroidUtil.closeKeyBox(context);
				// The nickname is sent without a format check, using update type 4.
				BusinessHelper.getUpDateData(updateHandler, usb.getUserId(),
						etContent.getText().toString(), 4, "", null, null);
				break;
			case 1:
				if (StringUtil.isEmail(etContent.getText().toString())) {
					AndroidUtil.closeKeyBox(context);
					// The new email is stored locally before the request is sent, and is read back
					// for the user id.
					usb.setUserEmail(etContent.getText().toString());
					SharedPrefUtil.setUserAccountInfo(context, usb);
					BusinessHelper.getUpDateData(updateHandler, SharedPrefUtil
							.getUserAccountInfo(context).getUserId(),
							etContent.getText().toString(), 1, "", null, null);
				} else {
					Toast.makeText(context, "请输入正确的邮箱地址！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				if (StringUtil.isMobile(etContent.getText().toString())) {
					AndroidUtil.closeKeyBox(context);
					usb.setUserPhoneNumber(etContent.getText().toString());
					SharedPrefUtil.setUserAccountInfo(context, usb);
					BusinessHelper.getUpDateData(updateHandler, SharedPrefUtil
							.getUserAccountInfo(context).getUserId(),
							etContent.getText().toString(), 2, "", null, null);
				} else {
					Toast.makeText(context, "请输入正确的联系方式！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			break;
		}
	}

	JsonHttpResponseHandler updateHandler = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {
			if (cPd == null) {
				cPd = CustomProgressDialog.createDialog(context);
				cPd.setMessage(UserSetupEditActivity.this.getResources().getString(R.string.loding));
			}
			cPd.show();
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			if (cPd != null) {
				cPd.dismiss();
			}
			try {
				if (response.getString("flag").equals("2000")) {
					// Every known field returns the edited text with result code 1, which
					// UserSetupActivity checks for instead of RESULT_OK.
					switch (updateFlag) {
					case 0:
					case 1:
						Intent intent1 = new Intent();
						intent1.putExtra("resultValue", etContent.getText().toString());
						setResult(1, intent1);
						finish();
						break;
					case 2:
						Intent intent2 = new Intent();
						intent2.putExtra("resultValue", etContent.getText().toString());
						setResult(1, intent2);
						finish();
						break;
					}
					// finish() does not stop this method, so the toast still shows after the page
					// closes.
					Toast.makeText(context, "修改成功！", Toast.LENGTH_SHORT).show();
				} else {
					// On other flags the page stays open with the server's message, so the user
					// can correct the input and save again.
					Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(context, R.string.error_data_analysis,
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Throwable e, JSONArray errorResponse) {
			// The page stays open after a failed request, so the user can retry.
			if (cPd != null) {
				cPd.dismiss();
			}
			Toast.makeText(context, "登录失败！", Toast.LENGTH_SHORT).show();
		}
	};
}
