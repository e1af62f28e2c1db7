/*
 * Lists the user's service-time records with a three-way time filter, paging and pull-to-refresh.
 * The filter buttons set state to 1, 2 or 3 and reset pageNum to 1. Every request goes through
 * startHttp with the current state and page, and getListDataHandler receives the answer. A
 * successful response stores the total service length in shared preferences, records the page
 * count, parses recordList into ServiceTimeBean objects with Gson and hands them to fillListData.
 * fillListData replaces the adapter for page 1 or appends for later pages, then advances pageNum,
 * which onLoadMore checks against totalPage before fetching more.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.adapter.MyServiceTimeAdapter;
import com.welmetor.ksvolunteer.bean.ServiceTimeBean;
import com.welmetor.ksvolunteer.http.BusinessHelper;
import com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.AndroidUtil;
import com.welmetor.ksvolunteer.util.NetUtil;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;
import com.welmetor.ksvolunteer.view.CustomProgressDialog;
import com.welmetor.ksvolunteer.view.RefreshListView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的服务时长--我的服务时长列表
 * 
 */
public class MyServiceTimeListActivity extends Activity implements IBaseActivity,RefreshListView.ICommListViewListener, View.OnClickListener {
	private Context context;
	private TextView title_text;
	private FrameLayout flreturn;
	private RefreshListView lv_service_time;
	MyServiceTimeAdapter serviceTimeAdapter;
	private CustomProgressDialog cPd;
	Gson gson;
	/**
	 * Holds only the most recently parsed page. Each response replaces it rather than adding to
	 * it.
	 */
	ArrayList<ServiceTimeBean> serviceTimeBeans = new ArrayList<ServiceTimeBean>();
	/**
	 * Next page to request. Refresh and any filter change reset it to 1, so the next response
	 * rebuilds the list.
	 */
	private int pageNum = 1;
	private int pageSize = 20;
	/**
	 * Stays -1 until a response carries totalServiceLength. While it is -1, onLoadMore will not
	 * fetch.
	 */
	private int totalPage =-1;
	/**
	 * Filter code sent with each request: 1, 2 or 3 according to the chosen filter button. It
	 * starts at 1 to match the first request.
	 */
	int state=1;
	
	//筛选条件
	private LinearLayout llNearlyThreeMonth,llNearlyYear,llAll;
	private TextView tvNearlyThreeMonth,tvNearlyYear,tvAll;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_service_time_list);
		context = this;
		gson = new Gson();
		findView();
		fillData();
		((CommonApplication) getApplication()).addActivity(this);
	}

	@Override
	public void findView() {
		title_text = (TextView) findViewById(R.id.tv_title);
		flreturn = (FrameLayout) findViewById(R.id.flleft);
		lv_service_time = (RefreshListView) findViewById(R.id.lv_service_time);
		lv_service_time.setPullLoadEnable(true);
		lv_service_time.setRefreshTime();
		lv_service_time.setXListViewListener(this,1);
		
//		筛选条件
		llNearlyThreeMonth = (LinearLayout) findViewById(R.id.llNearlyThreeMonth);
		llNearlyYear = (LinearLayout) findViewById(R.id.llNearlyYear);
		llAll= (LinearLayout) findViewById(R.id.llAll);
		tvNearlyThreeMonth=(TextView) findViewById(R.id.tvNearlyThreeMonth);
		tvNearlyYear=(TextView) findViewById(R.id.tvNearlyYear);
		tvAll=(TextView) findViewById(R.id.tvAll);
	}

	@Override
	public void fillData() {
		title_text.setText(R.string.my_service_time);
		flreturn.setOnClickListener(this);
		
//		筛选条件
		llNearlyThreeMonth.setOnClickListener(this);
		llNearlyYear.setOnClickListener(this);
		llAll.setOnClickListener(this);
		
		startHttp(state,pageNum);
	}
	
	/**
	 * The parameters shadow the fields of the same name, and callers pass those fields. The user
	 * id is read from shared preferences on every call.
	 */
	private void startHttp(int state,int pageNum) {
		if (NetUtil.checkNet(context)) {
			BusinessHelper.getMyServiceTimeListData(getListDataHandler, SharedPrefUtil.getUserAccountInfo(context).getUserId(),state,pageNum,pageSize);
		} else {
			Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.llNearlyThreeMonth:
			// Each filter case highlights its label, records the state code and restarts from page
			// 1, so the response replaces the list rather than extending it.
			changeTextColor(0);
			state=1;
			pageNum =1;
			startHttp(state,pageNum);
			break;
		case R.id.llNearlyYear:
			changeTextColor(1);
			state=2;
			pageNum =1;
			startHttp(state,pageNum);
			break;
		case R.id.llAll:
			changeTextColor(2);
			state=3;
			pageNum =1;
			startHttp(state,pageNum);
			break;
		case R.id.flleft:
			AndroidUtil.closeKeyBox(context);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 修改筛选条件lable的颜色
	 * 
	 * @param index
	 */
	private void changeTextColor(int index) {
		
		// Indexes 0, 1 and 2 match the three filters. The chosen label gets the highlight colour
		// and the other two get the grey one. Any other value changes nothing.
		switch (index) {
		case 0:
			tvNearlyThreeMonth.setTextColor(getResources().getColor(R.color.nearly_hours_textcolor));
			tvNearlyYear.setTextColor(getResources().getColor(R.color.gray_black_dark_service_noti_text));
			tvAll.setTextColor(getResources().getColor(R.color.gray_black_dark_service_noti_text));
			break;
		case 1:
			tvNearlyThreeMonth.setTextColor(getResources().getColor(R.color.gray_black_dark_service_noti_text));
			tvNearlyYear.setTextColor(getResources().getColor(R.color.nearly_hours_textcolor));
			tvAll.setTextColor(getResources().getColor(R.color.gray_black_dark_service_noti_text));
			break;
		case 2:
			tvNearlyThreeMonth.setTextColor(getResources().getColor(R.color.gray_black_dark_service_noti_text));
			tvNearlyYear.setTextColor(getResources().getColor(R.color.gray_black_dark_service_noti_text));
			tvAll.setTextColor(getResources().getColor(R.color.nearly_hours_textcolor));
			break;
		default:
			break;
		}

	}

	/**
	 * 数据回调
	 */
	JsonHttpResponseHandler getListDataHandler = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {
			if (cPd == null) {
				// The loading message is set only when the dialog is first built, and later
				// requests reuse the dialog.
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
						// pageSum and the stored service length are read only when
						// totalServiceLength is present. Otherwise totalPage keeps its earlier
						// value.
						if(!response.getJSONObject("result").isNull("totalServiceLength")){
							totalPage = response.getJSONObject("result").getInt("pageSum");
							if (totalPage == pageNum) {
								stopLoadIfNoMoreData();
							}
							SharedPrefUtil.setServiceTime(context, response.getJSONObject("result").getString("totalServiceLength"));
						}
					    // Gson maps each recordList element to a ServiceTimeBean. A missing result
					    // or recordList throws JSONException, which the catch below handles.
					    serviceTimeBeans = gson.fromJson(response.getJSONObject("result").getJSONArray("recordList").toString(), new TypeToken<ArrayList<ServiceTimeBean>>(){}.getType());
						if (serviceTimeBeans != null &&  serviceTimeBeans.size() > 0) {
							fillListData(serviceTimeBeans);
						}else{
							// An empty page 1 clears the old rows, then fillListData installs a
							// fresh empty adapter. An empty later page appends nothing. In both
							// cases fillListData still advances pageNum.
							if (serviceTimeAdapter != null && pageNum == 1) {
								serviceTimeAdapter.clear();
							}
							serviceTimeBeans = new ArrayList<ServiceTimeBean>();
							fillListData(serviceTimeBeans);
							// Passes the message to the list's no-data state as well as showing a
							// toast.
							stopLoadIfNoData("暂未查询到服务时长数据！");
							Toast.makeText(context, "暂未查询到服务时长数据！", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
						stopLoadIfNoMoreData();
					}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(context, R.string.error_data_analysis, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Throwable e,
				JSONArray errorResponse) {
			// pageNum is unchanged on failure, so the same page is asked for again next time.
			if (cPd != null) {
				cPd.dismiss();
			}
			Toast.makeText(context, R.string.error_server_request, Toast.LENGTH_SHORT).show();
		}
	};
	
	private void onLoad() {
		lv_service_time.stopRefresh();
		lv_service_time.stopLoadMore();
		lv_service_time.setRefreshTime();
	}
	
	/**
	 * 当加载最后一页数据时，禁止更多数据
	 */
	private void stopLoadIfNoMoreData(){
      lv_service_time.stopRefresh();
      lv_service_time.stopLoadMoreIfNoMoreData();
      lv_service_time.setRefreshTime();
   }

	@Override
	public void onRefresh() {
		pageNum = 1;
		startHttp(state,pageNum);
		onLoad();
	}

	@Override
	public void onLoadMore(int page) {
		// Example: with totalPage 2, pageNum is 3 after two pages, so the test fails and load-more
		// stops instead of sending a request.
		if(totalPage != -1 && pageNum <= totalPage){
			startHttp(state,pageNum);
		}else{
			stopLoadIfNoMoreData();
		}
	}
	
	/**
	 * set ListView data 
	 * @param serviceTimeBeans
	 */
	private void fillListData(ArrayList<ServiceTimeBean> serviceTimeBeans) {
		// Page 1 gets a new adapter, which drops rows from an earlier filter or refresh. Later
		// pages are appended.
		if (pageNum == 1) {
			serviceTimeAdapter = new MyServiceTimeAdapter(context, serviceTimeBeans);
			lv_service_time.setAdapter(serviceTimeAdapter);
		}else if (pageNum > 1) {
			if (serviceTimeAdapter != null) {
				serviceTimeAdapter.addList(serviceTimeBeans);
			}
		} 
		pageNum++;
	}
	
	private void stopLoadIfNoData(String noDataStr){
		lv_service_time.stopRefresh();
		lv_service_time.stopLoadMoreIfNoData(noDataStr);
		lv_service_time.setRefreshTime();
	}
}
