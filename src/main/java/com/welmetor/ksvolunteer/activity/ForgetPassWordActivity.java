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
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.AndroidUtil;
import com.welmetor.ksvolunteer.util.StringUtil;

/**
 * 忘记密码：输入注册时的邮箱找回密码。
 * 服务器没有找回密码的接口（HttpConfig里没有），所以这里只检查邮箱格式，
 * 不发任何请求，并提示用户暂不能在线找回密码。
 */
public class ForgetPassWordActivity extends Activity implements IBaseActivity,
		View.OnClickListener {
	private Context context;
	private TextView tv_title;
	private FrameLayout flleft;
	private EditText et_find_email;
	private Button button_find;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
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
			String email = et_find_email.getText().toString().trim();
			if (TextUtils.isEmpty(email)) {
				Toast.makeText(context, R.string.input_email, Toast.LENGTH_SHORT)
						.show();
			} else if (!StringUtil.isEmail(email)) {
				Toast.makeText(context, "请输入正确的邮箱地址！", Toast.LENGTH_SHORT)
						.show();
			} else {
				// 没有找回密码的接口，不发请求
				AndroidUtil.closeKeyBox(context);
				Toast.makeText(context, "暂不支持在线找回密码，请联系管理员重置密码",
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
}
