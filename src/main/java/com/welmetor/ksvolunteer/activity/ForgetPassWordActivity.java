/*
 * Collects an email address and asks the server to recover the password for it. onClick requires a
 * non-empty value that passes StringUtil.isEmail, then hides the keyboard and sends the request.
 * findHandler shows the server's message and closes the screen only when the flag is "2000".
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.http.BusinessHelper;
import com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.AndroidUtil;
import com.welmetor.ksvolunteer.util.StringUtil;
import com.welmetor.ksvolunteer.view.CustomProgressDialog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码：输入注册时的邮箱，由服务器找回密码。
 */
public class ForgetPassWordActivity extends Activity implements IBaseActivity,
		View.OnClickListener {
	private Context context;
	private TextView tv_title;
	private FrameLayout flleft;
	private EditText et_find_email;
	private Button button_find;
	private CustomProgressDialog cPd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		// Assigned before findView and fillData, so it is set before any listener or handler can
		// run.
		context = this;
		findView();
		fillData();
		((CommonApplication) getApplication()).addActivity(this);
	}

	@Override
	public void findView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		flleft = (FrameLayout) findViewById(R.id.flleft);
		et_find_email = (EditText) findViewById(R.id.et_find_email);
		button_find = (Button) findViewById(R.id.button_find);
	}

	@Override
	public void fillData() {
		tv_title.setText(getResources().getString(R.string.forget_password));
		flleft.setOnClickListener(this);
		button_find.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flleft:// 返回
			AndroidUtil.closeKeyBox(context);
			finish();
			break;
		case R.id.button_find:// 找回密码
			// Trimmed, so surrounding spaces are dropped and whitespace-only input counts as
			// empty.
			String email = et_find_email.getText().toString().trim();
			if (TextUtils.isEmpty(email)) {
				Toast.makeText(context, R.string.input_email, Toast.LENGTH_SHORT)
						.show();
			} else if (!StringUtil.isEmail(email)) {
				Toast.makeText(context, "请输入正确的邮箱地址！", Toast.LENGTH_SHORT)
						.show();
			} else {
				AndroidUtil.closeKeyBox(context);
				BusinessHelper.findPassword(findHandler, email);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 找回密码
	 */
	JsonHttpResponseHandler findHandler = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {
			// The message is set only when the dialog is first created; later requests reuse it
			// unchanged.
			if (cPd == null) {
				cPd = CustomProgressDialog.createDialog(context);
				cPd.setMessage(getResources().getString(R.string.loding));
			}
			cPd.show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			if (cPd != null) {
				cPd.dismiss();
			}
			try {
				// The server message is shown as a long toast for any flag. Only flag "2000" also
				// closes the screen.
				Toast.makeText(context, response.getString("message"), Toast.LENGTH_LONG).show();
				if (response.getString("flag").equals("2000")) {
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(context, R.string.error_data_analysis, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Throwable e, JSONArray errorResponse) {
			if (cPd != null) {
				cPd.dismiss();
			}
			Toast.makeText(context, R.string.error_server_request, Toast.LENGTH_SHORT).show();
		}
	};
}
