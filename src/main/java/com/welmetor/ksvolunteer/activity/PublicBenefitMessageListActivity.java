/*
 * Shows a paged list of public-benefit news in three categories chosen by tabs, and opens a detail
 * screen for a tapped item. A tab click or pull-to-refresh resets pageNum to 1 and calls
 * startHttpGetList, which requests one page of the current type. The shared response handler
 * parses the reply, and fillListData either replaces the adapter (page 1) or appends to it, then
 * advances pageNum. The fields pageNum, totalPage and type are shared by the request, the handler
 * and load-more, and index tracks the same tab to pick the detail title.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.adapter.PublicBenefitMessageAdapter;
import com.welmetor.ksvolunteer.bean.PublicBenefitNewsBean;
import com.welmetor.ksvolunteer.http.BusinessHelper;
import com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.NetUtil;
import com.welmetor.ksvolunteer.view.CustomProgressDialog;
import com.welmetor.ksvolunteer.view.RefreshListView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公益速递
 */
public class PublicBenefitMessageListActivity extends Activity implements View.OnClickListener, RefreshListView.ICommListViewListener,IBaseActivity {

	private Context context = this;
	private LinearLayout llSocietyNews;
	private LinearLayout llModel;
	private LinearLayout llPolicy;
	private LinearLayout llTitleBottom;
	RefreshListView listView_public;
	private TextView title_text;
	CustomProgressDialog cPd;
	PublicBenefitMessageAdapter publicBenefitMessageAdapter;
	ArrayList<PublicBenefitNewsBean> societyBeans = new ArrayList<PublicBenefitNewsBean>();// 热点
	ArrayList<PublicBenefitNewsBean> modelBeans = new ArrayList<PublicBenefitNewsBean>();//服务榜样
	ArrayList<PublicBenefitNewsBean> policyBeans = new ArrayList<PublicBenefitNewsBean>();//政策法规
	PublicBenefitNewsBean publicBenefitNewsBeanToDetailPage;
	/**
	 * Static, and written in onCreate before findView, which divides it into the tab widths.
	 */
	private static int screenWidth;
	private String title = "社会热点";//跳转到详情页面时
	private int index = 0;
	private static final String TYPE_SOCIETY = "1";
	private static final String TYPE_MODEL = "2";
	private static final String TYPE_POLICY = "3";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_benefit_message_list);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// Set before fillData starts the first request, since the response handler parses with
		// gson.
		gson = new Gson();
		findView();
		fillData();
		((CommonApplication) this.getApplication()).addActivity(this);
	}

	@Override
	public void findView() {
		FrameLayout flleft = (FrameLayout)findViewById(R.id.flleft);
		llSocietyNews = (LinearLayout)findViewById(R.id.llSocietyNews);
		llModel = (LinearLayout)findViewById(R.id.llModel);
		llPolicy = (LinearLayout)findViewById(R.id.llPolicy);
		llTitleBottom = (LinearLayout)findViewById(R.id.ll_title_bottom);
		llTitleBottom.setVisibility(View.GONE);
		title_text = (TextView)findViewById(R.id.tv_title);
		flleft.setOnClickListener(this);
		llSocietyNews.setOnClickListener(this);
		llModel.setOnClickListener(this);
		llPolicy.setOnClickListener(this);
		// Each tab gets a third of the screen width, so 1080 px gives 360 px per tab; integer
		// division drops any remainder.
		int cateItemWidth = screenWidth / 3;
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
				cateItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		llSocietyNews.setLayoutParams(lllp);
		llModel.setLayoutParams(lllp);
		llPolicy.setLayoutParams(lllp);
		listView_public = (RefreshListView)findViewById(R.id.listView_public);
		listView_public.setPullLoadEnable(true);
		listView_public.setRefreshTime();
		listView_public.setXListViewListener(this, 1);
		listView_public.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list holds every page loaded so far; position counts the header row at 0.
				publicBenefitNewsBeanToDetailPage = (PublicBenefitNewsBean) parent.getItemAtPosition(position);
				// onClick sets index together with type, so the title passed on matches the tab
				// whose list is shown.
				switch (index) {
				case 0:// 热点
					title = "社会热点";
					break;
				case 1:// 服务榜样
					title = "服务榜样";
					break;
				case 2:// 政策法规
					title = "政策法规";
					break;
				default:
					break;
				}
				// Null for the header and footer rows, which hold no article.
				if(publicBenefitNewsBeanToDetailPage != null){
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.putExtra("Title", title);
					intent.setClass(context, PublicBenefitMessageDetailActivity.class);
					intent.putExtra("public_benefit_newsbean", publicBenefitNewsBeanToDetailPage);
					startActivity(intent);
				}
			}
		});
	}
	@Override
	public void fillData() {
		title_text.setText("公益速递");
		startHttpGetList();
	}


	@Override
	public void onClick(View view) {
		// Each tab sets both index (the detail title) and type (the request category) and resets
		// pageNum to 1. The next response then builds a new adapter and replaces the current list
		// instead of appending to it.
		switch (view.getId()) {
		case R.id.llSocietyNews:// 社会热点
			index = 0;
			type = TYPE_SOCIETY;
			pageNum = 1;
			startHttpGetList();
			break;
		case R.id.llModel:// 服务榜样
			index = 1;
			type = TYPE_MODEL;
			pageNum = 1;
			startHttpGetList();
			break;
		case R.id.llPolicy:// 政策法规
			index = 2;
			type = TYPE_POLICY;
			pageNum = 1;
			startHttpGetList();
			break;
		case R.id.flleft:
			finish();
			break;
		default:
			break;
		}
	}

	private void onLoad() {
		listView_public.stopRefresh();
		listView_public.stopLoadMore();
		listView_public.setRefreshTime();
	}
	/**
	 * Same as onLoad, except the footer is told there is no more data; used when the last page is
	 * reached or a reply is empty or rejected.
	 */
	private void stopLoadIfNoMoreData() {
		listView_public.stopRefresh();
		listView_public.stopLoadMoreIfNoMoreData();
		listView_public.setRefreshTime();
	}

	@Override
	public void onRefresh() {
		pageNum = 1;
		startHttpGetList();
		// The request is asynchronous, so the indicators are stopped right after it is issued
		// rather than when the reply arrives.
		onLoad();
	}

	/**服务器通讯接口   */
	Gson gson;
	int pageSize = 20;//每页显示的条数
	int pageNum = 1;//第几页
	/**
	 * -1 until the first successful reply, then overwritten with the server's pageSum on each
	 * successful reply.
	 */
	int totalPage = -1;//总页数
	/**
	 * Category code sent with each request; it starts at the first tab, matching index 0.
	 */
	String type = TYPE_SOCIETY;
	private void startHttpGetList(){
		// With no network nothing is sent and the list keeps its current contents.
		if (NetUtil.checkNet(context)) {
			// type, pageSize and pageNum are read when the call is made, so callers set them
			// first.
			BusinessHelper.getPublicGoodListData(getPublicGoodListHandler, type, pageSize, pageNum);
		} else {
			Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onLoadMore(int page) {
		// fillListData advances pageNum after each load, so pageNum already points at the next
		// page. With totalPage 3, once page 3 is shown pageNum is 4, 4 <= 3 fails, and the footer
		// is stopped. The page argument is not used.
		if( totalPage != -1 && pageNum <= totalPage){
			startHttpGetList();
		}else{
			stopLoadIfNoMoreData();
		}
	}

	/**公益数据 */
	JsonHttpResponseHandler getPublicGoodListHandler = new JsonHttpResponseHandler() {

		@Override
		public void onStart() {
			// The dialog is created once and reused for every later request through this shared
			// handler.
			if (cPd == null) {
				cPd = CustomProgressDialog.createDialog(context);
			}
			cPd.setMessage("加载中");
			cPd.show();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			if (cPd != null) {
				cPd.dismiss();
			}
			Toast.makeText(context, R.string.error_server_request, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			if (cPd != null) {
				cPd.dismiss();
			}
			if (response != null) {
				try {
					// "2000" marks success, and any other value shows the server's message. A
					// missing key throws JSONException, which is handled below.
					String flag = response.getString("flag");
					if (flag.equals("2000")) {

						JSONObject resultObject = response.getJSONObject("result");
						String recordList = resultObject.getJSONArray("recordList").toString();
						// pageSum is compared before fillListData advances pageNum, so equality
						// means this reply carries the last page.
						totalPage = response.getJSONObject("result").getInt("pageSum");
						if ( totalPage == pageNum) {
							stopLoadIfNoMoreData();
						}
						// The reply is parsed into the list for the current type. Each such field
						// holds only the page just received; the adapter holds the accumulated
						// rows.
						if (type.equals(TYPE_SOCIETY)) {
							societyBeans = gson.fromJson(recordList,
									new TypeToken<ArrayList<PublicBenefitNewsBean>>() {
									}.getType());
							if (societyBeans != null && societyBeans.size() > 0) {
								fillListData(societyBeans);
							}else {
								// An empty page-1 reply clears rows left from another tab or an
								// earlier load, while an empty later page keeps what is shown.
								if (publicBenefitMessageAdapter != null && pageNum == 1) {
									publicBenefitMessageAdapter.clear();
								}
								stopLoadIfNoMoreData();
								Toast.makeText(context,"暂未查询到社会热点数据！", Toast.LENGTH_SHORT).show();
							}
						} else if (type.equals(TYPE_MODEL)) {
							modelBeans = gson.fromJson(recordList,
									new TypeToken<ArrayList<PublicBenefitNewsBean>>() {
									}.getType());
							if (modelBeans != null && modelBeans.size() > 0) {
								fillListData(modelBeans);
							}else {
								if (publicBenefitMessageAdapter != null && pageNum == 1) {
									publicBenefitMessageAdapter.clear();
								}
								stopLoadIfNoMoreData();
								Toast.makeText(context,"暂未查询到服务榜样数据！", Toast.LENGTH_SHORT).show();
							}
						} else if (type.equals(TYPE_POLICY)) {
							policyBeans = gson.fromJson(recordList,
									new TypeToken<ArrayList<PublicBenefitNewsBean>>() {
									}.getType());
							if (policyBeans != null && policyBeans.size() > 0) {
								fillListData(policyBeans);
							}else {
								if (publicBenefitMessageAdapter != null && pageNum == 1) {
									publicBenefitMessageAdapter.clear();
								}
								stopLoadIfNoMoreData();
								Toast.makeText(context,"暂未查询到政策法规数据！", Toast.LENGTH_SHORT).show();
							}
						} 
					} else {
						// If the message key is missing, the JSONException branch below shows a
						// generic parse error instead.
						String message = response.getString("message");
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						stopLoadIfNoMoreData();
					}
				} catch (JSONException e) {
					// The dialog was already dismissed above, so a parse error only shows a toast.
					e.printStackTrace();
					Toast.makeText(context, R.string.error_data_analysis, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	private void fillListData(ArrayList<PublicBenefitNewsBean> publicBenefitNewsBeanList) {
		// Page 1 builds a new adapter, so rows from the previous tab or refresh are dropped, and
		// later pages append. On a later page with no adapter yet, the rows are not shown, but
		// pageNum still advances.
		if( pageNum == 1 ){
			publicBenefitMessageAdapter = new PublicBenefitMessageAdapter(context, publicBenefitNewsBeanList);
			listView_public.setAdapter(publicBenefitMessageAdapter);
		}else if( pageNum > 1 && publicBenefitMessageAdapter != null){
			publicBenefitMessageAdapter.addList(publicBenefitNewsBeanList);
		}
		// Only reached for a non-empty reply, so an empty page leaves pageNum unchanged.
		pageNum = pageNum + 1;//数据填充完后页数加1
	}
}
