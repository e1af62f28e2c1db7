/*
 * Shows the current user's umbrella borrow and return records. onCreate binds the views, then
 * fillData checks the network, picks a phone number and starts the umbRecord request. It prefers
 * the logged-in account's number over the stored anonymous one. Responses arrive in
 * umbRecordHandler, which shows a progress dialog while loading and parses the record list with
 * Gson. It then either fills the ListView through UmbrellaRecordListAdapter or collapses the list
 * to zero height and shows the empty panel. The handler and the dialog field cPd are shared
 * between requests, so the dialog is created once and reused.
 */
package com.welmetor.ksvolunteer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.adapter.UmbrellaRecordListAdapter;
import com.welmetor.ksvolunteer.bean.UmbrellaListBean;
import com.welmetor.ksvolunteer.bean.UserBean;
import com.welmetor.ksvolunteer.http.BusinessHelper;
import com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.NetUtil;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;
import com.welmetor.ksvolunteer.util.StringUtil;
import com.welmetor.ksvolunteer.view.CustomProgressDialog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：伞的借还记录显示
 */
public class UmbrellaRecordListActivity extends Activity implements IBaseActivity,OnClickListener{

	/**
	 * 全局变量
	 */
	private Context context;
	private CustomProgressDialog cPd;
	/**
	 * Replaced, not appended to, by the parsed list on each successful response.
	 */
	ArrayList<UmbrellaListBean> umbrellaListBean = new ArrayList<UmbrellaListBean>();//借伞记录信息
	
	private ImageView ivLeft;
	private FrameLayout flreturn;
	private ListView listView;
	private TextView title_text;
	/**
	 * Shown instead of the list when there are no records, when the server flag is not 2000, or
	 * when there is no phone number to query with.
	 */
	private LinearLayout llEmptyPanel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.umbrella_record_list);
		
		context = this;
		findView();
		fillData();
		
		((CommonApplication)this.getApplication()).addActivity(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flleft:
			finish();
			break;
		case R.id.ivLeft:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void findView() {
		title_text = (TextView)findViewById(R.id.tv_title);
		title_text.setText("借/还伞记录");
		ivLeft = (ImageView)findViewById(R.id.ivLeft);
		flreturn = (FrameLayout)findViewById(R.id.flleft);
		listView = (ListView) findViewById(R.id.listView1);
		llEmptyPanel = (LinearLayout)findViewById(R.id.linearLayout_panl);
		
		flreturn.setOnClickListener(this);
		ivLeft.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void fillData() {
				
		if(NetUtil.checkNet(context)){
			
			UserBean userBean = SharedPrefUtil.getUserAccountInfo(context);//获取用户
			String phone = SharedPrefUtil.getAnonymityUmbrella(context);//获取匿名手机号
			// The logged-in phone number wins; the anonymous borrow number is used only when the
			// account has none, and with neither no request is sent.
			if(!StringUtil.isBlank(userBean.getUserPhoneNumber())){
				BusinessHelper.umbRecord(umbRecordHandler, 1000, 0, userBean.getUserPhoneNumber());//用户登陆的状态下
			}	
			else if(!StringUtil.isBlank(phone)){
				BusinessHelper.umbRecord(umbRecordHandler, 1000, 0, phone);//匿名借伞的状态下
			}
			else{
				Toast.makeText(context, "没有借伞记录", Toast.LENGTH_SHORT).show();
				// Setting the list to zero height, rather than hiding it, leaves the screen to the
				// empty panel; the handler repeats the same pattern.
				LayoutParams paraMap = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
				listView.setLayoutParams(paraMap);
				llEmptyPanel.setVisibility(View.VISIBLE);
			}
		}else{
			Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 描述：获取所有借、还伞记录
	 */
	JsonHttpResponseHandler umbRecordHandler = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {
			// Created lazily on the first request and kept for reuse, so repeated requests do not
			// create a new dialog each time.
			if (cPd == null) {
				cPd = CustomProgressDialog.createDialog(context);
				cPd.setMessage(getResources().getString(R.string.loding));
			}
			cPd.show();
		}
		
		@SuppressLint("NewApi")
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			if (cPd != null) {
				cPd.dismiss();
			}
			try {
				// Only flag "2000" counts as success; any other value shows the server's message
				// and the empty state.
				if (response.getString("flag").equals("2000")) {
					Gson gson = new Gson();
					// The recordList array is turned back into a JSON string and parsed by Gson
					// into UmbrellaListBean objects; the anonymous TypeToken subclass keeps the
					// generic element type.
					umbrellaListBean = gson.fromJson(response.getJSONObject("result").getJSONArray("recordList")
							.toString(), new TypeToken<ArrayList<UmbrellaListBean>>() {}.getType());
					if(umbrellaListBean != null && umbrellaListBean.size()>0){
						// The list is restored to full height here because an earlier empty state
						// may have set it to zero.
						LayoutParams paraMap1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						listView.setLayoutParams(paraMap1);
						llEmptyPanel.setVisibility(View.GONE);
						UmbrellaRecordListAdapter umbrellaRecordListAdapter = new UmbrellaRecordListAdapter(UmbrellaRecordListActivity.this, umbrellaListBean);
						listView.setAdapter(umbrellaRecordListAdapter);
					}
					else{
						LayoutParams paraMap = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
						listView.setLayoutParams(paraMap);
						llEmptyPanel.setVisibility(View.VISIBLE);
					}
				} else{
					Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
					LayoutParams paraMap = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
					listView.setLayoutParams(paraMap);
					llEmptyPanel.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				// A missing flag, result or recordList key lands here; the list and empty panel
				// keep whatever state they had before.
				e.printStackTrace();
				Toast.makeText(context, R.string.error_data_analysis, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Throwable e, JSONArray errorResponse) {
			// The dialog is dismissed first so a failed request does not leave it showing; the
			// layout is left unchanged.
			if (cPd != null) {
				cPd.dismiss();
			}
			Toast.makeText(context, "请求失败！", Toast.LENGTH_SHORT).show();
		}
	};

}
