/*
 * Runs the second registration step. It receives a UserBean from the first step under the extra
 * "user_bean" and fills three spinners with English level, education level and district options
 * read through the SQLite beans. A child activity lets the user choose a team. The phone, email,
 * spinner choices and team are checked, written into the bean and sent with
 * BusinessHelper.getRegistData, and registHandler then stores the returned account in shared
 * preferences. Both the back key and the header's left frame restart the first step with the bean,
 * so entered values travel back with it.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.adapter.DropListAdapter;
import com.welmetor.ksvolunteer.bean.SQLiteCulLevelBean;
import com.welmetor.ksvolunteer.bean.SQLiteDistrictTownBean;
import com.welmetor.ksvolunteer.bean.SQLiteEnglishLevelBean;
import com.welmetor.ksvolunteer.bean.UserBean;
import com.welmetor.ksvolunteer.http.BusinessHelper;
import com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.AndroidUtil;
import com.welmetor.ksvolunteer.util.NetUtil;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;
import com.welmetor.ksvolunteer.util.StringUtil;
import com.welmetor.ksvolunteer.view.CustomProgressDialog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRegistSecondActivity extends Activity implements
		IBaseActivity, OnClickListener {
	private Button button_next;
	private Spinner spEmglishLevel;
	private Spinner spCulturalLevel;
	private Spinner spDistrictTown;
	private EditText et_contact_number;
	private EditText et_email;
	private DropListAdapter adapterEnglishLevel;
	private DropListAdapter adapterCulturalLevel;
	private DropListAdapter adapterDistrictTown;
	/**
	 * Each label array runs parallel to its bean list: label i is the value of list entry i, so a
	 * spinner position can index the list directly to find the matching param code.
	 */
	private String strEmglishLevel[];
	private String strCulturalLevel[];
	private String strDistrictTown[];
	private CustomProgressDialog cPd;
	private ArrayList<SQLiteEnglishLevelBean> lstEnglishLevel = new ArrayList<SQLiteEnglishLevelBean>();
	private ArrayList<SQLiteCulLevelBean> lstCulLevel = new ArrayList<SQLiteCulLevelBean>();
	private ArrayList<SQLiteDistrictTownBean> lstDistrictTown = new ArrayList<SQLiteDistrictTownBean>();
	// 接收上个界面传递过来的数据
	private UserBean usb = null;
	private Context context;
	private FrameLayout flreturn;
	private TextView title_text;
	
	private RelativeLayout rlTeamChoiceName;//选择志愿者团队
	private TextView tvTeamChoiceName;//志愿者团队名称
	
	
	/**
	 * Stays null until a team result arrives in onActivityResult; the next button refuses to
	 * submit while it is empty.
	 */
	private String teamCode;// 团队代码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_regist_second);
		// This bean is changed in place by onClick and handed back to the first step on return, so
		// its values survive moving between the two screens.
		usb = (UserBean) getIntent().getSerializableExtra("user_bean");
		context = this;
		// Must run before fillData, which sets text, listeners and adapters on the views found
		// here.
		findView();
		fillData();
		((CommonApplication) getApplication()).addActivity(this);

	}

	@Override
	public void findView() {
		title_text = (TextView) findViewById(R.id.tv_title);
		button_next = (Button) findViewById(R.id.button_next);
		spEmglishLevel = (Spinner) findViewById(R.id.spEnglish_level);
		spCulturalLevel = (Spinner) findViewById(R.id.spCultural_level);
		spDistrictTown = (Spinner) findViewById(R.id.spDistrict_town);
		rlTeamChoiceName = (RelativeLayout) findViewById(R.id.rlTeamChoiceName);
		rlTeamChoiceName.setOnClickListener(this);
		tvTeamChoiceName = (TextView) findViewById(R.id.tvTeamChoiceName);
		et_contact_number = (EditText) findViewById(R.id.et_contact_number);
		et_email = (EditText) findViewById(R.id.et_email);
		flreturn = (FrameLayout) findViewById(R.id.flleft);
	}

	@Override
	public void fillData() {
		lstEnglishLevel = (ArrayList<SQLiteEnglishLevelBean>) SQLiteEnglishLevelBean
				.qureyAllInfo(context);
		lstCulLevel = (ArrayList<SQLiteCulLevelBean>) SQLiteCulLevelBean
				.qureyAllInfo(context);
		lstDistrictTown = (ArrayList<SQLiteDistrictTownBean>) SQLiteDistrictTownBean
				.qureyAllInfo(context);
		// Arrays are sized from the loaded lists, so an empty table gives a spinner with no rows.
		strEmglishLevel = new String[lstEnglishLevel.size()];
		strCulturalLevel = new String[lstCulLevel.size()];
		strDistrictTown = new String[lstDistrictTown.size()];
		for (int i = 0; i < lstEnglishLevel.size(); i++) {
			strEmglishLevel[i] = lstEnglishLevel.get(i).getParamValue();
		}
		for (int i = 0; i < lstCulLevel.size(); i++) {
			strCulturalLevel[i] = lstCulLevel.get(i).getParamValue();
		}
		for (int i = 0; i < lstDistrictTown.size(); i++) {
			strDistrictTown[i] = lstDistrictTown.get(i).getParamValue();
		}
		title_text.setText(R.string.regist);
		flreturn.setOnClickListener(this);
		button_next.setOnClickListener(this);
		adapterEnglishLevel = new DropListAdapter(context, strEmglishLevel);
		adapterCulturalLevel = new DropListAdapter(context, strCulturalLevel);
		adapterDistrictTown = new DropListAdapter(context, strDistrictTown);
		spEmglishLevel.setAdapter(adapterEnglishLevel);
		spCulturalLevel.setAdapter(adapterCulturalLevel);
		spDistrictTown.setAdapter(adapterDistrictTown);
		// Position 0 starts selected, and onClick rejects position 0 for all three spinners, so
		// the first row of each table can never be submitted.
		spEmglishLevel.setSelection(0);
		spCulturalLevel.setSelection(0);
		spDistrictTown.setSelection(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlTeamChoiceName:
			// The result comes back through onActivityResult, which reads the team name and code
			// from the returned intent.
			startActivityForResult(new Intent(context, UserRegistChoiceTeamActivity.class), 1001);
			break;
		case R.id.button_next:
			AndroidUtil.closeKeyBox(context);
			String userPhoneNumber = et_contact_number.getText().toString();
			String userEmail = et_email.getText().toString();
			// The checks run in order and the first failure shows its toast and returns. For
			// example, an empty phone together with a bad email reports only the phone message.
			if (userPhoneNumber.equals("")
					|| !StringUtil.isMobile(userPhoneNumber)) {
				Toast.makeText(context, "请输入正确的手机号！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			else if (userEmail.equals("") || !StringUtil.isEmail(userEmail)) {
				Toast.makeText(context, "请输入正确的邮箱地址！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			else if (spEmglishLevel.getSelectedItemPosition() == 0) {
				Toast.makeText(context, "请选择英语水平！", Toast.LENGTH_SHORT).show();
				return;
			} else if (spCulturalLevel.getSelectedItemPosition() == 0) {
				Toast.makeText(context, "请选择文化水平！", Toast.LENGTH_SHORT).show();
				return;
			} else if (spDistrictTown.getSelectedItemPosition() == 0) {
				Toast.makeText(context, "请选择所属区镇！", Toast.LENGTH_SHORT).show();
				return;
			}else if(TextUtils.isEmpty(teamCode)){
				Toast.makeText(context, "请选择志愿者团队！", Toast.LENGTH_SHORT).show();
				return;
			}
			// The bean is only written after every check passes, so a rejected attempt leaves it
			// unchanged.
			usb.setUserPhoneNumber(userPhoneNumber);
			usb.setUserEmail(userEmail);
			
			// Because labels and beans share indexes, the selected position picks the bean whose
			// param code is sent, not the shown text.
			usb.setUserEnglishLevel(lstEnglishLevel.get(spEmglishLevel
					.getSelectedItemPosition()).getParamCode());
			usb.setUserEducationLevel(lstCulLevel.get(spCulturalLevel
					.getSelectedItemPosition()).getParamCode());
			usb.setUserArea(lstDistrictTown.get(spDistrictTown
					.getSelectedItemPosition()).getParamCode());
			usb.setUsersTeam(teamCode);
			String baiduUserId=SharedPrefUtil.getBaiduUserId(context);
			String baiduChannelId=SharedPrefUtil.getBaiduChannelId(context);
			// A missing push user id or channel id is sent as "-1", so the request always carries
			// a value for both.
			if(TextUtils.isEmpty(baiduUserId)){
				baiduUserId="-1";
			}
			if(TextUtils.isEmpty(baiduChannelId)){
				baiduChannelId="-1";
			}
			// Without a network the bean has already been updated but no request is made; going
			// back still carries the entered values.
			if (NetUtil.checkNet(context)) {
				BusinessHelper.getRegistData(registHandler, usb.getUserNickName(), usb.getUserRealName(), usb.getUserPassword(),
						usb.getUserGender(),usb.getUserIdCard(), usb.getUserPhoneNumber(),
						usb.getUserEmail(),usb.getUserEnglishLevel(),
						usb.getUserEducationLevel(),  usb.getUserArea(),usb.getUsersTeam(),
						usb.getUserPhotoUrl(),baiduUserId, baiduChannelId);
			}else {
				Toast.makeText(context, R.string.NoSignalException,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.flleft:
			AndroidUtil.closeKeyBox(context);
			// Rather than just closing, this starts the first step again with the current bean and
			// then finishes itself. onKeyDown repeats these steps for the back key.
			Intent intentBack = new Intent();
			intentBack.putExtra("user_bean", usb);
			intentBack.setClass(context, UserRegistFirstActivity.class);
			UserRegistSecondActivity.this.startActivity(intentBack);
			UserRegistSecondActivity.this.finish();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so any OK result that carries
		// data sets the team. A cancelled choice leaves the previous team as it was.
		if(resultCode==RESULT_OK&&data!=null){
			tvTeamChoiceName.setText(data.getStringExtra("team_name_str"));
			teamCode=data.getStringExtra("team_name_code_str");
		}
	}
	
	@Override
	protected void onDestroy() {
		//清除保存的 当前选择的志愿者团队的位置信息
		SharedPrefUtil.clearRecordRegistChoiceTeamPosition(context);
		super.onDestroy();
	}
	
	// 注册提交请求的回调
		JsonHttpResponseHandler registHandler = new JsonHttpResponseHandler() {

			@Override
			public void onStart() {
				// The dialog is built once on the first submit and reused on later submits.
				if (cPd == null) {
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
					// A flag of "2000" counts as success; any other flag shows the server's
					// message and keeps the user on this screen.
					if (response.getString("flag").equals("2000")) {
						Toast.makeText(context,
								"注册成功，请至昆山志愿者服务平台继续完善您的个人信息，以便我们更好的为您服务！",
								Toast.LENGTH_SHORT).show();
						JSONObject result = response.getJSONObject("result");
						// 保存登录 签到 服务时长数据
						{
							// Each counter is saved only when its key is present and not null, so
							// a missing key leaves the previously stored value in place.
							if (!result.isNull("loginCount")) {
								// The login count arrives as a string and is parsed to an int
								// before it is stored.
								int loginCount = Integer.parseInt(result
										.getString("loginCount"));
								SharedPrefUtil.setLoginCount(context,
										loginCount);
							}
							if (!result.isNull("signCount")) {
								int signCount = Integer.parseInt(result
										.getString("signCount"));
								SharedPrefUtil.setSignCount(context, signCount);
							}
							if (!result.isNull("totalServeTime")) {
								String serviceTime = result
										.getString("totalServeTime");
								SharedPrefUtil.setServiceTime(context,
										serviceTime);
							}
						}
						Gson gson = new Gson();
						// This local usb hides the field. The server's result object, not the bean
						// typed in here, becomes the stored account info.
						UserBean usb = gson.fromJson(result.toString(),
								UserBean.class);
						SharedPrefUtil.setUserAccountInfo(context, usb);
						// Only this screen is closed.
						finish();
					} else {
						Toast.makeText(context, response.getString("message"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A missing flag, result or message key ends up here and shows the generic
					// data-analysis error toast.
					e.printStackTrace();
					Toast.makeText(context, R.string.error_data_analysis,
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable e, JSONArray errorResponse) {
				// The dialog is hidden before the failure toast so it does not stay on screen
				// after a failed request.
				if (cPd != null) {
					cPd.dismiss();
				}
				Toast.makeText(context, "注册失败！", Toast.LENGTH_SHORT).show();
			}
		};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Does the same as tapping the left header frame: it returns to the first step with the
		// current bean.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AndroidUtil.closeKeyBox(context);
			Intent intentBack = new Intent();
			intentBack.putExtra("user_bean", usb);
			intentBack.setClass(context, UserRegistFirstActivity.class);
			UserRegistSecondActivity.this.startActivity(intentBack);
			UserRegistSecondActivity.this.finish();
		}
		// Every key, including back, is still passed to the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
