/*
 * Waits for a shake, then asks the server which session the user is currently taking part in. The
 * accelerometer listener is registered in onResume and removed in onPause, so shakes count only
 * while this screen is in front. onSensorChanged calls onShake when any axis exceeds the
 * threshold, and isRequesting blocks further requests until the handler finishes. A successful
 * reply opens CheckInAreaActivity with the parsed bean and closes this screen.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.ChildActivityJoinedNowBean;
import com.welmetor.ksvolunteer.http.BusinessHelper;
import com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.NetUtil;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;
import com.welmetor.ksvolunteer.view.CustomProgressDialog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摇一摇签到：摇动手机后查询当前参加的活动，再进入签到处
 */
public class CheckInShakeActivity extends Activity implements IBaseActivity,
		View.OnClickListener, SensorEventListener {
	private Context context = CheckInShakeActivity.this;
	// 摇动的加速度阈值（m/s²），任一方向超过即算摇了一次
	private static final float SHAKE_THRESHOLD = 15;
	private SensorManager sensorManager;
	/**
	 * Null when there is no sensor service or no accelerometer. onResume and onPause then skip the
	 * listener, and shaking has no effect.
	 */
	private Sensor accelerometer;
	private CustomProgressDialog cPd;
	// 正在请求当前活动时，不再响应摇动
	private boolean isRequesting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkin_shake);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		findView();
		fillData();
		((CommonApplication) getApplication()).addActivity(this);
	}

	@Override
	public void findView() {
		FrameLayout flleft = (FrameLayout) findViewById(R.id.flleft);
		flleft.setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("摇一摇签到");
	}

	@Override
	public void fillData() {
		if (sensorManager != null) {
			accelerometer = sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 界面可见时才监听加速度
		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	protected void onPause() {
		if (accelerometer != null) {
			sensorManager.unregisterListener(this);
		}
		super.onPause();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		float[] values = event.values;
		// Accelerometer readings include gravity, about 9.8 m/s² on the axis facing down, so a
		// phone at rest stays below 15 and only a sharp movement crosses it. Every reading over
		// the threshold calls onShake.
		if (Math.abs(values[0]) > SHAKE_THRESHOLD
				|| Math.abs(values[1]) > SHAKE_THRESHOLD
				|| Math.abs(values[2]) > SHAKE_THRESHOLD) {
			onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * 摇了一次：请求当前参加的活动
	 */
	private void onShake() {
		// One shake produces many readings in a row; this flag lets only the first of them start a
		// request.
		if (isRequesting) {
			return;
		}
		if (NetUtil.checkNet(context)) {
			// The flag is set only after the network check passes. Without a network, each
			// qualifying reading shows the toast again and nothing is blocked.
			isRequesting = true;
			BusinessHelper.getNowJoinedActivitysData(nowJoinedHandler,
					SharedPrefUtil.getUserAccountInfo(context).getUserId());
		} else {
			Toast.makeText(context, R.string.NoSignalException,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flleft:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 当前参加的活动
	 */
	JsonHttpResponseHandler nowJoinedHandler = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {
			if (cPd == null) {
				cPd = CustomProgressDialog.createDialog(context);
			}
			cPd.setMessage("查询当前活动");
			cPd.show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			if (cPd != null) {
				cPd.dismiss();
			}
			// Cleared before parsing, so a reply with an error flag lets the next shake try again.
			isRequesting = false;
			if (response != null) {
				try {
					if (response.getString("flag").equals("2000")) {
						// result 即当前参加的子活动，键名与 ChildActivityJoinedNowBean 的字段一致
						ChildActivityJoinedNowBean childActivityJoinedNowBean = new Gson()
								.fromJson(response.getJSONObject("result")
										.toString(),
										ChildActivityJoinedNowBean.class);
						// The bean travels as an intent extra, so putExtra needs
						// ChildActivityJoinedNowBean to be Serializable or Parcelable.
						startActivity(new Intent(context,
								CheckInAreaActivity.class).putExtra(
								"childactivity_joined_now_to_check",
								childActivityJoinedNowBean));
						// Finishing here means that going back from the check-in screen skips the
						// shake screen.
						finish();
					} else {
						Toast.makeText(context, response.getString("message"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, R.string.error_data_analysis,
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Throwable e,
				JSONArray errorResponse) {
			if (cPd != null) {
				cPd.dismiss();
			}
			// Cleared on failure too; otherwise every later shake would be ignored.
			isRequesting = false;
			Toast.makeText(context, R.string.error_server_request,
					Toast.LENGTH_SHORT).show();
		}
	};
}
