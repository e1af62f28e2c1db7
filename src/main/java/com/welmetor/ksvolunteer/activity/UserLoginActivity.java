/*
 * Shows a login screen that accepts either an account and password or a QQ or Sina Weibo login
 * through ShareSDK, and sends all three kinds of request through the single loginHandler. The
 * isThirdLogin field records which path started the request, so the handler knows which platform's
 * user id to save or pass on. When the server returns flag "2000", the handler stores the user
 * data in shared preferences and closes the screen. Any other flag sends a third-party user to
 * UserBondActivity, while a password user only sees the server's message. onCreate initialises
 * ShareSDK before any button can start a platform login.
 */
package com.welmetor.ksvolunteer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.google.gson.Gson;
import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.UserBean;
import com.welmetor.ksvolunteer.http.BusinessHelper;
import com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.AndroidUtil;
import com.welmetor.ksvolunteer.util.IdcardUtils;
import com.welmetor.ksvolunteer.util.NetUtil;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;
import com.welmetor.ksvolunteer.util.StringUtil;
import com.welmetor.ksvolunteer.view.CustomProgressDialog;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 登录页面
 */
@SuppressLint("ShowToast")
public class UserLoginActivity extends Activity implements IBaseActivity,OnClickListener{
	/**
	 * Set to the activity itself in onCreate; every toast, dialog and preference call in the
	 * handlers uses it.
	 */
	private Context context ;
	private TextView title_text;
	private FrameLayout flreturn;
	private ImageView iv_showPassWord; 
	
	/**
	 * Tracks whether the password is shown as plain text and flips on each tap of the eye icon.
	 */
	private boolean isShow=false;
	private TextView tvForgetPassword;
	private Button button_regist;
	private Button button_login;
	private EditText et_login_password,et_login_username;
	private CustomProgressDialog cPd;
	private FrameLayout flRight;
	private LinearLayout qq_lin, sina_lin;
	
	/**
	 * -1 means account and password, 1 means QQ and 2 means Sina. loginHandler reads it to choose
	 * between saving a platform uid, opening the bind screen or showing the server message.
	 */
	private int isThirdLogin =-1;
	/**
	 * Set only when the matching button is tapped. loginHandler dereferences whichever one
	 * isThirdLogin selects.
	 */
	Platform qqPlatform, sinaPlatform;
	private String TAG = "ThirdLogin";
	private LinearLayout llThirdLogin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		context = this;
		
		//注册SDK
		ShareSDK.initSDK(context);
		// findView must run before fillData, because fillData attaches listeners and text to the
		// views that findView looks up.
		findView();
		fillData();
		((CommonApplication) getApplication()).addActivity(this);
	}
	@Override
	public void findView() {
		qq_lin=(LinearLayout)findViewById(R.id.login_qq);
		sina_lin=(LinearLayout)findViewById(R.id.login_sina);
		title_text=(TextView)findViewById(R.id.tv_title);
		tvForgetPassword=(TextView)findViewById(R.id.tvForgetPassword);
		button_regist=(Button)findViewById(R.id.button_right);
		button_login=(Button)findViewById(R.id.button_login);
		// The title bar's right button is turned into a plain "register" text button: it wraps its
		// content, has no background and gets a 10px padding.
		button_regist.setVisibility(View.VISIBLE);
		LayoutParams layoutParams = button_regist.getLayoutParams();
		layoutParams.height=LayoutParams.WRAP_CONTENT;
		layoutParams.width=LayoutParams.WRAP_CONTENT;
		button_regist.setLayoutParams(layoutParams);
		button_regist.setBackgroundResource(0);
		button_regist.setPadding(10, 10, 10, 10);
		iv_showPassWord=(ImageView)findViewById(R.id.iv_showLoginPassWord);
		et_login_password=(EditText)findViewById(R.id.et_login_password);
		et_login_username=(EditText)findViewById(R.id.et_login_username);
		flreturn=(FrameLayout)findViewById(R.id.flleft);
		flRight=(FrameLayout)findViewById(R.id.flRight);
		flRight.setVisibility(View.VISIBLE);
	}

	@Override
	public void fillData() {
		title_text.setText(getResources().getString(R.string.login));
		qq_lin.setOnClickListener(this);
		sina_lin.setOnClickListener(this);
		button_regist.setOnClickListener(this);
		button_regist.setText(getResources().getString(R.string.regist));
		iv_showPassWord.setOnClickListener(this);
		flreturn.setOnClickListener(this);
		flRight.setOnClickListener(this);
		tvForgetPassword.setOnClickListener(this);
		button_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//忘记密码进入
		case R.id.tvForgetPassword:
			AndroidUtil.closeKeyBox(context);
			Intent intentForgetPassword = new Intent();
			intentForgetPassword.setClass(context,
					ForgetPassWordActivity.class);
			startActivity(intentForgetPassword);
			break;
		//返回
		case R.id.flleft:
			AndroidUtil.closeKeyBox(context);
			finish();
			break;
		//注册
		case R.id.flRight:
		// Both flRight and button_right lead to registration. This screen finishes after starting
		// it, so going back from registration does not return here.
		case R.id.button_right:
			AndroidUtil.closeKeyBox(context);
			Intent intentRegist = new Intent();
			intentRegist.setClass(context,
					UserRegistFirstActivity.class);
			startActivity(intentRegist);
			finish();
			break;
		//是否显示登录密码	
		case R.id.iv_showLoginPassWord:
			if (isShow) {
				isShow = false;
				// Switching the input type between the password and visible-password variations
				// hides or reveals the characters, and the icon follows that state.
				et_login_password.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );
				iv_showPassWord.setImageResource(R.drawable.close_show);
			} else {
				isShow = true;
				et_login_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				iv_showPassWord.setImageResource(R.drawable.open_show);
			}
			break;
		//登录
		case R.id.button_login:
			String strLogin = et_login_username.getText().toString();
			String strPassWord = et_login_password.getText().toString();
			if (strLogin.equals("")) {
				Toast.makeText(context, "请输入正确的登录信息！", Toast.LENGTH_SHORT).show();
			} else {
				if (strPassWord.equals("")) {
					Toast.makeText(context, "请输入密码！", Toast.LENGTH_SHORT).show();
				} else {
					// A return value of 0 is treated as a password length within 3 to 16. Any
					// other value shows the length message.
					if (StringUtil.isStringLengthInLimit(strPassWord, 3, 16) == 0) {
						// The checks run in this order: ID card "3", mobile "1", email "2". A
						// later match overwrites an earlier one, and a string that matches none
						// leaves "-1", which is rejected below.
						String loginType = "-1";
						if (IdcardUtils.validateCard(strLogin)) {
							loginType = "3";
						}
						if (StringUtil.isMobile(strLogin)) {
							loginType = "1";
						}
						if (StringUtil.isEmail(strLogin)) {
							loginType = "2";
						}
						if (!loginType.equals("-1")) {
							if(NetUtil.checkNet(context)){
								// Reset here so that a failed password login is not routed to the
								// bind screen by an earlier QQ or Sina attempt.
								isThirdLogin = -1;
								// For a password login the third-party id argument is empty.
								BusinessHelper.getLoginData(loginHandler,strLogin, strPassWord, loginType,"");
							}else{
								Toast.makeText(context,
										R.string.NoSignalException,
										Toast.LENGTH_SHORT).show();								
							}
						} else {
							Toast.makeText(context, "请输入正确的身份证、电话或邮箱！",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(context, "密码必须为3-16位！", Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
			//QQ登录
		case R.id.login_qq:
		    // The platform is looked up again on every tap. If it already holds a valid
		    // authorisation, that account is removed first, so each tap starts a new
		    // authorisation.
		    qqPlatform = ShareSDK.getPlatform(context, QZone.NAME);
		    // The flag is set before the network check, so it stays 1 even when there is no
		    // network and no request is sent.
		    isThirdLogin =1;
		    if(NetUtil.checkNet(context)){
		    	if(!qqPlatform.isValid()){
			    	QQLogin();
			    }else {
			    	qqPlatform.removeAccount();
			    	QQLogin();
			    }
		    } else{
		    	Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
		    }
			break;
			//新浪登录
		case R.id.login_sina:
			sinaPlatform = ShareSDK.getPlatform(context, SinaWeibo.NAME);
			isThirdLogin =2;
			   if(NetUtil.checkNet(context)){
			    	if(!sinaPlatform.isValid()){
			    		SinaLogin();
				    }else {
				    	sinaPlatform.removeAccount();
				    	SinaLogin();
				    }
			    } else{
			    	Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
			    }
			break;
		default:
			break;
		}

	}
	
	
	/**
	 * QQ登录 获取第三方ID 需要判断是否绑定 已绑定登录成功 未绑定进入绑定页面
	 */
	public void QQLogin(){
		// Only the ACTION_USER_INFOR completion reaches the server. Authorisation results and
		// errors are only logged, and a cancel does nothing, so in those cases no progress dialog
		// appears.
		qqPlatform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				if (action == Platform.ACTION_AUTHORIZING) {
					Log.i(TAG, "QQ授权失败！");
				} else if (action == Platform.ACTION_USER_INFOR) {
					Log.i(TAG, "QQ获取用户资料！");
				}
			}
			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				if (action == Platform.ACTION_AUTHORIZING) {
					Log.i(TAG, "QQ授权成功！");
				} else if (action == Platform.ACTION_USER_INFOR) {
					Log.i(TAG, "用户ID"+ qqPlatform.getDb().getUserId());
					isThirdLogin =1;
					// Sends empty account, password and type, with only the platform user id. The
					// flag is set again so that the handler takes the QQ branch.
					BusinessHelper.getLoginData(loginHandler, "", "", "",qqPlatform.getDb().getUserId());
				}
			}

			@Override
			public void onCancel(Platform platform, int action) {

			}
		});
		// Asks for the current user's profile, which triggers authorisation if it is needed. The
		// result arrives in the listener above.
		qqPlatform.showUser(null);
	}
	/**
	 * 新浪登录 获取第三方ID 需要判断是否绑定 已绑定登录成功 未绑定进入绑定页面
	 */
	public void SinaLogin(){
		// Same flow as QQLogin, but for Sina Weibo and with isThirdLogin set to 2.
		sinaPlatform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				if (action == Platform.ACTION_AUTHORIZING) {
					Log.i(TAG, "Sina授权失败！");
				} else if (action == Platform.ACTION_USER_INFOR) {
					Log.i(TAG, "Sina获取用户资料！");
				}
			}
			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				if (action == Platform.ACTION_AUTHORIZING) {
					Log.i(TAG, "Sina授权成功！");

				} else if (action == Platform.ACTION_USER_INFOR) {
					Log.i(TAG, "用户ID"+ sinaPlatform.getDb().getUserId());
					isThirdLogin =2;
					// Sends only the Sina user id, with account, password and type left empty.
					BusinessHelper.getLoginData(loginHandler, "", "", "",sinaPlatform.getDb().getUserId());
				}
			}

			@Override
			public void onCancel(Platform platform, int action) {
			}
		});
		sinaPlatform.showUser(null);
	}
	

	
	
	/**
	 * Shared by all three login paths. The progress dialog is created on first use and reused for
	 * later requests.
	 */
	JsonHttpResponseHandler loginHandler = new JsonHttpResponseHandler() {

		@Override
		public void onStart() {
			if (cPd == null) {
				cPd = CustomProgressDialog.createDialog(context);
				cPd.setMessage(getResources().getString(R.string.loding));
			}
			cPd.show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			if (cPd != null) {
				cPd.dismiss();
			}
			try {
				// "2000" is the only flag treated as success. Any other value falls to the bind or
				// message branch.
				if (response.getString("flag").equals("2000")) {
					Toast.makeText(context, "登录成功！", Toast.LENGTH_SHORT).show();
					// Stores the platform uid for the path that started this request. A password
					// login (-1) stores neither.
					if(isThirdLogin == 1){
						SharedPrefUtil.setQQUid(context, qqPlatform.getDb().getUserId());
					}
					if(isThirdLogin == 2){
						SharedPrefUtil.setSinaUid(context, sinaPlatform.getDb().getUserId());
					}					
					// Each counter is optional. It is stored only when the key is present and not
					// null, and loginCount and signCount arrive as strings that are parsed to
					// integers.
					if (!response.getJSONObject("result").isNull("loginCount")) {
						Integer loginCount = Integer.parseInt(response
								.getJSONObject("result").getString("loginCount"));
						SharedPrefUtil.setLoginCount(context, loginCount);
					}
					if (!response.getJSONObject("result").isNull("signCount")) {
						Integer signCount = Integer.parseInt(response
								.getJSONObject("result").getString("signCount"));
						SharedPrefUtil.setSignCount(context, signCount);
					}
					if (!response.getJSONObject("result").isNull(
							"totalServeTime")) {
						String serviceTime = response
								.getJSONObject("result").getString(
										"totalServeTime");
						SharedPrefUtil.setServiceTime(context, serviceTime);
					}
					// The whole "result" object is mapped to UserBean and saved, and its phone
					// number is also stored on its own.
					Gson gson = new Gson();
					UserBean usb = gson.fromJson(response
							.getJSONObject("result").toString(), UserBean.class);
					SharedPrefUtil.setUserAccountInfo(context,
							usb);
					SharedPrefUtil.setAnonymityUmbrella(context,
							usb.getUserPhoneNumber());
					AndroidUtil.closeKeyBox(context);
					finish();
				}else{
					// For a third-party login, any flag other than "2000" opens UserBondActivity.
					// It passes the platform uid as "thirdloginid" and "QQ" or "Sina" as
					// "bondType", then closes this screen.
					if(isThirdLogin == 1){
						Intent intentBond = new Intent();
						intentBond.putExtra("thirdloginid", qqPlatform.getDb().getUserId());
						intentBond.putExtra("bondType", "QQ");
						intentBond.setClass(context, UserBondActivity.class);
						startActivity(intentBond);
						AndroidUtil.closeKeyBox(context);
						finish();
					}
					if(isThirdLogin == 2){
						Intent intentBond = new Intent();
						intentBond.putExtra("thirdloginid", sinaPlatform.getDb().getUserId());
						intentBond.putExtra("bondType", "Sina");
						intentBond.setClass(context, UserBondActivity.class);
						startActivity(intentBond);
						AndroidUtil.closeKeyBox(context);
						finish();
					}
					// Only a password login shows the server's "message" text.
					if(isThirdLogin == -1){
						Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				// Reached when "flag", "result" or "message" is missing or of the wrong type. A
				// generic data-analysis error is shown instead.
				e.printStackTrace();
				Toast.makeText(context, R.string.error_data_analysis,
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Throwable e,
				JSONArray errorResponse) {
			// For a transport failure, the dialog is closed and a fixed "login failed" toast is
			// shown, whatever the status code.
			if (cPd != null) {
				cPd.dismiss();
			}
			Toast.makeText(context, "登录失败！", Toast.LENGTH_SHORT).show();
		}
	};
}
