/*
 * Shows how long the volunteer has been signed in to the current activity and lets them sign out
 * of it by location. onCreate loads the state-1 record from SQLite. fillData then reads its start
 * time and starts a one-second Timer whose task posts to viewHandler, which redraws eight digit
 * images on the main thread. Confirming sign-out stops the timer, and getLocation starts Baidu
 * positioning. MyLocationListenner sends the checkout request, and toCheckInHandler either stores
 * the finished record and switches the screen to its result view, or calls fillData again to
 * resume timing. elapsedTimer and elapsedTimerTask are the shared state that closeTimer clears and
 * fillData tests.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.SQLiteChildActivityJoinedOKBean;
import com.welmetor.ksvolunteer.http.BusinessHelper;
import com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.DateUtil;
import com.welmetor.ksvolunteer.util.NetUtil;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;
import com.welmetor.ksvolunteer.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckOutAreaActivity extends Activity implements IBaseActivity,
		View.OnClickListener {
	private Context context = this;
	private TextView tvActivityCount,// 我的义工次数
			tvActivityTimeCount;// 我的义工总时长
	private Button button_next;

	private TextView tvThisTimeCount;// 已签到XX小时
	private LinearLayout llTimerLayout;// 已签到计时

	private ImageView ivDay01, ivDay02;
	private ImageView ivHour01, ivHour02;
	private ImageView ivMinute01, ivMinute02;
	private ImageView ivSecond01, ivSecond02;
	/**
	 * Digit drawables indexed by value, so every digit DateUtil returns must lie in 0–9; a 7
	 * selects signin_7.
	 */
	private int[] timeCountDownImage = { R.drawable.signin_0,
			R.drawable.signin_1, R.drawable.signin_2, R.drawable.signin_3,
			R.drawable.signin_4, R.drawable.signin_5, R.drawable.signin_6,
			R.drawable.signin_7, R.drawable.signin_8, R.drawable.signin_9 };

	private RelativeLayout rlToCallFrame;// 背景
	private LinearLayout llToCallFrameTop;// 消息框
	private Button btnToConfirm, btnToQuit;// 确认签退，取消
	private TextView tvTitle;

	/**
	 * Holds the signed-in record for the whole screen. The checkout request takes its activity id,
	 * child id and title from it, and a successful checkout builds its replacement from it.
	 */
	SQLiteChildActivityJoinedOKBean childActivityJoinedOKBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_area);
		// It must be loaded before fillData, which reads its start time.
		childActivityJoinedOKBean = SQLiteChildActivityJoinedOKBean
				.queryByState(context, 1);
		findView();
		fillData();
		((CommonApplication) getApplication()).addActivity(this);
	}

	@Override
	public void findView() {

		FrameLayout flleft = (FrameLayout) this.findViewById(R.id.flleft);
		flleft.setOnClickListener(this);
		((TextView) this.findViewById(R.id.tv_title)).setText("签到处");

		tvActivityCount = (TextView) this.findViewById(R.id.tvActivityCount);
		tvActivityTimeCount = (TextView) this// 我的义工总时长
				.findViewById(R.id.tvActivityTimeCount);
		button_next = (Button) this.findViewById(R.id.button_next);
		button_next.setOnClickListener(this);

		tvThisTimeCount = (TextView) this.findViewById(R.id.tvThisTimeCount);
		llTimerLayout = (LinearLayout) this.findViewById(R.id.llTimerLayout);

		ivDay01 = (ImageView) this.findViewById(R.id.ivDay01);
		ivDay02 = (ImageView) this.findViewById(R.id.ivDay02);
		ivHour01 = (ImageView) this.findViewById(R.id.ivHour01);
		ivHour02 = (ImageView) this.findViewById(R.id.ivHour02);
		ivMinute01 = (ImageView) this.findViewById(R.id.ivMinute01);
		ivMinute02 = (ImageView) this.findViewById(R.id.ivMinute02);
		ivSecond01 = (ImageView) this.findViewById(R.id.ivSecond01);
		ivSecond02 = (ImageView) this.findViewById(R.id.ivSecond02);
		rlToCallFrame = (RelativeLayout) findViewById(R.id.rlExitFrame);// 签退提示
		llToCallFrameTop = (LinearLayout) findViewById(R.id.llToCallFrameTop);
		btnToConfirm = (Button) this.findViewById(R.id.btnToConfirm);
		btnToQuit = (Button) this.findViewById(R.id.btnToCancel);
		tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		llToCallFrameTop.setOnClickListener(this);
		btnToConfirm.setOnClickListener(this);
		btnToQuit.setOnClickListener(this);

		tvTitle.setText("您确定现在签退?");
	}

	/**
	 * myStartTimeL is the sign-in time in epoch milliseconds, set by fillData; distanceOfTwoTimel
	 * is the last elapsed span the handler computed from it.
	 */
	long myStartTimeL = 0, distanceOfTwoTimel;

	@Override
	public void fillData() {
		tvActivityCount.setText(
				String.valueOf(SharedPrefUtil.getSignCount(context)));// 我的义工次数
		tvActivityTimeCount.setText(SharedPrefUtil.getServiceTime(context));// 我的义工总时长

		myStartTimeL = childActivityJoinedOKBean.getMyStartTime().getTime();// 签到开始时间

		// The null test stops a second call from starting a second timer while one runs.
		// closeTimer nulls the task, so a later fillData schedules a fresh timer and re-reads the
		// start time, which is how timing resumes after a failed checkout.
		if (elapsedTimerTask == null) {
			// 定时调度,每隔1秒刷新一次计时
			elapsedTimerTask = new TimerTask() {
				@Override
				public void run() {
					// The task runs on the Timer's own thread, so it only posts a message and
					// leaves the view updates to viewHandler, which was created on the main
					// thread.
					Message msg = new Message();
					msg.what = 0;
					viewHandler.sendMessage(msg);
				}

			};
			elapsedTimer = new Timer();
			// schedule(task, 初次执行的时间, 执行间的间隔);
			elapsedTimer.schedule(elapsedTimerTask, 0, 1000);
		}

	}

	Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {// 计时器
				// Elapsed time is recomputed from the clock on each tick rather than counted, so a
				// late tick does not drift; a start 90000 ms ago gives distanceOfTwoTimel = 90000.
				distanceOfTwoTimel = new Date().getTime() - myStartTimeL;
				ArrayList<Integer> leastTimeList = DateUtil
						.getDistanceTimeAllDigital(distanceOfTwoTimel);
				// List entries 0–7 go in pairs to the day, hour, minute and second images, first
				// and second digit of each pair in order.
				ivDay01.setImageResource(timeCountDownImage[leastTimeList
						.get(0)]);
				ivDay02.setImageResource(timeCountDownImage[leastTimeList
						.get(1)]);
				ivHour01.setImageResource(timeCountDownImage[leastTimeList
						.get(2)]);
				ivHour02.setImageResource(timeCountDownImage[leastTimeList
						.get(3)]);
				ivMinute01.setImageResource(timeCountDownImage[leastTimeList
						.get(4)]);
				ivMinute02.setImageResource(timeCountDownImage[leastTimeList
						.get(5)]);
				ivSecond01.setImageResource(timeCountDownImage[leastTimeList
						.get(6)]);
				ivSecond02.setImageResource(timeCountDownImage[leastTimeList
						.get(7)]);
			}
		}
	};

	Timer elapsedTimer;
	TimerTask elapsedTimerTask;

	/**
	 * Cancelling the Timer stops its thread from posting further ticks; clearing both fields is
	 * what lets fillData build a new timer later.
	 */
	private void closeTimer() {
		if (elapsedTimer != null) {
			elapsedTimer.cancel();
			elapsedTimer = null;
		}
		if (elapsedTimerTask != null) {
			elapsedTimerTask = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flleft:
			finish();
			break;
		case R.id.button_next:
			// The timer layout stays visible until a checkout succeeds, so this button first asks
			// for confirmation and afterwards opens the service-time list.
			if (llTimerLayout.isShown()) {// 计时器
				rlToCallFrame.setVisibility(View.VISIBLE);
			} else {
				// 已签退,前往"我的服务时长"
				startActivity(new Intent(context, MyServiceTimeListActivity.class));
				finish();
			}
			break;
		// Tapping the dialog body or Cancel only hides the confirmation frame; the timer keeps
		// running.
		case R.id.llToCallFrameTop:// 框体
		case R.id.btnToCancel:
			rlToCallFrame.setVisibility(View.GONE);
			break;
		// The timer is stopped before location is requested, so the displayed duration freezes at
		// the moment of confirmation; it runs on again if the checkout fails.
		case R.id.btnToConfirm:// 签退,定位
			rlToCallFrame.setVisibility(View.GONE);
			closeTimer();
			getLocation();
			break;
		default:
			break;
		}
	}

	private LocationClient mLocClient = null;
	private MyLocationListenner myListener = new MyLocationListenner();
	BMapManager mBMapManager = null;
	CustomProgressDialog cPd;

	/**
	 * Shows a progress dialog and starts positioning. The checkout request is sent only from the
	 * location callback, and the dialog is dismissed in the HTTP handler (or there, with no network).
	 */
	private void getLocation() {
		// The dialog is created once and reused on later attempts.
		if (null == cPd) {
			cPd = CustomProgressDialog.createDialog(context);
		}
		cPd.setMessage("获取您的定位并签退...");
		cPd.show();
		// The map manager is initialized once, with a listener that reports network and permission
		// errors as toasts.
		if (null == mBMapManager) {
			mBMapManager = new BMapManager(getApplicationContext());
			mBMapManager.init("YOUR_BAIDU_MAP_KEY", new MyGeneralListener());
		}
		// The client is built and configured only once. On later calls it is restarted if stopped and
		// asked for a new fix, using the listener and options set the first time.
		if (null == mLocClient) {
			mLocClient = new LocationClient(getApplicationContext());
			mLocClient.registerLocationListener(myListener);
			if (mLocClient.isStarted()) {
				mLocClient.stop();
			}
			LocationClientOption option = new LocationClientOption();
			option.setAddrType("all");// 返回的定位结果包含地址信息
			option.setOpenGps(true);// 打开gps
			// bd09ll gives latitude and longitude, the two numbers the checkout sends.
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setPriority(2);// 网络定位优先
			mLocClient.setLocOption(option);
			if (!mLocClient.isStarted()) {
				mLocClient.start();
				mLocClient.requestLocation();
			}
		} else {
			if (!mLocClient.isStarted()) {
				mLocClient.start();
			}
			mLocClient.requestLocation();
		}
	}

	class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int iError) {
			// Only codes 2 and 3 produce a message; other network states pass silently.
			if (iError == 2) {// 网络连接错误
				Toast.makeText(context, "您的网络出错啦！", Toast.LENGTH_LONG).show();
			} else if (iError == 3) {// 网络数据错误
				Toast.makeText(context, "输入正确的检索条件！", Toast.LENGTH_LONG).show();
			}

		}

		@Override
		public void onGetPermissionState(int iError) {
			// Any nonzero code is appended to the toast text; 0 shows nothing.
			if (iError != 0) {
				Toast.makeText(
						context,
						"请在 DemoApplication.java文件输入正确的授权Key,并检查您的网络连接是否正常！error: "
								+ iError, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops ticks from posting to a destroyed screen, and stopping the
		// client ends positioning.
		closeTimer();
		if (mLocClient != null) {
			mLocClient.stop();
		}
	}

	// 定位
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location is ignored. The progress dialog then stays open, because it is
			// dismissed only after a request, or for want of a network.
			if (location != null) {
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				// The fix is saved to shared preferences first and the request reads the
				// coordinates back from there; the success path reads them again for the stored
				// record.
				SharedPrefUtil.setMylatLong(context, latitude, longitude);
				if (NetUtil.checkNet(context)) {
					// The user id comes from the stored account info, and the final 0 selects
					// checkout in the shared check-in/out call.
					BusinessHelper
							.toCheckInOrOut(
									toCheckInHandler,
									SharedPrefUtil.getUserAccountInfo(context)
											.getUserId(),
									SharedPrefUtil.getMylatLong(context)[0],
									SharedPrefUtil.getMylatLong(context)[1],
									childActivityJoinedOKBean.getActivityId(),// 活动id
									childActivityJoinedOKBean.getChildId(),// 子活动id
									childActivityJoinedOKBean.getTitle(),// 活动名称
									0);// 签退
				} else {
					cPd.dismiss();
					fillData();// 没有签退，计时继续
					Toast.makeText(context, R.string.NoSignalException,
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	JsonHttpResponseHandler toCheckInHandler = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			if (cPd != null) {
				cPd.dismiss();
			}
			if (response != null) {
				try {
					// Only flag "2000" counts as success. Any other flag shows the server message,
					// leaves the layout and button unchanged and restarts the timer.
					if (response.getString("flag").equals("2000")) {// 签退成功
						Toast.makeText(context, response.getString("message"),
								Toast.LENGTH_SHORT).show();
						// The replacement keeps the original start time, takes now as its end time
						// and the saved coordinates as its position, and passes 0 as its last
						// argument; addOrUpdate writes it back to SQLite.
						SQLiteChildActivityJoinedOKBean childActivityJoinedOKBeanNew = new SQLiteChildActivityJoinedOKBean(
								childActivityJoinedOKBean,
								SharedPrefUtil.getMylatLong(context)[0],
								SharedPrefUtil.getMylatLong(context)[1],
								childActivityJoinedOKBean.getMyStartTime(),
								new Date(), 0);
						SQLiteChildActivityJoinedOKBean
								.addOrUpdate(context,
										childActivityJoinedOKBeanNew);
						// Server totals replace the cached counters, with totalTime stored as the
						// string form of a double and count as an int. The header views are
						// refreshed from them below.
						SharedPrefUtil.setServiceTime(context,
								String.valueOf(response.getJSONObject("result")
										.getDouble("totalTime")));
						SharedPrefUtil.setSignCount(context, response
								.getJSONObject("result").getInt("count"));

						// Hiding llTimerLayout is what switches button_next to its second role in
						// onClick.
						llTimerLayout.setVisibility(View.GONE);
						tvThisTimeCount.setVisibility(View.VISIBLE);
						// signServerTime becomes text by string concatenation, so 2.5 displays as
						// 2.5小时.
						tvThisTimeCount
								.setText(new StringBuilder(response
										.getJSONObject("result").getDouble(
												"signServerTime") + "").append(
										"小时").toString());// 改成签到XX小时
						button_next.setText("查看我的服务时长");
						tvActivityCount.setText(String
								.valueOf(SharedPrefUtil.getSignCount(context)));
						tvActivityTimeCount.setText(SharedPrefUtil
								.getServiceTime(context));
					} else {
						fillData();
						Toast.makeText(context, response.getString("message"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A missing flag, message or result key, or a value of the wrong type, throws
					// here and shows a parse-error toast.
					e.printStackTrace();
					Toast.makeText(context, R.string.error_data_analysis,
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			if (cPd != null) {
				cPd.dismiss();
			}
			// A transport or server failure resumes timing through fillData, as the non-2000
			// branch does.
			fillData();
			Toast.makeText(context, R.string.error_server_request,
					Toast.LENGTH_SHORT).show();
		}
	};

}
