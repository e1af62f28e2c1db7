/*
 * Lets a user borrow an umbrella after confirming a phone number by SMS code; the scanned value
 * arrives as the "resultString" extra. Tapping the code button validates the number, starts a
 * 60-second countdown on the button and requests a code, which sendSmsHandler stores in smsCode.
 * Tapping save checks the typed code against smsCode and then queries the borrow record through
 * umbIndexHandler. That handler opens the succeed or failure screen depending on the returned
 * flag. mTimer doubles as the countdown lock: while it is non-null, further code requests are
 * ignored.
 */
package com.welmetor.ksvolunteer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.UmbrellaBean;
import com.welmetor.ksvolunteer.http.BusinessHelper;
import com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.AndroidUtil;
import com.welmetor.ksvolunteer.util.NetUtil;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;
import com.welmetor.ksvolunteer.util.StringUtil;
import com.welmetor.ksvolunteer.view.CustomProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: BorrowUmbrellaActivity
 * @Description: 填写雨伞信息
 * 
 */
@SuppressLint("ResourceAsColor")
public class BorrowUmbrellaActivity extends Activity implements IBaseActivity,
		OnClickListener {

	/**
	 * Bound in fillData rather than findView; the countdown runnables write to it, so fillData
	 * must have run before any timer tick.
	 */
	private Button btn_authcode;

	/**
	 * Both handlers are created in onCreate on the main thread, so runnables posted to them run
	 * there and may touch views.
	 */
	private Handler resetHandler = null;
	private Handler tickHandler = null;

	private Context context;
	private CustomProgressDialog cPd;
	private String resultString;
	private ImageView ivLeft;
	private TextView title_text;
	private FrameLayout flreturn;
	private String smsCode;
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * Seconds left on the code button: it starts at 60, is decremented by init's task and is set
	 * back to 60 when it reaches zero.
	 */
	private int countIndex;

	Runnable resetAuthCodeButtonRunnable = new Runnable() {
		@Override
		public void run() {
			// 更新界面
			btn_authcode.setText("重新获取");
			// Clearing mTimer here, on the main thread, is what lets the next btn_authcode tap
			// call init again.
			mTimer = null;// 倒计时结束，可以再获取验证码
		}
	};
	Runnable countdownTickRunnable = new Runnable() {
		@Override
		public void run() {
			// 更新界面
			btn_authcode.setText(countIndex + "秒后重发");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.borrow_umbrella);
		resetHandler = new Handler();
		tickHandler = new Handler();
		context = BorrowUmbrellaActivity.this;
		countIndex = 60;
		findView();
		fillData();
		((CommonApplication) getApplication()).addActivity(this);// 放入列表（传递参数）

	}

	/**
	 * Schedules the countdown, with the first tick 2000 ms after the call and then one every 1000
	 * ms. Each tick decrements countIndex; the first turns 60 into 59 and posts
	 * countdownTickRunnable, which shows "59秒后重发". On the 60th tick countIndex hits 0, the timer
	 * and task are cancelled, the reset runnable is posted and countIndex returns to 60. The task
	 * runs on the Timer's own thread, so it reaches the button only through the handlers.
	 */
	private void init() {
		// 每隔一秒钟执行一次定时器
		mTimer = new Timer();

		mTimerTask = new TimerTask() {
			public void run() {
				countIndex--;
				if (countIndex == 0) {
					mTimer.cancel();
					mTimerTask.cancel();
					new Thread() {
						public void run() {
							resetHandler.post(resetAuthCodeButtonRunnable);
						};
					}.start();
					countIndex = 60;
				} else {
					new Thread() {
						public void run() {
							tickHandler.post(countdownTickRunnable);
						};
					}.start();
				}
			}

		};
		mTimer.schedule(mTimerTask, 2000, 1000);

	}

	@Override
	public void onClick(View v) {

		// Both fields are looked up on every click, including the back clicks that never read
		// them.
		EditText et_phone = (EditText) this.findViewById(R.id.et_phone);
		EditText et_authcode = (EditText) this.findViewById(R.id.et_authcode);
		switch (v.getId()) {
		case R.id.ivLeft:
			AndroidUtil.closeKeyBox(context);
			finish();
			break;
		case R.id.flleft:

			AndroidUtil.closeKeyBox(context);
			finish();
			break;
		case R.id.button_save:

			if (StringUtil.isBlank(et_phone.getText().toString())) {
				Toast.makeText(context, "请输入手机号！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (StringUtil.isBlank(et_authcode.getText().toString())) {
				Toast.makeText(context, "请输入验证码！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Checks run in this order: non-blank phone, non-blank code, phone format, code
			// equality, network. Each failure shows a toast and stops before any request; the
			// typed code is trimmed but the phone number is not.
			if (StringUtil.isMobile(et_phone.getText().toString())) {
				// smsCode stays null until a send succeeds, so before that no typed code matches.
				if (et_authcode.getText().toString().trim().equals(smsCode)) {
					if (NetUtil.checkNet(context)) {
						BusinessHelper.umbIndex(umbIndexHandler, et_phone
								.getText().toString());
					} else {
						Toast.makeText(context, R.string.NoSignalException,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "请输入正确验证码", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(context, "请输入正确手机号！", Toast.LENGTH_SHORT).show();
				return;
			}

			break;

		case R.id.btn_authcode:

			if (StringUtil.isBlank(et_phone.getText().toString())) {
				Toast.makeText(context, "请输入手机号！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!StringUtil.isMobile(et_phone.getText().toString())) {
				Toast.makeText(context, "请输入正确手机号！", Toast.LENGTH_SHORT).show();
				return;
			}
			// While a countdown runs mTimer is non-null and the tap does nothing, not even a
			// toast. init runs before the network check, so the countdown also starts when no
			// request is sent.
			if (mTimer == null) {// 倒计时未开始或已结束
				init();// 获取验证码
				if (NetUtil.checkNet(context)) {
					BusinessHelper.sendSms(sendSmsHandler, et_phone.getText()
							.toString());
				} else {
					Toast.makeText(context, R.string.NoSignalException,
							Toast.LENGTH_SHORT).show();
				}
			}

			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AndroidUtil.closeKeyBox(context);
			finish();
		}

		// Returns false for every key, so the back key both finishes the screen and is passed on
		// to default handling.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mTimer is null when no countdown was ever started, or after the reset runnable has run.
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	@Override
	public void findView() {
		title_text = (TextView) findViewById(R.id.tv_title);
		title_text.setText(R.string.top_title_umbrella);
		ivLeft = (ImageView) findViewById(R.id.ivLeft);
		flreturn = (FrameLayout) this.findViewById(R.id.flleft);
		flreturn.setOnClickListener(this);
		ivLeft.setOnClickListener(this);
	}

	@Override
	public void fillData() {
		// The scanned address is read here only to be logged.
		resultString = getIntent().getStringExtra("resultString");
		Log.i("扫描的地址:", resultString);
		btn_authcode = (Button) this.findViewById(R.id.btn_authcode);
		Button button_save = (Button) this.findViewById(R.id.button_save);
		btn_authcode.setOnClickListener(this);
		button_save.setOnClickListener(this);
	}

	/***********************************************
	 * 描述 : ------------ umbIndexHandler逻辑 ---------------------
	 ***********************************************/
	/**
	 * 查询借伞信息
	 */
	JsonHttpResponseHandler umbIndexHandler = new JsonHttpResponseHandler() {
		// Both request handlers share one progress dialog, which is created on the first start and
		// reused after that.
		@Override
		public void onStart() {
			if (cPd == null) {
				cPd = CustomProgressDialog.createDialog(context);
				cPd.setMessage(getResources().getString(R.string.loding));
			}
			cPd.show();
		};

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler
		 * #onSuccess(int, org.apache.http.Header[], org.json.JSONObject)
		 */
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			if (cPd != null) {
				cPd.dismiss();
			}
			// 请求成功
			try {
				// Flags "2000" or "4000" lead to the succeed screen and "5000" to the failure
				// screen; any other flag shows the server's message and keeps this screen open.
				// Both screen paths parse "result" into an UmbrellaBean, save its phone in shared
				// preferences, pass the bean as the "ub" extra and finish this screen.
				if (response.getString("flag").equals("2000")
						|| response.getString("flag").equals("4000")) {
					Gson gson = new Gson();
					UmbrellaBean ub = gson.fromJson(response
							.getJSONObject("result").toString(),
							UmbrellaBean.class);
					SharedPrefUtil.setAnonymityUmbrella(context,
							ub.getPhone());// 记录设备的信息
					// 创建意图
					Intent intentSbuActivity = new Intent();
					intentSbuActivity.setClass(context,
							BorrowUmbrellaSucceedActivity.class);
					intentSbuActivity.putExtra("ub", ub);
					startActivity(intentSbuActivity);
					finish();
				} else if (response.getString("flag").equals("5000")) {
					Gson gson = new Gson();
					UmbrellaBean ub = gson.fromJson(response
							.getJSONObject("result").toString(),
							UmbrellaBean.class);
					SharedPrefUtil.setAnonymityUmbrella(context,
							ub.getPhone());// 记录设备的信息
					// 创建意图
					Intent intentSbuActivity = new Intent();
					intentSbuActivity.setClass(context,
							BorrowUmbrellaFailureActivity.class);
					intentSbuActivity.putExtra("ub", ub);
					startActivity(intentSbuActivity);
					finish();
				} else {
					Toast.makeText(context, response.getString("message"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// 返回的数据解析失败
				e.printStackTrace();
				// A missing "flag", "result" or "message" key also lands here, because getString
				// and getJSONObject throw JSONException.
				Toast.makeText(context, R.string.error_data_analysis,
						Toast.LENGTH_SHORT).show();
			}
		};

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler
		 * #onFailure(int, java.lang.Throwable, org.json.JSONArray)
		 */
		@Override
		public void onFailure(int statusCode, Throwable e,
				JSONArray errorResponse) {
			if (cPd != null) {
				cPd.dismiss();
			}
			// 请求失败
			Toast.makeText(context, "请求失败！", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * @ClassName: sendSmsHandler
	 * @Description: 获取验证码
	 * 
	 */
	JsonHttpResponseHandler sendSmsHandler = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {
			if (cPd == null) {
				cPd = CustomProgressDialog.createDialog(context);
				cPd.setMessage(getResources().getString(R.string.loding));
			}
			cPd.show();
		};

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler
		 * #onSuccess(int, org.apache.http.Header[], org.json.JSONObject)
		 */
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			if (cPd != null) {
				cPd.dismiss();
			}
			// 请求成功
			try {
				// Only flag "2000" stores the code from result.smsCode. Any other flag replaces
				// smsCode so that an earlier code can no longer be accepted, while the countdown
				// keeps running.
				if (response.getString("flag").equals("2000")) {

					smsCode = response.getJSONObject("result").getString(
							"smsCode");

				} else {
					// 验证码发送失败
					smsCode = "";
					Toast.makeText(context, response.getString("message"),
							Toast.LENGTH_SHORT).show();

				}
			} catch (JSONException e) {
				// 返回的数据解析失败
				e.printStackTrace();
				Toast.makeText(context, R.string.error_data_analysis,
						Toast.LENGTH_SHORT).show();
			}
		};

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler
		 * #onFailure(int, java.lang.Throwable, org.json.JSONArray)
		 */
		@Override
		public void onFailure(int statusCode, Throwable e,
				JSONArray errorResponse) {
			// Dismisses the shared dialog and shows a generic toast; the countdown started by init
			// is not stopped, so the button stays locked until it ends.
			if (cPd != null) {
				cPd.dismiss();
			}
			// 请求失败
			Toast.makeText(context, "请求失败！", Toast.LENGTH_SHORT).show();
		}
	};

}
