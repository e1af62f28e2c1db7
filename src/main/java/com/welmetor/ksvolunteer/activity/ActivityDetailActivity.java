/*
 * Loads one activity by the id passed in the launching intent and fills the detail screen from the
 * server's reply. getActivityDetail sends the request, and getActivityDetailHandler parses
 * "result" into activityDetailBean and calls showActivityDetail, which also builds the adapter for
 * the session list. Navigation, calling, liking and both sign-up buttons go through
 * onClickWithDetail, and only once activityDetailBean is set, so taps on them before the first
 * successful load are ignored. Liking flips the state locally after the server confirms it, and a
 * successful sign-up closes the session panel and reloads the details.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.adapter.ChildActivityListAdapter;
import com.welmetor.ksvolunteer.bean.ActivityDetailBean;
import com.welmetor.ksvolunteer.bean.ChildActivityBean;
import com.welmetor.ksvolunteer.bean.SQLiteServiceItemBean;
import com.welmetor.ksvolunteer.http.BusinessHelper;
import com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.AndroidUtil;
import com.welmetor.ksvolunteer.util.DateUtil;
import com.welmetor.ksvolunteer.util.NetUtil;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;
import com.welmetor.ksvolunteer.view.CustomProgressDialog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情：活动信息、点赞，以及选择子活动（场次）报名
 */
public class ActivityDetailActivity extends Activity implements IBaseActivity,
		View.OnClickListener {
	/**
	 * Holds the activity itself for the toasts, dialogs, intents and requests made from the
	 * anonymous handlers.
	 */
	private Context context = ActivityDetailActivity.this;
	private Gson gson;
	/**
	 * Created lazily by showProgress and reused for both the detail load and the sign-up request.
	 */
	private CustomProgressDialog cPd;
	// 活动id
	private String activityId;
	// 从"我的活动"进入时，只查看已报名的场次，不能再报名
	private boolean isFromMy;
	/**
	 * Null until the first detail response succeeds. onClick checks it before any action that
	 * reads it, and likeHandler updates it in place.
	 */
	private ActivityDetailBean activityDetailBean;
	/**
	 * Recreated on each showActivityDetail, so a reload after sign-up replaces the previous
	 * adapter and its list.
	 */
	private ChildActivityListAdapter childActivityListAdapter;

	private TextView tv_title;
	private FrameLayout flleft;
	private TextView tvActivityName, tvActivityTime, tvActivityaddr;
	private ImageView ivActivityNavig;
	// 点赞
	private LinearLayout llActivityLikeAdd;
	private ImageView ivActivityLikeAdd;
	private TextView tvActivityLikeCount;
	private TextView tvActivityServiceType, tvActivityServiceProject,
			tvActivityConstantName, tvActivityConstantPhoneNum,
			tvActivityIsInsurance;
	private ImageView ivActivityConstantPhone;
	// 报名条件的展开、收起
	private RelativeLayout rlConditionToUnfold, rlTofold;
	private LinearLayout llConditionFold;
	private TextView tvActivityCondition;
	// 报名
	private Button btnActivityToAplay;
	private RelativeLayout rlActivitysListAplay;
	private Button btnActivitysListToAplay;
	private ImageView ivActivitysAplayListClose;
	private ListView lvActivitysList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitys_detail);
		gson = new Gson();
		activityId = getIntent().getStringExtra("activity_id");
		// equals is called on the constant, so a missing extra gives false rather than an
		// exception.
		isFromMy = "my_activity".equals(getIntent().getStringExtra(
				"activitys_from"));
		findView();
		fillData();
		((CommonApplication) getApplication()).addActivity(this);
	}

	@Override
	public void findView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		flleft = (FrameLayout) findViewById(R.id.flleft);
		tvActivityName = (TextView) findViewById(R.id.tvActivityName);
		tvActivityTime = (TextView) findViewById(R.id.tvActivityTime);
		tvActivityaddr = (TextView) findViewById(R.id.tvActivityaddr);
		ivActivityNavig = (ImageView) findViewById(R.id.ivActivityNavig);
		llActivityLikeAdd = (LinearLayout) findViewById(R.id.llActivityLikeAdd);
		ivActivityLikeAdd = (ImageView) findViewById(R.id.ivActivityLikeAdd);
		tvActivityLikeCount = (TextView) findViewById(R.id.tvActivityLikeCount);
		tvActivityServiceType = (TextView) findViewById(R.id.tvActivityServiceType);
		tvActivityServiceProject = (TextView) findViewById(R.id.tvActivityServiceProject);
		tvActivityConstantName = (TextView) findViewById(R.id.tvActivityConstantName);
		tvActivityConstantPhoneNum = (TextView) findViewById(R.id.tvActivityConstantPhoneNum);
		ivActivityConstantPhone = (ImageView) findViewById(R.id.ivActivityConstantPhone);
		tvActivityIsInsurance = (TextView) findViewById(R.id.tvActivityIsInsurance);
		rlConditionToUnfold = (RelativeLayout) findViewById(R.id.rlConditionToUnfold);
		llConditionFold = (LinearLayout) findViewById(R.id.llConditionFold);
		tvActivityCondition = (TextView) findViewById(R.id.tvActivityCondition);
		rlTofold = (RelativeLayout) findViewById(R.id.rlTofold);
		btnActivityToAplay = (Button) findViewById(R.id.btnActivityToAplay);
		rlActivitysListAplay = (RelativeLayout) findViewById(R.id.rlActivitysListAplay);
		btnActivitysListToAplay = (Button) findViewById(R.id.btnActivitysListToAplay);
		ivActivitysAplayListClose = (ImageView) findViewById(R.id.ivActivitysAplayListClose);
		lvActivitysList = (ListView) findViewById(R.id.lvActivitysList);

		flleft.setOnClickListener(this);
		ivActivityNavig.setOnClickListener(this);
		llActivityLikeAdd.setOnClickListener(this);
		ivActivityConstantPhone.setOnClickListener(this);
		rlConditionToUnfold.setOnClickListener(this);
		rlTofold.setOnClickListener(this);
		btnActivityToAplay.setOnClickListener(this);
		btnActivitysListToAplay.setOnClickListener(this);
		ivActivitysAplayListClose.setOnClickListener(this);
	}

	@Override
	public void fillData() {
		tv_title.setText("活动详情");
		// Opened from the user's own activities: the main button only opens the session list, and
		// the submit button inside it is hidden.
		if (isFromMy) {
			btnActivityToAplay.setText("查看活动场次");
			btnActivitysListToAplay.setVisibility(View.GONE);
		}
		getActivityDetail();
	}

	/**
	 * 请求活动详情
	 */
	private void getActivityDetail() {
		// Sends the activity id, the device IMEI and the stored user id. With no network only a
		// toast appears and the screen keeps its layout defaults.
		if (NetUtil.checkNet(context)) {
			BusinessHelper.getActivityDetailData(getActivityDetailHandler,
					activityId, AndroidUtil.getIMEI(context), SharedPrefUtil
							.getUserAccountInfo(context).getUserId());
		} else {
			Toast.makeText(context, R.string.NoSignalException,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 显示活动详情
	 */
	private void showActivityDetail() {
		// Called only from getActivityDetailHandler right after activityDetailBean is assigned, so
		// the bean is non-null for everything below.
		tvActivityName.setText(activityDetailBean.getActivityName());
		// 活动时间 "开始,结束"
		String[] times = String.valueOf(
				activityDetailBean.getActivityStartEndTime()).split(",");
		// String.valueOf turns a missing value into "null", which splits into one part. Only a
		// value with exactly two comma-separated parts is reformatted from yyyy-MM-dd HH:mm:ss to
		// yyyy/MM/dd HH:mm and joined with " - ". Any other count of parts leaves the time text as
		// laid out.
		if (times.length == 2) {
			tvActivityTime.setText(DateUtil.StringToString(times[0],
					"yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm")
					+ " - "
					+ DateUtil.StringToString(times[1], "yyyy-MM-dd HH:mm:ss",
							"yyyy/MM/dd HH:mm"));
		}
		tvActivityaddr.setText(activityDetailBean.getActivityAddress());
		showLikeState();
		// 活动类型
		String[] activityTypes = { "培训活动", "固定活动", "即时活动", "其他服务类活动" };
		// Maps the type code by its index in the array: code "2" selects the third label, 即时活动. A
		// code outside "0" to "3", or a null code, leaves the text unchanged.
		for (int i = 0; i < activityTypes.length; i++) {
			if (String.valueOf(i).equals(activityDetailBean.getServiceType())) {
				tvActivityServiceType.setText(activityTypes[i]);
			}
		}
		// 服务项目：启动时存入本地的服务项目表
		SQLiteServiceItemBean serviceItemBean = SQLiteServiceItemBean
				.queryByParamCode(context, activityDetailBean.getProjectType());
		// On a null lookup result the project text is left as laid out.
		if (serviceItemBean != null) {
			tvActivityServiceProject.setText(serviceItemBean.getParamValue());
		}
		tvActivityConstantName.setText(activityDetailBean.getConstantName());
		tvActivityConstantPhoneNum.setText(activityDetailBean
				.getConstantPhoneNum());
		// Only the exact string "1" counts as insured; null or any other value shows 无.
		tvActivityIsInsurance.setText("1".equals(activityDetailBean
				.getIsInsurance()) ? "有" : "无");
		tvActivityCondition.setText(activityDetailBean.getAplayConditions());
		// 子活动列表
		ArrayList<ChildActivityBean> childActivityBeanList = activityDetailBean
				.getChildActivityBeanList();
		// A reply with no sessions still gets an adapter over an empty list. The old list is
		// therefore replaced, and a later submit finds nothing checked.
		if (childActivityBeanList == null) {
			childActivityBeanList = new ArrayList<ChildActivityBean>();
		}
		childActivityListAdapter = new ChildActivityListAdapter(context,
				childActivityBeanList, isFromMy);
		lvActivitysList.setAdapter(childActivityListAdapter);
	}

	/**
	 * 点赞状态和人数
	 */
	private void showLikeState() {
		// Only "1" means liked; any other value, including null, shows the unliked icon.
		if ("1".equals(activityDetailBean.getLikestate())) {
			ivActivityLikeAdd.setImageResource(R.drawable.ic_activity_like);
		} else {
			ivActivityLikeAdd.setImageResource(R.drawable.ic_activity_unlike);
		}
		// A null or empty count is shown as 0.
		tvActivityLikeCount.setText(TextUtils.isEmpty(activityDetailBean
				.getLikesCount()) ? "0" : activityDetailBean.getLikesCount());
	}

	@Override
	public void onClick(View v) {
		// Back, folding, unfolding and closing the session panel work without loaded data. Every
		// other registered view falls to default.
		switch (v.getId()) {
		case R.id.flleft:// 返回
			finish();
			break;
		case R.id.rlConditionToUnfold:// 展开报名条件
			rlConditionToUnfold.setVisibility(View.GONE);
			llConditionFold.setVisibility(View.VISIBLE);
			break;
		case R.id.rlTofold:// 收起报名条件
			llConditionFold.setVisibility(View.GONE);
			rlConditionToUnfold.setVisibility(View.VISIBLE);
			break;
		case R.id.ivActivitysAplayListClose:// 关闭场次列表
			rlActivitysListAplay.setVisibility(View.GONE);
			break;
		default:
			// 以下都要先拿到活动详情
			if (activityDetailBean != null) {
				onClickWithDetail(v);
			}
			break;
		}
	}

	private void onClickWithDetail(View v) {
		switch (v.getId()) {
		case R.id.ivActivityNavig:// 到活动地点的路线
			// The route screen takes a ChildActivityBean, so the parent activity's address and
			// coordinates are copied into a new one.
			ChildActivityBean placeBean = new ChildActivityBean();
			placeBean.setActivityAddress(activityDetailBean.getActivityAddress());
			placeBean.setLatitude(activityDetailBean.getLatitude());
			placeBean.setLongitude(activityDetailBean.getLongitude());
			startActivity(new Intent(context, MapRoutePlanActivity.class)
					.putExtra("child_activity_bean", placeBean));
			break;
		case R.id.ivActivityConstantPhone:// 拨打联系电话
			// ACTION_DIAL only pre-fills the dialer. When no number is present, the tap does
			// nothing.
			if (!TextUtils.isEmpty(activityDetailBean.getConstantPhoneNum())) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ activityDetailBean.getConstantPhoneNum())));
			}
			break;
		case R.id.llActivityLikeAdd:// 点赞、取消点赞
			if (NetUtil.checkNet(context)) {
				// Sends the desired new state: "0" when the activity is currently liked, "1"
				// otherwise. The local state flips only when likeHandler receives flag "2000".
				BusinessHelper.changeActivityLikeState(likeHandler,
						SharedPrefUtil.getUserAccountInfo(context).getUserId(),
						AndroidUtil.getIMEI(context), activityId,
						activityDetailBean.getActivityName(),
						"1".equals(activityDetailBean.getLikestate()) ? "0"
								: "1");
			} else {
				Toast.makeText(context, R.string.NoSignalException,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btnActivityToAplay:// 打开场次列表
			rlActivitysListAplay.setVisibility(View.VISIBLE);
			break;
		case R.id.btnActivitysListToAplay:// 报名选中的场次
			// 未登录先去登录
			if (!SharedPrefUtil.getIsLogined(context)) {
				startActivity(new Intent(context, UserLoginActivity.class));
				break;
			}
			ArrayList<ChildActivityBean> checkedList = childActivityListAdapter
					.getSingleActivityBeanListToSubmit();
			// With nothing checked, a toast is shown and no request is made.
			if (checkedList.size() == 0) {
				Toast.makeText(context, "请选择要报名的活动", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// Only the child ids of the checked sessions are sent; for example, two checked rows
			// give a two-element id list.
			ArrayList<String> actIds = new ArrayList<String>();
			for (int i = 0; i < checkedList.size(); i++) {
				actIds.add(checkedList.get(i).getActivitychildId());
			}
			if (NetUtil.checkNet(context)) {
				BusinessHelper.joinActivity(joinActivityHandler, SharedPrefUtil
						.getUserAccountInfo(context).getUserId(), activityId,
						actIds);
			} else {
				Toast.makeText(context, R.string.NoSignalException,
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 请求开始时显示进度框
	 */
	private void showProgress(String message) {
		// One dialog is created and kept. Later calls only change its message and show it again.
		if (cPd == null) {
			cPd = CustomProgressDialog.createDialog(context);
		}
		cPd.setMessage(message);
		cPd.show();
	}

	private void dismissProgress() {
		if (cPd != null) {
			cPd.dismiss();
		}
	}

	/**
	 * 活动详情
	 */
	JsonHttpResponseHandler getActivityDetailHandler = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {
			showProgress("加载中");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			dismissProgress();
			// A null body is ignored without any message. Flag "2000" means success; any other
			// flag shows the server's "message".
			if (response != null) {
				try {
					// If "flag" is absent, getString throws JSONException, which lands in the
					// catch and shows the parse-error toast.
					if (response.getString("flag").equals("2000")) {
						// The bean is replaced rather than merged, so the reload after sign-up
						// takes the like state and count from the server.
						activityDetailBean = gson.fromJson(response
								.getJSONObject("result").toString(),
								ActivityDetailBean.class);
						showActivityDetail();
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
			// Dismisses the dialog so that a failed load does not leave it on screen.
			dismissProgress();
			Toast.makeText(context, R.string.error_server_request,
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 点赞、取消点赞
	 */
	JsonHttpResponseHandler likeHandler = new JsonHttpResponseHandler() {
		// There is no onStart override, so liking shows no progress dialog.
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			if (response != null) {
				try {
					if (response.getString("flag").equals("2000")) {
						// Recomputes the count locally instead of reloading. For example, count
						// "5" with state "1" becomes state "0" and count "4"; with state "0" it
						// becomes state "1" and count "6".
						int likesCount = TextUtils.isEmpty(activityDetailBean
								.getLikesCount()) ? 0 : Integer
								.parseInt(activityDetailBean.getLikesCount());
						if ("1".equals(activityDetailBean.getLikestate())) {
							activityDetailBean.setLikestate("0");
							likesCount--;
						} else {
							activityDetailBean.setLikestate("1");
							likesCount++;
						}
						activityDetailBean.setLikesCount(String
								.valueOf(likesCount));
						showLikeState();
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
			// No dialog was shown for this request, so only the error toast is needed.
			Toast.makeText(context, R.string.error_server_request,
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 报名
	 */
	JsonHttpResponseHandler joinActivityHandler = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {
			showProgress("报名中");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			dismissProgress();
			if (response != null) {
				try {
					// The server message is shown before the flag is checked, so it appears for
					// both success and failure.
					Toast.makeText(context, response.getString("message"),
							Toast.LENGTH_SHORT).show();
					if (response.getString("flag").equals("2000")) {
						// 报名成功：关闭场次列表，重新取详情以刷新人数
						rlActivitysListAplay.setVisibility(View.GONE);
						// The new request shows its own "加载中" dialog through
						// getActivityDetailHandler.onStart.
						getActivityDetail();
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
			dismissProgress();
			Toast.makeText(context, R.string.error_server_request,
					Toast.LENGTH_SHORT).show();
		}
	};
}
