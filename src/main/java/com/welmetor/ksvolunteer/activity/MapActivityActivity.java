/*
 * Draws sessions on a Baidu map for a chosen status and lets the user open one. findView starts
 * the map manager before setContentView inflates the MapView, centres the map on Constants, and
 * builds the marker overlay and the popup. Each status button calls getMapData, whose handler
 * refills mapShowBeans and the overlay items together, so marker index i matches
 * mapShowBeans.get(i) when onTap shows the popup. The location button creates the LocationClient
 * on first use, and onReceiveLocation moves the map to the fix and stops the client.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.Gson;
import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.Constants;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.ChildActivityMapShowBean;
import com.welmetor.ksvolunteer.http.BusinessHelper;
import com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.NetUtil;
import com.welmetor.ksvolunteer.view.CustomProgressDialog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动地图：按招募中、活动中、志愿者取子活动的位置，在地图上标注；点标注弹出泡泡显示活动名称和
 * 起止时间，点“查看”进入活动详情；点定位按钮把地图移到当前位置
 */
public class MapActivityActivity extends Activity implements IBaseActivity, View.OnClickListener, BDLocationListener {

	/** 地图筛选状态：招募中（未开始） */
	private static final String MAP_STATUS_RECRUIT = "0";
	/** 地图筛选状态：活动中（进行中） */
	private static final String MAP_STATUS_ACTIVITY = "2";
	/** 地图筛选状态：志愿者，不按状态筛选，显示全部子活动 */
	private static final String MAP_STATUS_VOLUNTEER = "";

	private Context context = this;
	private CustomProgressDialog cPd;

	// 百度MapAPI的管理类
	BMapManager mBMapManager = null;
	private MapView mMapView = null;
	private MapController mMapController = null;
	// 定位相关
	private LocationClient mLocClient;
	MyLocationOverlay myLocationOverlay = null;
	LocationData locData = null;

	/** 子活动标注图层 */
	private ActivityOverlay activityOverlay;
	private Drawable marker;
	private PopupOverlay pop = null; // 弹出泡泡图层
	private View popView;
	private TextView tvPopTitle, tvPopTime;
	private Button btn_recruit, btn_activity, btn_volunteer;

	/** 地图上的子活动，顺序与图层中的标注相同 */
	private ArrayList<ChildActivityMapShowBean> mapShowBeans = new ArrayList<ChildActivityMapShowBean>();
	/** 泡泡中显示的子活动 */
	private ChildActivityMapShowBean popBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findView();
		fillData();
		// 添加Activity到容器中
		((CommonApplication) getApplication()).addActivity(this);
	}

	@Override
	public void findView() {
		//初始化地图
		if (mBMapManager == null) {
			// Runs before setContentView, so the map manager exists before the layout's MapView is
			// inflated.
			mBMapManager = new BMapManager(getApplicationContext());
			mBMapManager.init("YOUR_BAIDU_MAP_KEY", null);
		}
		setContentView(R.layout.map_activity);

		FrameLayout flleft = (FrameLayout) findViewById(R.id.flleft);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("地图");
		flleft.setOnClickListener(this);

		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapController = mMapView.getController();
		mMapController.enableClick(true);
		mMapController.setZoom(12);
		mMapView.setBuiltInZoomControls(true);
		//设置地图中心
		mMapController.setCenter(new GeoPoint((int) (Constants.latitude * 1E6), (int) (Constants.longitude * 1E6)));

		marker = getResources().getDrawable(R.drawable.map_point);
		// The overlay is added once and reused; each response clears and refills its items instead
		// of adding another overlay.
		activityOverlay = new ActivityOverlay(marker, mMapView);
		mMapView.getOverlays().add(activityOverlay);

		//弹出泡泡：活动名称、起止时间、查看按钮
		popView = LayoutInflater.from(context).inflate(R.layout.pop_layout, null);
		tvPopTitle = (TextView) popView.findViewById(R.id.tvTitle);
		tvPopTime = (TextView) popView.findViewById(R.id.tvTime);
		popView.findViewById(R.id.btn_look).setOnClickListener(this);
		// Taps on the popup itself do nothing. The 查看 button inside popView is handled by onClick
		// through its own listener.
		pop = new PopupOverlay(mMapView, new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
			}
		});
		// 点地图空白处收起泡泡
		mMapView.regMapTouchListner(new MKMapTouchListener() {
			@Override
			public void onMapClick(GeoPoint point) {
				pop.hidePop();
			}

			@Override
			public void onMapDoubleClick(GeoPoint point) {
			}

			@Override
			public void onMapLongClick(GeoPoint point) {
			}
		});

		btn_recruit = (Button) findViewById(R.id.btn_recruit);
		btn_activity = (Button) findViewById(R.id.btn_activity);
		btn_volunteer = (Button) findViewById(R.id.btn_volunteer);
		btn_recruit.setOnClickListener(this);
		btn_activity.setOnClickListener(this);
		btn_volunteer.setOnClickListener(this);
		ImageView btn_currentLocation = (ImageView) findViewById(R.id.btn_currentLocation);
		btn_currentLocation.setOnClickListener(this); //给当前位置的地图图标添加监听器
	}

	@Override
	public void fillData() {
		// The first load uses the recruiting status and highlights its button.
		getMapData(MAP_STATUS_RECRUIT, btn_recruit);
	}

	/**
	 * 按状态取地图上的子活动，选中的按钮文字变蓝
	 */
	private void getMapData(String status, Button selected) {
		// The highlight changes before the network check, so with no network the new button turns
		// blue while the old markers stay on the map.
		for (Button btn : new Button[] { btn_recruit, btn_activity, btn_volunteer }) {
			btn.setTextColor(getResources().getColor(btn == selected ? R.color.top_color_blue : R.color.black_common_text_color));
		}
		if (NetUtil.checkNet(context)) {
			BusinessHelper.getMapActivityListData(getMapActivityHandler, status);
		} else {
			Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
		}
	}

	JsonHttpResponseHandler getMapActivityHandler = new JsonHttpResponseHandler() {

		@Override
		public void onStart() {
			// The message is set only when the dialog is first created.
			if (cPd == null) {
				cPd = CustomProgressDialog.createDialog(context);
				cPd.setMessage(getResources().getString(R.string.loding));
			}
			cPd.show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			if (cPd != null)
				cPd.dismiss();
			try {
				if (response.getString("flag").equals("2000")) {
					// 换一种状态时先清掉上一次的标注和泡泡
					mapShowBeans.clear();
					activityOverlay.removeAll();
					pop.hidePop();
					JSONObject result = response.getJSONObject("result");
					// A missing or null recordList leaves the map empty and leads to the no-data
					// toast.
					if (!result.isNull("recordList")) {
						JSONArray recordList = result.getJSONArray("recordList");
						Gson gson = new Gson();
						for (int i = 0; i < recordList.length(); i++) {
							// Each record is added to mapShowBeans and to the overlay in the same
							// iteration, keeping the two aligned by index.
							ChildActivityMapShowBean bean = gson.fromJson(recordList.getString(i), ChildActivityMapShowBean.class);
							mapShowBeans.add(bean);
							activityOverlay.addItem(new OverlayItem(toGeoPoint(bean), bean.getActTitle(), bean.getActivityStartEndTime()));
						}
					}
					// Redraws the map so the removed and added markers appear.
					mMapView.refresh();
					if (mapShowBeans.isEmpty()) {
						Toast.makeText(context, "暂未查询到活动数据！", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(context, R.string.error_data_analysis, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Throwable e, JSONArray errorResponse) {
			if (cPd != null)
				cPd.dismiss();
			Toast.makeText(context, R.string.error_server_request, Toast.LENGTH_SHORT).show();
		}
	};

	private GeoPoint toGeoPoint(ChildActivityMapShowBean bean) {
		// GeoPoint takes integer microdegrees. For example, a latitude of 31.39 is multiplied to
		// roughly 31,390,000, and the cast drops any fraction.
		return new GeoPoint((int) (bean.getLatitude() * 1E6), (int) (bean.getLongitude() * 1E6));
	}

	/**
	 * 子活动标注图层：点标注弹出该活动的泡泡
	 */
	class ActivityOverlay extends ItemizedOverlay<OverlayItem> {

		public ActivityOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		protected boolean onTap(int index) {
			// index is the overlay item's position, which equals its position in mapShowBeans
			// because both were filled in the same loop.
			popBean = mapShowBeans.get(index);
			tvPopTitle.setText(popBean.getActTitle());
			// 起止时间 "开始,结束" 显示为 "开始~结束"
			String time = popBean.getActivityStartEndTime();
			// A null time shows an empty line instead of throwing.
			tvPopTime.setText(time == null ? "" : time.replace(",", "~"));
			// Offset by the marker's intrinsic height, so the popup is placed above the point.
			pop.showPopup(popView, toGeoPoint(popBean), marker.getIntrinsicHeight());
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flleft:
			this.finish();
			break;
		case R.id.btn_recruit:
			getMapData(MAP_STATUS_RECRUIT, btn_recruit);
			break;
		case R.id.btn_activity:
			getMapData(MAP_STATUS_ACTIVITY, btn_activity);
			break;
		case R.id.btn_volunteer:
			getMapData(MAP_STATUS_VOLUNTEER, btn_volunteer);
			break;
		case R.id.btn_currentLocation:
			requestLocClick();
			break;
		case R.id.btn_look: //查看泡泡中活动的详情
			// popBean is set by onTap just before the popup that contains this button is shown.
			Intent intent = new Intent(context, ActivityDetailActivity.class);
			intent.putExtra("activity_id", popBean.getActivityId());
			startActivity(intent);
			break;
		}
	}

	/**
	 * 手动触发一次定位请求
	 */
	private void requestLocClick() {
		// Created on the first press and reused. GPS is enabled and bd09ll coordinates are
		// requested, the same system as the default centre in Constants.
		if (mLocClient == null) {
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(this);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);//打开gps
			option.setCoorType("bd09ll"); //设置坐标类型   百度地图 经纬度
			mLocClient.setLocOption(option);
		}
		// After onReceiveLocation stops the client, the next press starts it again; while it is
		// still running, one more fix is requested instead.
		if (!mLocClient.isStarted()) {
			mLocClient.start();
		} else {
			mLocClient.requestLocation();
		}
		Toast.makeText(this, "正在定位……", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 收到位置：显示我的位置并移到地图中心
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		// 61 GPS定位结果、161 网络定位结果，其余为定位失败
		if (location == null || (location.getLocType() != 61 && location.getLocType() != 161)) {
			Toast.makeText(this, "定位失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// The overlay and its LocationData are created on the first good fix; later fixes update
		// the same object.
		if (myLocationOverlay == null) {
			locData = new LocationData();
			myLocationOverlay = new MyLocationOverlay(mMapView);
			mMapView.getOverlays().add(myLocationOverlay);
		}
		locData.latitude = location.getLatitude();
		locData.longitude = location.getLongitude();
		locData.accuracy = location.getRadius();
		locData.direction = location.getDerect();
		myLocationOverlay.setData(locData);
		// Pans to the fix, using the same microdegree conversion as the markers.
		mMapController.animateTo(new GeoPoint((int) (locData.latitude * 1E6), (int) (locData.longitude * 1E6)));
		mMapView.refresh();
		// Stopping after one fix makes each button press a single location request.
		mLocClient.stop();
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}

	@Override
	protected void onDestroy() {
		// mLocClient exists only if the location button was pressed at least once.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}
}
