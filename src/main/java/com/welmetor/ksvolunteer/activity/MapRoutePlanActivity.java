/*
 * Plans and draws a route on a Baidu map from the user's current position to the address carried
 * by the ChildActivityBean extra, and lists the plans in a sliding drawer. onCreate reads the
 * bean, then findView sets up the map manager, the map view, the overlays, the drawer list and the
 * MKSearch listener, and starts mLocClient. The first fix in onReceiveLocation that carries a
 * non-empty address becomes planStr and starts SearchButtonProcessFirst. Later taps on the bus,
 * car and walking layouts go through SearchButtonProcess. Each search callback fills the ListView
 * through ListViewAdapter and draws the result with transitShow, drivingShow or walkShow; these
 * set searchType, which the adapter and the item click read. A second location client, started by
 * the location button, only moves the location marker through MyLocationListenner.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.Constants;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.ChildActivityBean;
import com.welmetor.ksvolunteer.bean.PlanBean;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.view.WrapSlidingDrawer;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself is the BDLocationListener registered on mLocClient in getLoaction, so its
 * onReceiveLocation is the one that sets the start address; MyLocationListenner serves the
 * manual-location client instead.
 */
public class MapRoutePlanActivity extends Activity implements IBaseActivity, View.OnClickListener, BDLocationListener, LocationListener {

	public static String TAG = "LocTestDemo";
	
	/**
	 * Set only when the intent has extras; both search methods read its latitude and longitude for
	 * the end node, so it must be non-null before a search runs.
	 */
	ChildActivityBean childActivityBean;

	/**
	 * 公交、驾车、步行切换布局
	 */
	private LinearLayout llbus, llcar, llpeople;

	Button mBtnDrive = null;
	Button mBtnTransit = null;
	Button mBtnWalk = null;
	/**
	 * Start address text, filled from the first fix that has an address; while it is null or
	 * empty, both search methods return without searching.
	 */
	String planStr; //起点地址
	/**
	 * End address from the bean, used only for logging and as the "start~end" text of driving and
	 * walking list rows.
	 */
	String planEn;	//终点地址

	private Context context = this;
	// 定位相关
	private LocationClient mLocClient;
	private LocationClient mRequestLocClient;// 手动定位用，与取起点地址的 mLocClient 分开
	private GeofenceClient mGeofenceClient;
	
	// 百度MapAPI的管理类
	BMapManager mBMapManager = null;

	// 用MapController完成地图控制
	private MapView mMapView = null;
	private MapController mMapController = null;

	// 以下都是“搜索”所需变量
	MKRoute route = null;
	TransitOverlay transitOverlay = null;
	RouteOverlay routeOverlay = null;
	MKSearch mSearch = null; // 搜索模块

	/**
	 * Built in createPaopao and hidden on any map click; its click handler only logs.
	 */
	private PopupOverlay pop = null; // 弹出泡泡图层，浏览节点时使用

	/**
	 * Starts at -2; drivingShow and walkShow set it to -1, and transitShow sets it to 0.
	 */
	int nodeIndex = -2; // 节点索引,供浏览节点时使用

	MyLocationOverlay myLocationOverlay = null;
	ImageView handle = null;
	WrapSlidingDrawer mDrawer = null;
	/**
	 * Filled from the display metrics in findView; the drawer is then given half of it, e.g. 1920
	 * px gives a 960 px drawer.
	 */
	int screenHeigh = 0; // 高度
	/**
	 * Set by requestLocClick and cleared by MyLocationListenner after the first fix that follows,
	 * so only that fix re-centres the map.
	 */
	boolean isRequest = false;
	/**
	 * Cleared after the first fix MyLocationListenner receives, so the automatic animate happens
	 * once per activity.
	 */
	boolean isFirstLoc = true; // 是否首次定位
	/**
	 * Replaced with a new object on each requestLocClick before that client starts, so the
	 * listener always writes into the data the newest overlay shows.
	 */
	LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner(); 
	ListView listView = null; 
	
	/**
	 * 记录用户当前的位置
	 */
	double mineLat = 0;
	double mineLong = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if( getIntent().getExtras() != null) {
			childActivityBean = (ChildActivityBean) getIntent().getExtras().getSerializable("child_activity_bean");
			planEn = childActivityBean.getActivityAddress();
			Log.i("打印终点站:", planEn);
		}
		
		// findView calls setContentView and builds every view and client; fillData has an empty
		// body.
		findView();
		fillData();
		// 添加Activity到容器中  
		((CommonApplication) getApplication()).addActivity(this);
	}
	
	@Override
	public void findView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeigh = dm.heightPixels;
		//初始化地图
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(getApplicationContext());
			mBMapManager.init("YOUR_BAIDU_MAP_KEY", new MyGeneralListener());
		}
		setContentView(R.layout.map_routeplan);
		
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapController = mMapView.getController(); 
		mMapController.enableClick(true);
		mMapController.setZoom(12);
		mMapView.setBuiltInZoomControls(true);
		
		//设置地图中心
		mMapController.setCenter(new GeoPoint((int) (Constants.latitude * 1E6), (int) (Constants.longitude * 1E6)));
		
		// Initial location overlay; requestLocClick adds a new one, and any of the show methods
		// clears the overlays, this one included.
		myLocationOverlay = new MyLocationOverlay(mMapView);
		myLocationOverlay.enableCompass();
		mMapView.getOverlays().add(myLocationOverlay);  
		
		
		FrameLayout flleft = (FrameLayout) findViewById(R.id.flleft);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("线路导航");
		
		llbus = (LinearLayout) findViewById(R.id.llbus);
		llcar = (LinearLayout) findViewById(R.id.llcar);
		llpeople = (LinearLayout) findViewById(R.id.llpeople);
		
		flleft.setOnClickListener(this);
		llbus.setOnClickListener(clickListener);
		llcar.setOnClickListener(clickListener);
		llpeople.setOnClickListener(clickListener);
		
		ImageView btn_currentLocation = (ImageView) findViewById(R.id.btn_currentLocation);
		btn_currentLocation.setOnClickListener(this); //给当前位置的地图图标添加监听器
		
		//滑动抽屉
		mDrawer = (WrapSlidingDrawer) findViewById(R.id.slidingdrawer);  
		ViewGroup.LayoutParams layout = mDrawer.getLayoutParams();  
		layout.height = screenHeigh/2;  
		mDrawer.setLayoutParams(layout);		
		handle = (ImageView) findViewById(R.id.handle);  
		// The drawer starts open, so the plan list is visible as soon as results arrive.
		mDrawer.open();  
		
		//路线方案列表
		listView = (ListView) findViewById(R.id.listview_plan);
		// Only transit rows react: getItem returns the whole transit result, and the row position
		// is used as the plan index.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (searchType == 1) {
					MKTransitRouteResult transitResult = (MKTransitRouteResult) parent.getItemAtPosition(position);
					transitShow(transitResult, position);
				}
			}
		});

		// Both the open and the close listener set the same handle image.
		mDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			public void onDrawerOpened() {
				handle.setImageResource(R.drawable.ic_main_bottom_map);
			}
		});
		mDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			public void onDrawerClosed() {
				handle.setImageResource(R.drawable.ic_main_bottom_map);
			}
		});
		// Starts mLocClient; its first fix with an address triggers the initial search, so the map
		// shows no route until that fix arrives.
		getLoaction();
		// 地图点击事件处理
		createPaopao();
		mMapView.regMapTouchListner(new MKMapTouchListener() {
			@Override
			public void onMapClick(GeoPoint point) {
				if (pop != null) {
					pop.hidePop();
				}
			}

			@Override
			public void onMapDoubleClick(GeoPoint point) {

			}

			@Override
			public void onMapLongClick(GeoPoint point) {

			}
		});
		
		//初始化mSearch模块，注册事件监听
		mSearch = new MKSearch();
		// Results arrive through these callbacks; only the driving, transit and walking callbacks
		// have bodies, and each replaces the list adapter and redraws the map.
		mSearch.init(mBMapManager, new MKSearchListener() {
			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {
			}

			public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
				// Code 4 returns without a message, per the comment; any other non-zero code, or a
				// null result, shows a toast.
				if (error == 4) {
					// 地址有歧义，不处理
					return;
				}
				if (error != 0 || res == null) {
					Toast.makeText(MapRoutePlanActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
					return;
				}
				// Driving results give one list row, with no title, whose text is "start~end".
				List<PlanBean> planBeans = new ArrayList<PlanBean>();
				PlanBean planBean = new PlanBean();
				planBean.setPlanContent(planStr + "~" + planEn);
				planBeans.add(planBean);
				listView.setAdapter(new ListViewAdapter(planBeans, res));
				drivingShow(res);
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
				//起点或终点有歧义，不处理
				if (error == 4) {
					return;
				}
				if (error != 0 || res == null) {
					Toast.makeText(MapRoutePlanActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
					return;
				} else {
					// One row per plan, titled with a 1-based number, e.g. three plans give 方案1 to
					// 方案3 at positions 0 to 2, so a row's position is also its plan index for
					// transitShow.
					int numPlan = res.getNumPlan();
					List<PlanBean> planBeans = new ArrayList<PlanBean>();
					for (int i = 0; i < numPlan; i++) {
						PlanBean planBean = new PlanBean();
						planBean.setPlanTitle("方案" + (i + 1));
						planBean.setPlanContent(res.getPlan(i).getContent());
						planBeans.add(planBean);
					}
					listView.setAdapter(new ListViewAdapter(planBeans, res));
					// The first plan is drawn by default; tapping another row redraws with that
					// index.
					transitShow(res, 0);
				}
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
				if (error == 4) {
					// 地址有歧义，不处理
					return;
				}
				if (error != 0 || res == null) {
					Toast.makeText(MapRoutePlanActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
					return;
				}
				// Same single untitled "start~end" row as for driving.
				List<PlanBean> planBeans = new ArrayList<PlanBean>();
				PlanBean planBean = new PlanBean();
				planBean.setPlanContent(planStr + "~" + planEn);
				planBeans.add(planBean);
				listView.setAdapter(new ListViewAdapter(planBeans, res));
				walkShow(res);
			}

			@Override
			public void onGetPoiResult(MKPoiResult res, int arg1, int arg2) {
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int iError) {
			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
				
			}
		});
	}

	/**
	 * Builds the popup layer used when browsing route nodes; its click callback only logs.
	 */
	public void createPaopao() {
		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
				Log.v("click", "clickapoapo");
			}
		};
		pop = new PopupOverlay(mMapView, popListener);
	}

	@Override
	public void fillData() {
		
	}
	
	/**
	 * 发起路线规划搜索
	 * 
	 */
	void SearchButtonProcess(View v) {
		// 重置浏览节点的路线数据
		route = null;
		routeOverlay = null;
		transitOverlay = null;
		
		// Returns when planStr is null or empty; "".equals(null) is false, so a null planStr
		// reaches the null test without throwing.
		if(planStr == "" || "".equals(planStr) || planStr == null){
			return;
		}
		
		MKPlanNode stNode = new MKPlanNode();
		// The start is the last fix in microdegrees, e.g. 31.32 becomes 31320000.
		stNode.pt = new GeoPoint((int) (mineLat * 1E6), (int) (mineLong * 1E6));
		
		MKPlanNode enNode = new MKPlanNode();
		enNode.pt = new GeoPoint((int) (childActivityBean.getLatitude()*1E6), (int) (childActivityBean.getLongitude()*1E6));
		
		// The city string passed to the searches is fixed.
		String city = "昆山";
		// 实际使用中请对起点终点城市进行正确的设定
		if (llbus.equals(v)) {
			mSearch.transitSearch(city, stNode, enNode);
		} else if (llcar.equals(v)) {
			mSearch.drivingSearch("昆山", stNode, "昆山", enNode);
		} else if (llpeople.equals(v)) {
			mSearch.walkingSearch("昆山", stNode, "昆山", enNode);
		}
	}
	
	/*
	 * 首次获取到起点后发起路线搜索
	 */
	int searchType = -1; // 搜索的类型，在显示时区分
	/**
	 * Called only from onReceiveLocation, when planStr was still empty, so it runs once per start
	 * address.
	 */
	void SearchButtonProcessFirst() {
		// 重置浏览节点的路线数据
		route = null;
		routeOverlay = null;
		transitOverlay = null;
		
		if(planStr == "" || "".equals(planStr) || planStr == null){
			return;
		}
		
		Log.i("起点：", planStr);
		Log.i("终点：", planEn);
		
		MKPlanNode stNode = new MKPlanNode();
		stNode.pt = new GeoPoint((int) (mineLat * 1E6), (int) (mineLong * 1E6));
		MKPlanNode enNode = new MKPlanNode();
		enNode.pt = new GeoPoint((int) (childActivityBean.getLatitude()*1E6), (int) (childActivityBean.getLongitude()*1E6));		
		
		// Picks the search from searchType as it stands: -1 and 0 run transit, 1 driving, 2
		// walking.
		if(searchType == -1)
			mSearch.transitSearch("昆山", stNode, enNode);
		else if(searchType == 0){
			mSearch.transitSearch("昆山", stNode, enNode);
		}else if(searchType == 1){
			mSearch.drivingSearch("昆山", stNode, "昆山", enNode);
		}else if(searchType == 2){
			mSearch.walkingSearch("昆山", stNode, "昆山", enNode);
		}
	}	

	// 响应公交、驾车、步行切换按钮
	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			SearchButtonProcess(v);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_currentLocation:
				requestLocClick();
				break;
			case R.id.flleft:
				this.finish();
				break;
		}
	}

	/**
	 * 获取当前位置
	 */
	private void getLoaction() {
		 if (mLocClient != null)  
		 {
				//获取当前位置  
			 setLocationOption();  
		 } else {
			 mLocClient = new LocationClient( this );
			 mLocClient.setAK("YOUR_BAIDU_MAP_KEY");
			 mLocClient.registerLocationListener( this );
			 mGeofenceClient = new GeofenceClient(this);
			 setLocationOption();
		}
	}

	/**
	 * 设置相关参数
	 */
	private void setLocationOption() { //设置相关参数
		// GPS is off and results come as bd09ll, the coordinate type the map uses; address type
		// "all" asks for the address text that onReceiveLocation needs.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);
		option.setCoorType("bd09ll"); //返回的定位结果是百度经纬度
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		// Fixes repeat every 3000 ms until onReceiveLocation stops the client.
		option.setScanSpan(3000); //定位间隔（毫秒）
		option.setPriority(1);
		option.setPoiNumber(10);
		option.disableCache(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	/**
	 * 监听函数，收到新位置时记录坐标，首次获取到地址时发起路线搜索
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}else{
			mineLat = location.getLatitude();
			mineLong = location.getLongitude();
			
			String addr = location.getAddrStr();
			if(addr == "" || "".equals(addr) || addr == null){
				return;
			}
			Log.i("当前位置:", addr);
			// Only the first address starts a search; SearchButtonProcessFirst runs before the
			// reassignment below, and planStr is already set for it.
			if(planStr == "" || "".equals(planStr) || planStr == null){
				planStr = addr;
				SearchButtonProcessFirst();
			}
			planStr = addr;
			//获取到地址之后,让它停止获取
			mLocClient.stop();
		}		
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}
	
	/**
	 * 位置更新时把地图中心移到固定点
	 */
	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			//更新地位图位置  
			 mMapController.setCenter(new GeoPoint(31318379,120879816)); //百度地图定位到昆山
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	
	/**
	 * 手动触发一次定位请求
	 */
	public void requestLocClick() {
		// Set before the client starts so the first fix it reports re-centres the map.
		isRequest = true;
        // A client of its own that reports to myListener, replacing the one of an earlier tap. Its
        // fixes move the location marker but never change planStr or start a search.
        if (mRequestLocClient != null) {
            mRequestLocClient.stop();
        }
        mRequestLocClient = new LocationClient(this);  
        locData = new LocationData();  
        mRequestLocClient.registerLocationListener(myListener);  
        LocationClientOption option = new LocationClientOption();  
        // Unlike mLocClient, this client uses GPS and a 1000 ms interval.
        option.setOpenGps(true);//打开gps  
        option.setCoorType("bd09ll");     //设置坐标类型   百度地图 经纬度  
        option.setScanSpan(1000);  
        mRequestLocClient.setLocOption(option);  
        mRequestLocClient.start();  
        
        // Each tap adds another locationOverlay on top of any earlier ones still on the map.
        myLocationOverlay = new locationOverlay(mMapView);  
        myLocationOverlay.setData(locData);  
        mMapView.getOverlays().add(myLocationOverlay);  
        myLocationOverlay.enableCompass();  
        //更新地图
        mMapView.refresh();
        
        // Asks for an immediate fix rather than waiting for the first interval.
        mRequestLocClient.requestLocation();  
		Toast.makeText(this, "正在定位……", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		if (mLocClient != null) {
			mLocClient.stop();
		}
		if (mRequestLocClient != null) {
			mRequestLocClient.stop();
		}
		super.onDestroy();
	}
	
	/**
	 * Copies each fix into locData and redraws the marker. Only the first fix ever, or the first
	 * after a tap, animates the map and switches to following mode. It never touches planStr,
	 * mineLat or mineLong.
	 */
	public class MyLocationListenner implements BDLocationListener {  
        @Override  
        public void onReceiveLocation(BDLocation location) {  
                if (location == null) {  
                        return;  
                }  
                locData.latitude = location.getLatitude();  
                locData.longitude = location.getLongitude();  
                // 位移精度  
                locData.accuracy = location.getRadius();  
                // 此处可以理解为方向可以设置为定位点的图标方向  
                locData.direction = location.getDerect();  

                myLocationOverlay.setData(locData);  
                mMapView.refresh();  
                // 首次定位或手动定位  
                if (isRequest || isFirstLoc) {  
                        Log.d("LocationOverlay",  
                                        "receive location, animate to it");  
                        mMapController  
                                        .animateTo(new GeoPoint(
                                        		(int)(locData.latitude*1E6),
                                        		(int)(locData.longitude*1E6)));  
                        isRequest = false;  
                        myLocationOverlay.setLocationMode(MyLocationOverlay.LocationMode.FOLLOWING);  
                }  
                isFirstLoc = false;  
        }  

        public void onReceivePoi(BDLocation poiLocation) {  
        }  
	}  
	
	/**
	 * dispatchTap returns true, so taps on the marker are consumed and do nothing else.
	 */
	public class locationOverlay extends MyLocationOverlay{  
        public locationOverlay(MapView mapView) {  
                super(mapView);  
        }  
        @Override
        protected boolean dispatchTap(){  
                return true; 
        }  
	}  
	
	/**
	 * Clears every overlay, including the location marker, then draws route 0 of plan 0 and fits
	 * the zoom to the route's span in microdegrees before centring on the start.
	 */
	public void drivingShow(MKDrivingRouteResult res){
		searchType = 0;
		// 清除地图上已有的图层
		mMapView.getOverlays().clear();
		
		routeOverlay = new RouteOverlay(MapRoutePlanActivity.this, mMapView);
		// 此处仅展示一个方案作为示例
		routeOverlay.setData(res.getPlan(0).getRoute(0));
		mMapView.getOverlays().add(routeOverlay);
		mMapView.refresh();
		mMapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
		mMapView.getController().animateTo(res.getStart().pt);
		
		
		// Keeps the drawn route; nodeIndex -1 marks that no node is selected yet.
		route = res.getPlan(0).getRoute(0);
		nodeIndex = -1;
	}

	/**
	 * planIndex comes from the list row or is 0; it must lie between 0 and getNumPlan() - 1 for
	 * getPlan to return a plan.
	 */
	public void transitShow(MKTransitRouteResult res, int planIndex){
		searchType = 1;
		// 清除地图上已有的图层
		mMapView.getOverlays().clear();
		transitOverlay = new TransitOverlay(MapRoutePlanActivity.this, mMapView);
		// 展示选中的方案
		transitOverlay.setData(res.getPlan(planIndex));
		mMapView.getOverlays().add(transitOverlay);
		mMapView.refresh();
		mMapView.getController().zoomToSpan(transitOverlay.getLatSpanE6(), transitOverlay.getLonSpanE6());
		mMapView.getController().animateTo(res.getStart().pt);
		nodeIndex = 0;
	}
	
	/**
	 * Same steps as drivingShow, applied to the walking result, with searchType 2.
	 */
	public void walkShow(MKWalkingRouteResult res){
		searchType = 2;
		mMapView.getOverlays().clear();
		
		routeOverlay = new RouteOverlay(MapRoutePlanActivity.this, mMapView);
		// 此处仅展示一个方案作为示例
		routeOverlay.setData(res.getPlan(0).getRoute(0));
		mMapView.getOverlays().add(routeOverlay);
		mMapView.refresh();
		mMapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
		mMapView.getController().animateTo(res.getStart().pt);
		
		route = res.getPlan(0).getRoute(0);
		nodeIndex = -1;
	}

	/**
	 * Holds one of the three result types; each constructor sets the other two to null, and
	 * getCount follows the row list.
	 */
	class ListViewAdapter extends BaseAdapter {
		List<PlanBean> planBeans = new ArrayList<PlanBean>();

		MKTransitRouteResult resTran;
		MKDrivingRouteResult resDriv; 
		MKWalkingRouteResult resWalk;

		public ListViewAdapter(List<PlanBean> planBeans,MKDrivingRouteResult res) {
			this.planBeans = planBeans;
			this.resDriv = res;
			this.resTran = null;
			this.resWalk = null;
		}
		
		public ListViewAdapter(List<PlanBean> planBeans,MKTransitRouteResult res) {
			this.planBeans = planBeans;
			this.resDriv = null;
			this.resTran = res;
			this.resWalk = null;
		}
		
		public ListViewAdapter(List<PlanBean> planBeans,MKWalkingRouteResult res) {
			this.planBeans = planBeans;
			this.resDriv = null;
			this.resTran = null;
			this.resWalk = res;
		}
		
		@Override
		public int getCount() {
			return planBeans.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the transit result for every position, and null for driving or walking,
			// which is why the item click casts it only when searchType is 1.
			return resTran != null ? resTran : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// Reuses the recycled row when one is given; a new row is inflated without a parent.
			LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
			View view = v;
			if (view == null) {
				view = inflater.inflate(R.layout.map_plan_item, null);
			}

			TextView tvPlanTitle = (TextView) view.findViewById(R.id.tvPlanTitle);
			TextView tvPlanContent = (TextView) view.findViewById(R.id.tvPlanContent);
			if (planBeans != null){
				//驾车、步行模式，去除绿色"方案title"头
				if(searchType == -1 || searchType == 0 || searchType == 2){
					tvPlanTitle.setHeight(0);
					tvPlanContent.setText(planBeans.get(position).getPlanContent());
				}else{
					tvPlanTitle.setText(planBeans.get(position).getPlanTitle());
					tvPlanContent.setText(planBeans.get(position).getPlanContent());
				}				
			}
			return view;
		}
	}

	// 常用事件监听，用来处理通常的网络错误，授权验证错误等
	class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int iError) {
			if (iError == 2) {
				Toast.makeText(MapRoutePlanActivity.this.context, "您的网络出错啦！", Toast.LENGTH_LONG).show();
			} else if (iError == 3) {
				Toast.makeText(MapRoutePlanActivity.this.context, "输入正确的检索条件！", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			if (iError != 0) {
				Toast.makeText(MapRoutePlanActivity.this.context, "请在 DemoApplication.java文件输入正确的授权Key,并检查您的网络连接是否正常！error: " + iError, Toast.LENGTH_LONG).show();
			}
		}
	}	
}
