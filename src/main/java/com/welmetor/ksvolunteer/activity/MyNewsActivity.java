/*
 * Shows the signed-in user's messages as a paged list with pull-to-refresh. onCreate reads the
 * stored account and wires the views, then fillData sends the first request. Every request goes
 * through startHttp, and its response lands in getMyNewsHandler. On a successful response the
 * handler turns each record's msgContent into a string and passes the page to fillListData, which
 * replaces the adapter for page 1, appends for later pages, and advances pageNum. The handler,
 * onRefresh and onLoadMore share pageNum and totalPage to decide whether another page may be
 * fetched.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.adapter.MyNewsAdapter;
import com.welmetor.ksvolunteer.bean.UserBean;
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
 * 我的消息-我的消息
 * 
 */
public class MyNewsActivity extends Activity implements IBaseActivity, View.OnClickListener,RefreshListView.ICommListViewListener {
	private Context context;
	private TextView title_text;
	private FrameLayout flreturn;
	private RefreshListView lvMyNews;
	private MyNewsAdapter myNewsAdapter;
	/**
	 * Next page to request, counted from 1. fillListData advances it after each non-empty page, so
	 * it runs one ahead of the last page shown.
	 */
	private int pageNum = 1;
	private int pageSize = 5;
	/**
	 * Page count from the last successful response. It is -1 until then, and while it is -1
	 * onLoadMore refuses to fetch.
	 */
	private int totalPage =-1;
	Gson gson;
	CustomProgressDialog cPd;
	
	UserBean userBeanFromSharedPref ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_news);
		context = this;
		gson = new Gson();
		// Must be read before fillData, because startHttp takes the user id from it.
		userBeanFromSharedPref = SharedPrefUtil.getUserAccountInfo(context);
		findView();
		fillData();
		((CommonApplication) getApplication()).addActivity(this);
	}

	@Override
	public void findView() {
		title_text = (TextView) findViewById(R.id.tv_title);
		flreturn = (FrameLayout) findViewById(R.id.flleft);
		flreturn.setOnClickListener(this);
		lvMyNews = (RefreshListView) findViewById(R.id.lv_my_news);
		lvMyNews.setPullLoadEnable(true);
		lvMyNews.setRefreshTime();
		lvMyNews.setXListViewListener(this,1);
	}

	@Override
	public void fillData() {
		title_text.setText(R.string.my_news);
		flreturn.setOnClickListener(this);
		
		startHttp();
	}

	private void startHttp() {
		if (NetUtil.checkNet(context)) {
			// Asks for page pageNum with 5 rows. The result arrives later in getMyNewsHandler, so
			// pageNum is not changed here.
			BusinessHelper.getMyMessageData(getMyNewsHandler,userBeanFromSharedPref.getUserId(),pageNum,pageSize);
		} else {
			Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * get net data
	 */
	JsonHttpResponseHandler getMyNewsHandler = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {
			// The dialog is built once and reused for every later request.
			if (cPd == null) {
				cPd = CustomProgressDialog.createDialog(context);
			}
			cPd.setMessage("加载中");
			cPd.show();
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			if (cPd != null) {
				cPd.dismiss();
			}
			if (response != null) {
				try {
					if (response.getString("flag").equals("2000")) {
						totalPage = response.getJSONObject("result").getInt("pageSum");
						// Reaching the last page disables load-more. For example, with pageSum 3
						// and pageNum 3, load-more stops before page 3 is added and pageNum
						// becomes 4.
						if (totalPage == pageNum) {
							stopLoadIfNoMoreData();
						}
						JSONArray newsJA =  response.getJSONObject("result").getJSONArray("recordList");
						ArrayList<String> strMyNewList = new ArrayList<String>();
						for (int i =0;i<newsJA.length();i++) {
							strMyNewList.add(newsJA.getJSONObject(i).getString("msgContent"));
						}
						// The list is never null here, so only the empty case matters. An empty
						// first page clears the rows already shown.
						if (strMyNewList != null && strMyNewList.size() > 0) {
							fillListData(strMyNewList);
						}else{
							if (myNewsAdapter != null && pageNum == 1) {
								myNewsAdapter.clear();
							}
							stopLoadIfNoMoreData();//如果请求到最后一页数据时，提示到无更多数据。
							Toast.makeText(context, "暂未查询到消息数据！", Toast.LENGTH_SHORT).show();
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
			}
		

	
		@Override
		public void onFailure(int statusCode, Header[] headers,String responseBody, Throwable e) {
			// pageNum is left unchanged, so the next refresh or load-more asks for the same page
			// again.
			if (cPd != null) {
				cPd.dismiss();
			}
			Toast.makeText(context, R.string.error_server_request, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.flleft:
			AndroidUtil.closeKeyBox(context);
			finish();
			break;
		default:
			break;
		}
	}
	
	private void onLoad() {
		lvMyNews.stopRefresh();
		lvMyNews.stopLoadMore();
		lvMyNews.setRefreshTime();
	}
	
	/**
	 * 当加载最后一页数据时，禁止加载更多
	 */
	private void stopLoadIfNoMoreData(){
		lvMyNews.stopRefresh();
		lvMyNews.stopLoadMoreIfNoMoreData();
		lvMyNews.setRefreshTime();
	}

	@Override
	public void onRefresh() {
		pageNum = 1;
		startHttp();
		// Runs straight after the request is sent, so the list's refresh indicator ends without
		// waiting for the response.
		onLoad();
	}

	@Override
	public void onLoadMore(int page) {
		// Example: with totalPage 3, pageNum is 4 after the third page, so this test fails and
		// loading stops. Before any successful response totalPage is -1, and loading stops too.
		if(totalPage != -1 && pageNum <= totalPage){
			startHttp();
		}else{
			stopLoadIfNoMoreData();
		}
	}
	
	/**
	 * setListView data
	 * @param strMyNewList
	 */
	private void fillListData(ArrayList<String> strMyNewList) {
		// Page 1, from the first load or a refresh, gets a new adapter so old rows go away. Later
		// pages are appended to the existing adapter.
		if (pageNum == 1) {
			myNewsAdapter = new MyNewsAdapter(context, strMyNewList);
			lvMyNews.setAdapter(myNewsAdapter);
		}else if (pageNum > 1) {
			if (myNewsAdapter != null) {
				myNewsAdapter.addList(strMyNewList);
			}
		} 
		pageNum++;
	}
}
