/*
 * Shows one joined child activity with a live countdown to its start time and lets the user check
 * in once that time has passed. The countdown timer and fillData set isCanCheckIn, which gates the
 * check-in button in onClick. Confirming check-in calls getLocation, which shows the shared
 * progress dialog and asks the location client for a fix. MyLocationListenner stores the
 * coordinates and sends the check-in request, and toCheckInHandler dismisses the dialog. On
 * success the handler saves a local record, updates the stored totals and opens the check-out
 * screen.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.welmetor.ksvolunteer.bean.ChildActivityJoinedNowBean;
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

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInAreaActivity extends Activity implements IBaseActivity,
		View.OnClickListener {
	/**
	 * Kept as a field so the anonymous handler and inner listener classes can show toasts and
	 * reach shared preferences without qualifying the outer instance.
	 */
	private Context context = CheckInAreaActivity.this;
	Button button_checkIn;
	CustomProgressDialog cPd;
	private TextView tvCheckChildName, tvCheckChildAddr, tvCheckChildConstanct,
			tvCheckChildPhoneNum, tvTitle;
	private RelativeLayout rlToCallFrame;
	private LinearLayout llToCallFrameTop;
	private Button btnToConfirm, btnToQuit;

	// 倒计时的8个数字
	CountDownTimer countDownTimer;
	private ImageView ivDay01, ivDay02, ivHour01, ivHour02, ivMinute01,
			ivMinute02, ivSecond01, ivSecond02;
	// 数字0-9
	private int[] timeCountDownImage = { R.drawable.signin_0,
			R.drawable.signin_1, R.drawable.signin_2, R.drawable.signin_3,
			R.drawable.signin_4, R.drawable.signin_5, R.drawable.signin_6,
			R.drawable.signin_7, R.drawable.signin_8, R.drawable.signin_9 };

	/**
	 * fillData, the location listener and the success handler all dereference this bean, so the
	 * intent extra must be present when the activity starts.
	 */
	private ChildActivityJoinedNowBean childActivityJoinedNowBeanToCheck = null;

	private LocationClient mLocClient = null;
	private MyLocationListenner myListener = new MyLocationListenner();
	BMapManager mBMapManager = null;

	/**
	 * Written by fillData and by the timer callbacks, read only in onClick to decide between the
	 * confirmation frame and the "not started" toast.
	 */
	boolean isCanCheckIn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkin_area);
		// Must run before fillData, which reads the bean to fill the views and compute the
		// countdown.
		childActivityJoinedNowBeanToCheck = (ChildActivityJoinedNowBean) getIntent()
				.getSerializableExtra("childactivity_joined_now_to_check");
		findView();
		// Runs after findView because it writes into the views that findView looks up.
		fillData();
		((CommonApplication) getApplication()).addActivity(this);
	}

	@Override
	public void findView() {
		// btnLeftMenu
		FrameLayout flleft = (FrameLayout) findViewById(R.id.flleft);
		flleft.setOnClickListener(this);
		// 签到按钮
		button_checkIn = (Button) findViewById(R.id.button_checkIn);
		button_checkIn.setOnClickListener(this);
		// 标题
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("签到处");
		// 活动名字
		tvCheckChildName = (TextView) findViewById(R.id.tvCheckChildName);
		// 活动地址
		tvCheckChildAddr = (TextView) findViewById(R.id.tvCheckChildAddr);
		// 活动联系人
		tvCheckChildConstanct = (TextView) findViewById(R.id.tvCheckChildConstanct);
		// 活动联系人电话
		tvCheckChildPhoneNum = (TextView) findViewById(R.id.tvCheckChildPhoneNum);
		// 对话框标题
		tvTitle = (TextView) findViewById(R.id.tvTitle);

		// 倒计时的8个数字
		ivDay01 = (ImageView) findViewById(R.id.ivDay01);
		ivDay02 = (ImageView) findViewById(R.id.ivDay02);
		ivHour01 = (ImageView) findViewById(R.id.ivHour01);
		ivHour02 = (ImageView) findViewById(R.id.ivHour02);
		ivMinute01 = (ImageView) findViewById(R.id.ivMinute01);
		ivMinute02 = (ImageView) findViewById(R.id.ivMinute02);
		ivSecond01 = (ImageView) findViewById(R.id.ivSecond01);
		ivSecond02 = (ImageView) findViewById(R.id.ivSecond02);

		// 再次确认是否签到对话框
		rlToCallFrame = (RelativeLayout) findViewById(R.id.rlExitFrame);
		llToCallFrameTop = (LinearLayout) findViewById(R.id.llToCallFrameTop);
		btnToConfirm = (Button) findViewById(R.id.btnToConfirm);
		btnToQuit = (Button) findViewById(R.id.btnToCancel);

		llToCallFrameTop.setOnClickListener(this);
		btnToConfirm.setOnClickListener(this);
		btnToQuit.setOnClickListener(this);
	}

	@Override
	public void fillData() {
		// 活动名字
		tvCheckChildName.setText(childActivityJoinedNowBeanToCheck.getTitle());
		// 活动地址
		tvCheckChildAddr.setText(childActivityJoinedNowBeanToCheck.getPlace());
		// 活动联系人
		tvCheckChildConstanct.setText("联系人："
				+ childActivityJoinedNowBeanToCheck.getContacts());
		// 活动联系电话
		tvCheckChildPhoneNum.setText("联系电话："
				+ childActivityJoinedNowBeanToCheck.getPhone());
		// 倒计时
		// 实例化对象，传入参数,总时间，和间隔时间
		// 1、得到当前时间
		long nowL = new Date().getTime();
		// 2、得到服务器后台的活动开始时间
		long startTimeL = DateUtil.stringToDate("yyyy-MM-dd HH:mm:ss",
				childActivityJoinedNowBeanToCheck.getStartTime()).getTime();
		// 3、得到倒计时的差距时间，当前时间和开始时间都换成long
		long countDownL = startTimeL - nowL;

		// A start time already reached or passed gives a non-positive difference, so check-in is
		// enabled and the button turned red at once. For example, a start 90 seconds ahead gives
		// 90000 ms, and the button stays gray.
		if (countDownL <= 0) {
			isCanCheckIn = true;
			button_checkIn.setBackgroundResource(R.drawable.button_radius_red_bg);
		}
		// Ticks once per 1000 ms until the remaining time runs out, redrawing the eight digit
		// images on each tick.
		countDownTimer = new CountDownTimer(countDownL, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// 当前各个时间节点的数字
				ArrayList<Integer> leastTimeList = DateUtil
						.getDistanceTimeAllDigital(millisUntilFinished);

				// Each of the eight list entries is used as an index into the ten-image array, so
				// each must be 0 to 9. Entries 0 to 7 go to day, hour, minute and second, tens
				// digit before units digit.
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

				// Button state is recomputed on every tick from the remaining time rather than
				// only once at the end.
				if (millisUntilFinished > 0) {
					isCanCheckIn = false;
					button_checkIn
							.setBackgroundResource(R.drawable.button_radius_gray_bg);
				} else {
					isCanCheckIn = true;
					button_checkIn
							.setBackgroundResource(R.drawable.button_radius_red_bg);
				}
			}

			@Override
			public void onFinish() {
				// The end of the countdown is the point at which check-in becomes allowed.
				isCanCheckIn = true;
				button_checkIn
						.setBackgroundResource(R.drawable.button_radius_red_bg);
				// 结束时，最后一个一直显示
				ivSecond02.setImageResource(timeCountDownImage[0]);
			}
		};
		countDownTimer.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 签到
		case R.id.button_checkIn:
			// The confirmation frame is only shown once the flag is true; otherwise a toast
			// explains that the activity has not started.
			if (isCanCheckIn) {
				tvTitle.setText("您确认现在开始签到？");
				rlToCallFrame.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(context, "抱歉！该活动还未开始，请等待活动开始后签到",
						Toast.LENGTH_LONG).show();
			}
			break;
		// 顶部的View——点击后关闭对话框
		case R.id.llToCallFrameTop:
			// 取消——点击后关闭对话框
		case R.id.btnToCancel:
			rlToCallFrame.setVisibility(View.GONE);
			break;
		// 是否确定签到
		case R.id.btnToConfirm:
			rlToCallFrame.setVisibility(View.GONE);
			// The frame is hidden first; the rest of check-in continues asynchronously in the
			// location listener and then in toCheckInHandler.
			getLocation();
			break;
		case R.id.flleft:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 获取地理位置并且签到的异步网络请求
	 */
	JsonHttpResponseHandler toCheckInHandler = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			// The dialog is dismissed before the body is parsed so it closes even when parsing
			// throws.
			if (cPd != null) {
				cPd.dismiss();
			}
			if (response != null) {
				try {
					// 如果服务器响应成功
					if (response.getString("flag").equals("2000")) {
						Toast.makeText(context,
								response.getString("message"),
								Toast.LENGTH_SHORT).show();
						// 签到成功的活动记录存放到本地数据库
						SQLiteChildActivityJoinedOKBean childActivityJoinedOKBeanNew = new SQLiteChildActivityJoinedOKBean(
								childActivityJoinedNowBeanToCheck,
								SharedPrefUtil.getMylatLong(context)[0],
								SharedPrefUtil.getMylatLong(context)[1],
								new Date(), null, 1);
						SQLiteChildActivityJoinedOKBean
								.addOrUpdate(context,
										childActivityJoinedOKBeanNew);
						
						// 存入最新的服务时长
						if (!response.getJSONObject("result").isNull(
								"totalTime")) {
							SharedPrefUtil.setServiceTime(
									context,
									String.valueOf(response.getJSONObject(
											"result").getDouble("totalTime")));
						}
						// 存入最新的签到次数
						if (!response.getJSONObject("result").isNull(
								"count")) {
							SharedPrefUtil.setSignCount(context,
									response.getJSONObject("result")
											.getInt("count"));
						}

						// Finishing after starting the check-out screen keeps back navigation from
						// returning to this screen.
						startActivity(new Intent(CheckInAreaActivity.this,
								CheckOutAreaActivity.class));
						finish();
					} else {
						Toast.makeText(context,
								response.getString("message"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Any missing key or wrong type in the response ends here with a data-analysis
					// error toast, after whatever steps already succeeded.
					Toast.makeText(context, R.string.error_data_analysis,
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] error, String content,
				Throwable throwable) {
			// Request failures close the dialog and show a generic server error, whatever the
			// status code.
			if (cPd != null) {
				cPd.dismiss();
			}
			Toast.makeText(context, R.string.error_server_request,
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 获取地理位置
	 */
	private void getLocation() {

		// The dialog is created once and reused; it is dismissed in the request callbacks or when
		// the location comes with no network, so a location that never arrives leaves it on screen.
		if (cPd == null) {
			cPd = CustomProgressDialog.createDialog(context);
			cPd.setMessage("获取您的定位并签到...");
		}
		cPd.show();
		// 初始化百度地图
		if (mBMapManager == null) {
			// Created and initialised only once per activity; MyGeneralListener receives its
			// network and permission callbacks.
			mBMapManager = new BMapManager(getApplicationContext());
			mBMapManager.init("YOUR_BAIDU_MAP_KEY",
					new MyGeneralListener());
		}
		// The client and its option are set up only on the first call; later calls restart a
		// stopped client. Every call requests a new fix.
		if (mLocClient == null) {
			// 创建一个定位sdk的类
			mLocClient = new LocationClient(this.getApplicationContext());
			// 注册位置监听
			mLocClient.registerLocationListener(myListener);
			// 如果在开启的话那么就关闭
			if (mLocClient.isStarted()) {
				mLocClient.stop();
			}
			// 初始化定位参数，只获取一次位置
			LocationClientOption option = new LocationClientOption();
			option.setAddrType("all");// 返回的定位结果包含地址信息
			option.setOpenGps(true);// 设置是否打开gps
			option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
			option.setPriority(2);// 设置从网络定位
			mLocClient.setLocOption(option);
			if (!mLocClient.isStarted()) {
				mLocClient.start();
				// A fix is requested only after start, because the client must be running for
				// requestLocation.
				mLocClient.requestLocation();
			}
		} else {
			if (!mLocClient.isStarted()) {
				mLocClient.start();
			}
			// Runs on every later call even if the client was already running, so each
			// confirmation asks for a new fix.
			mLocClient.requestLocation();
		}
		return;
	}

	/**
	 * 接收地图位置变动改变
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location is ignored, and the progress dialog stays on screen.
			if (location != null) {
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				// The coordinates are saved first and then read back from preferences for the
				// request, and again in toCheckInHandler for the local record.
				SharedPrefUtil.setMylatLong(context, latitude, longitude);
				// 请求服务器签到
				if (NetUtil.checkNet(context)) {
					// Sends the stored user id, the coordinates, the activity and child activity
					// ids, the title and 1; toCheckInHandler handles the reply.
					BusinessHelper
							.toCheckInOrOut(
									toCheckInHandler,
									(SharedPrefUtil.getUserAccountInfo(context))
											.getUserId(),
									SharedPrefUtil.getMylatLong(context)[0],
									SharedPrefUtil.getMylatLong(context)[1],
									childActivityJoinedNowBeanToCheck
											.getActivityId(),
									childActivityJoinedNowBeanToCheck
											.getActivityChildId(),
									childActivityJoinedNowBeanToCheck
											.getTitle(),
									1);
				} else {
					// Without a network the request is skipped, so the dialog is closed here
					// instead of in the handler.
					cPd.dismiss();
					Toast.makeText(context, R.string.NoSignalException,
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from updating views after destroy. The location client is
		// stopped only if getLocation ever created it.
		countDownTimer.cancel();
		countDownTimer = null;
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}

	// 常用事件监听，用来处理通常的网络错误，授权验证错误等
	class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// Only codes 2 and 3 produce a toast; any other network state is ignored.
			if (iError == 2) {
				Toast.makeText(CheckInAreaActivity.this, "您的网络出错啦！",
						Toast.LENGTH_LONG).show();
			} else if (iError == 3) {
				Toast.makeText(CheckInAreaActivity.this, "输入正确的检索条件！",
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			// Any non-zero permission state shows a toast that includes the code.
			if (iError != 0) {
				Toast.makeText(CheckInAreaActivity.this,
						"请在 DemoApplication.java文件输入正确的授权Key,并检查您的网络连接是否正常！error: " + iError,
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
