/*
 * Lets a logged-in user change their password. findView binds the fields and fillData sets the
 * title and click listeners, so both must run before any click can be handled. onClick validates
 * the three inputs, then sends the old and new passwords with the stored user id through
 * BusinessHelper.getUpDateData. updateHandler shows a progress dialog while the request runs. It
 * closes the screen when the server returns flag 2000 and otherwise shows the server's message.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import com.welmetor.ksvolunteer.util.SharedPrefUtil;
import com.welmetor.ksvolunteer.util.StringUtil;
import com.welmetor.ksvolunteer.view.CustomProgressDialog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePassWordActivity extends Activity implements IBaseActivity,View.OnClickListener{
	
	private TextView title_text;
	private EditText et_old_passWord,et_new_passWord,et_new_passWord2;
	private Button button_confirm;
	private CustomProgressDialog cPd;
	private Context context;
	private FrameLayout flreturn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_password);
		
		context = this;
		
		findView();
		fillData();
		
		((CommonApplication)this.getApplication()).addActivity(this);
	}

	@Override
	public void findView() {
		title_text = (TextView) findViewById(R.id.tv_title);
		button_confirm = (Button) findViewById(R.id.button_confirm);
		flreturn = (FrameLayout) findViewById(R.id.flleft);
		
		et_old_passWord = (EditText)findViewById(R.id.et_old_passWord);
		et_new_passWord = (EditText)findViewById(R.id.et_new_passWord);
		et_new_passWord2 = (EditText)findViewById(R.id.et_new_passWord2);
			
	}

	@Override
	public void fillData() {
		title_text.setText(R.string.update_password);
		
		// Listeners are attached here rather than in findView, so fillData must follow findView.
		button_confirm.setOnClickListener(this);
		flreturn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.flleft:
			AndroidUtil.closeKeyBox(context);//关闭键盘
			finish();
			break;
		case R.id.button_confirm:
			String oldPsw = et_old_passWord.getText().toString();
			String newPsw = et_new_passWord.getText().toString();
			String newPsw2 = et_new_passWord2.getText().toString();
			// Checks run in order and only the first failure is reported: empty old password,
			// empty new password, empty confirmation, mismatch, then length.
			if(oldPsw.equals("")){
				Toast.makeText(context, "请输入旧密码！", Toast.LENGTH_SHORT).show();
			}else if(newPsw.equals("")){
				Toast.makeText(context, "请输入新密码！", Toast.LENGTH_SHORT).show();
			}else if(newPsw2.equals("")){
				Toast.makeText(context, "请确认新密码！", Toast.LENGTH_SHORT).show();
			}else if(!newPsw2.equals(newPsw)){
				Toast.makeText(context, "新密码输入不一致！", Toast.LENGTH_SHORT).show();
			}else if(StringUtil.isStringLengthInLimit(oldPsw, 3, 16)!=0 || StringUtil.isStringLengthInLimit(newPsw, 3, 16)!=0
				|| StringUtil.isStringLengthInLimit(newPsw2, 3, 16)!=0){
				Toast.makeText(context, "密码必须为3-16位！", Toast.LENGTH_SHORT).show();
			}else{
				AndroidUtil.closeKeyBox(context);//关闭键盘
				// Only the old and new passwords are sent, since the confirmation was checked
				// locally; the user id comes from the saved account info.
				BusinessHelper.getUpDateData(updateHandler, SharedPrefUtil.getUserAccountInfo(context).getUserId(),
										 null,3,"", oldPsw, newPsw);
			}
				
		default:
			break;
		}
	}
	
	/**
	 * 修改密码
	 */
	JsonHttpResponseHandler updateHandler = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {
			// Created on the first request and reused for later ones.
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
				if (response.getString("flag").equals("2000")) {
					// On success the keyboard is closed before finish() so it does not stay up
					// over the previous screen.
					Toast.makeText(context, "密码修改成功！", Toast.LENGTH_SHORT).show();
					AndroidUtil.closeKeyBox(context);//关闭键盘
					finish();
				
				} else {
					// The screen stays open when the server rejects the change, so the user can
					// correct the input and retry.
					Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(context, R.string.error_data_analysis, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Throwable e, JSONArray errorResponse) {
			// A network or HTTP failure only dismisses the dialog and shows a toast; the entered
			// text is kept.
			if (cPd != null) {
				cPd.dismiss();
			}
			Toast.makeText(context, "密码修改失败！", Toast.LENGTH_SHORT).show();
		}
	};

}
