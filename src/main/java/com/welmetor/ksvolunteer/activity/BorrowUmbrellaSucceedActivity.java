/*
 * Shows the phone number of a successful borrow and then polls the server until the umbrella
 * status changes. onCreate fills the view from the "ub" extra and only then calls init, so the
 * polling task always finds ub set. A Timer task queries umbIndex with the bean's phone every 1.5
 * s. When a reply carries flag "5000", the timer stops and the hint screen replaces this one.
 * Leaving by either back control or being destroyed cancels the timer.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.UmbrellaBean;
import com.welmetor.ksvolunteer.http.BusinessHelper;
import com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.NetUtil;
import com.welmetor.ksvolunteer.util.StringUtil;
import com.welmetor.ksvolunteer.view.CustomProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: BorrowUmbrellaSucceedActivity
 * @Description: 借伞成功界面，定时查询借伞状态
 *
 */
public class BorrowUmbrellaSucceedActivity extends Activity implements
		IBaseActivity, OnClickListener {
	private TextView title_text;
	private ImageView ivLeft;
	private FrameLayout flreturn;
	private Context context;
	private TextView textViewPhone;
	private UmbrellaBean ub;
	private Timer mTimer;
	private TimerTask mTimerTask;
	private CustomProgressDialog cPd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.borrow_umbrella_succeed);
		context = BorrowUmbrellaSucceedActivity.this;
		ShareSDK.initSDK(context);
		findView();
		fillData();
		((CommonApplication) getApplication()).addActivity(this);// 放入列表（传递参数）
		// init must follow fillData because the timer task reads ub on every tick.
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ivLeft:
			// Calls the handler's onFinish callback directly before leaving; polling itself ends
			// when onDestroy cancels the timer.
			umbIndexHandler.onFinish();
			finish();
			break;
		case R.id.flleft:
			umbIndexHandler.onFinish();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void findView() {
		textViewPhone = (TextView) findViewById(R.id.textView2);
		title_text = (TextView) findViewById(R.id.tv_title);
		title_text.setText(R.string.top_title_umbrella);
		ivLeft = (ImageView) findViewById(R.id.ivLeft);
		flreturn = (FrameLayout) this.findViewById(R.id.flleft);
		flreturn.setOnClickListener(this);
		ivLeft.setOnClickListener(this);
	}

	@Override
	public void fillData() {
		ub = (UmbrellaBean) this.getIntent().getSerializableExtra("ub");
		textViewPhone.setText(ub.getPhone());

	}

	/**
	 * Schedules the first query 2000 ms after the call and then one every 1500 ms. The task runs
	 * on the Timer thread, so the request starts from there, and the no-network toast is moved to
	 * the UI thread with runOnUiThread. A blank phone skips the query silently but keeps the timer
	 * running.
	 */
	private void init() {
		// 每隔1.5秒查询一次借伞状态
		mTimer = new Timer();

		mTimerTask = new TimerTask() {
			public void run() {
				String phone = ub.getPhone();
				if (!StringUtil.isBlank(phone)) {
					if (NetUtil.checkNet(context)) {
						BusinessHelper.umbIndex(umbIndexHandler, phone);
					} else {
						// 定时器线程无法直接弹出Toast
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(context, R.string.NoSignalException,
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}

			}

		};
		mTimer.schedule(mTimerTask, 2000, 1500);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// init is called in onCreate, so mTimer is set by the time this runs and needs no null
		// check.
		mTimer.cancel();// 离开本页就不再查询借伞状态
	}

	/***********************************************
	 * 描述 :
	 ------------ umbIndexHandler逻辑 ---------------------
	 ***********************************************/
	JsonHttpResponseHandler umbIndexHandler = new JsonHttpResponseHandler() {
		// Left empty, so the repeated background queries show no progress dialog.
		@Override
		public void onStart() {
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
			// 请求成功
			try {

				// Any flag other than "5000" is ignored, and polling continues with the next tick.
				if (response.getString("flag").equals("5000")) {
					mTimer.cancel();
					mTimerTask.cancel();
					// 创建意图
					Intent intentSbuActivity = new Intent();
					intentSbuActivity.setClass(context,
							UmbrellaSucceedHintActivity.class);
					startActivity(intentSbuActivity);
					// Finishing triggers onDestroy, whose second cancel has no further effect on
					// an already-cancelled Timer.
					finish();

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
			if (cPd != null) {
				cPd.dismiss();
			}
			// 请求失败
			Toast.makeText(context, "请求失败！", Toast.LENGTH_SHORT).show();
		}
	};
}
