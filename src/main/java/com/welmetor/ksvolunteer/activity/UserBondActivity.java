/*
 * Links a third-party sign-in, QQ or Sina as given by the "bondType" extra, to an existing
 * account. The user enters a login name and password, and onClick checks them and works out the
 * login kind. It then sends a login request handled by loginHandler. When that reply carries flag
 * "2000", loginHandler saves the user's counts and account, then sends the bind request handled by
 * bondHandler, which closes the screen on success. Both handlers share the progress dialog cPd.
 * The password stored in strPassWord by onClick is reused for the bind call, so binding only
 * follows a bond-button click.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.UserBean;
import com.welmetor.ksvolunteer.http.BusinessHelper;
import com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.AndroidUtil;
import com.welmetor.ksvolunteer.util.IdcardUtils;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;
import com.welmetor.ksvolunteer.util.StringUtil;
import com.welmetor.ksvolunteer.view.CustomProgressDialog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBondActivity extends Activity implements IBaseActivity, View.OnClickListener {

    private Context context;
    private ImageView iv_showPassWord;
    private TextView title_text;
    private FrameLayout flreturn;
    private Button button_regist, button_bond;
    private TextView tvForgetPassword, tvLoginType;
    private FrameLayout flRight;
    /**
     * True while the password field shows plain text; each tap on the eye icon flips it and swaps
     * the input type and icon together.
     */
    private boolean isShow = false;
    private EditText et_bond_username, et_bond_password;
    private CustomProgressDialog cPd;
    /**
     * Filled in fillData from the saved account; loginHandler declares a local of the same name,
     * so its parsed user never reaches this field.
     */
    private UserBean usb = null;
    /**
     * Read from the intent in onCreate; fillData calls equals on it, so the extra must be
     * supplied.
     */
    private String bondType;
    /**
     * Set on every bond-button click and read later by loginHandler when it builds the bind
     * request, after the login reply arrives.
     */
    String strPassWord = "";
    /**
     * Third-party account id from the intent, passed unchanged as the last argument of the bind
     * request.
     */
    String thirdloginid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_bond);
        context = this;
        bondType = getIntent().getStringExtra("bondType");
        thirdloginid = getIntent().getStringExtra("thirdloginid");
        // findView must run before fillData, because fillData sets text and listeners on the views
        // that findView looks up.
        findView();
        fillData();
        ((CommonApplication) getApplication()).addActivity(this);
    }

    @Override
    public void findView() {
        tvLoginType = (TextView) findViewById(R.id.tvLoginType);
        title_text = (TextView) findViewById(R.id.tv_title);
        tvForgetPassword = (TextView) findViewById(R.id.tvForgetPassword);
        button_regist = (Button) findViewById(R.id.button_right);
        button_bond = (Button) findViewById(R.id.button_bond);
        // The title bar's right button is reused as a text-only register link: it wraps its
        // content, has no background and gets small padding.
        button_regist.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = button_regist.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        button_regist.setLayoutParams(layoutParams);
        button_regist.setBackgroundResource(0);
        button_regist.setPadding(10, 10, 10, 10);
        iv_showPassWord = (ImageView) findViewById(R.id.iv_showLoginPassWord);
        et_bond_password = (EditText) findViewById(R.id.et_bond_password);
        et_bond_username = (EditText) findViewById(R.id.et_bond_username);
        flreturn = (FrameLayout) findViewById(R.id.flleft);
        flRight = (FrameLayout) findViewById(R.id.flRight);
        // Made visible because it is a second entry to registration, handled in onClick alongside
        // button_right.
        flRight.setVisibility(FrameLayout.VISIBLE);

    }

    @Override
    public void fillData() {
        usb = SharedPrefUtil.getUserAccountInfo(context);
        // Only "QQ" and "Sina" change the label; any other value leaves the layout's own text.
        if (bondType.equals("QQ")) {
            tvLoginType.setText(R.string.login_type_qq);
        }
        if (bondType.equals("Sina")) {
            tvLoginType.setText(R.string.login_type_sina);
        }
        title_text.setText(getResources().getString(R.string.bond));
        button_regist.setOnClickListener(this);
        button_regist.setText(getResources().getString(R.string.regist));
        iv_showPassWord.setOnClickListener(this);
        flreturn.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        button_bond.setOnClickListener(this);
        flRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //忘记密码进入
            case R.id.tvForgetPassword:
                AndroidUtil.closeKeyBox(context);
                startActivity(new Intent(context, ForgetPassWordActivity.class));
                break;

            case R.id.flleft:
                AndroidUtil.closeKeyBox(context);
                finish();
                break;
            // Both register entries start registration and finish this screen, so going back from
            // registration does not return here.
            case R.id.button_right:
            case R.id.flRight: // 注册的响应事件
                AndroidUtil.closeKeyBox(context);
                Intent intentRegist = new Intent();
               
                intentRegist.setClass(context, UserRegistFirstActivity.class);
                startActivity(intentRegist);
                finish();
                break;

            case R.id.iv_showLoginPassWord:
                // The toggle flips between the masked and the visible password variations, keeping
                // TYPE_CLASS_TEXT in both.
                if (isShow) {
                    isShow = false;
                    et_bond_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);// 密码状态
                    iv_showPassWord.setImageResource(R.drawable.close_show);
                } else {
                    isShow = true;
                    et_bond_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_showPassWord.setImageResource(R.drawable.open_show);
                }
                break;

            case R.id.button_bond:
                String strLogin = et_bond_username.getText().toString();
                strPassWord = et_bond_password.getText().toString();

                if (strLogin.equals("")) {
                    Toast.makeText(context, "请输入正确的登陆信息！", Toast.LENGTH_SHORT).show();

                } else {
                    if (strPassWord.equals("")) {
                        Toast.makeText(context, "请输入密码！", Toast.LENGTH_SHORT).show();
                    } else {
                        // Any non-zero result from the length check rejects the password, so only
                        // a zero result lets the request go out.
                        if (StringUtil.isStringLengthInLimit(strPassWord, 3, 16) != 0) {
                            Toast.makeText(context, "密码必须为3-16位！", Toast.LENGTH_SHORT).show();

                        } else {
                            // The checks run in order and later matches overwrite earlier ones: a
                            // string that is both an ID card and a mobile number ends as "1", and
                            // email, checked last, wins over both. "-1" means nothing matched.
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
                            if (loginType.equals("-1")) {
                                Toast.makeText(context, "请输入正确的身份证、电话或邮箱！", Toast.LENGTH_SHORT).show();
                            } else {
                                // The login reply goes to loginHandler, which starts the bind step
                                // only after a successful login.
                                BusinessHelper.getLoginData(loginHandler, strLogin, strPassWord, loginType,"");
                            }

                        }
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * Second request in the chain, sent from loginHandler.onSuccess once the login has been saved.
     */
    JsonHttpResponseHandler bondHandler = new JsonHttpResponseHandler() {

        @Override
        public void onStart() {
            // The dialog is created once and reused by both handlers; on the bind path it is
            // already open from the login step and is shown again here.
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
                // "2000" is the success flag. Any other flag shows the server's message and keeps
                // the screen open for another try.
                if (response.getString("flag").equals("2000")) {
                    Toast.makeText(context, "绑定成功！", Toast.LENGTH_SHORT).show();
                    AndroidUtil.closeKeyBox(context);
                    finish();

                } else {

                    Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing "flag" or "message" key lands here.
                Toast.makeText(context, R.string.error_data_analysis, Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        public void onFailure(int statusCode, Throwable e, JSONArray errorResponse) {
            if (cPd != null) {
                cPd.dismiss();
            }
            // Transport-level failure of the bind request; the login data saved just before is
            // kept.
            Toast.makeText(context, "绑定失败！", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * First request in the chain; it receives the reply to the login sent from onClick.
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
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

            try {
                if (response.getString("flag").equals("2000")) {
                    // Each statistic is stored only when the key is present and non-null, so an
                    // absent field keeps whatever value was saved before.
                    if (!response.getJSONObject("result").isNull("loginCount")) {
                        Integer loginCount = Integer.parseInt(response.getJSONObject("result").getString("loginCount"));
                        SharedPrefUtil.setLoginCount(context, loginCount);
                    }
                    if (!response.getJSONObject("result").isNull("signCount")) {
                        Integer signCount = Integer.parseInt(response.getJSONObject("result").getString("signCount"));
                        SharedPrefUtil.setSignCount(context, signCount);
                    }
                    if (!response.getJSONObject("result").isNull("totalServeTime")) {
                        String serviceTime = response.getJSONObject("result").getString("totalServeTime");
                        SharedPrefUtil.setServiceTime(context, serviceTime);
                    }
                    // 解析result中的json
                    Gson gson = new Gson();
                    // The whole "result" object is mapped onto UserBean, so the user id, nickname,
                    // phone and email for the bind call come from the login reply, not from the
                    // typed text.
                    UserBean usb = gson.fromJson(response.getJSONObject("result").toString(), UserBean.class);
                    // 将当前登录用户保存在本地
                    SharedPrefUtil.setUserAccountInfo(context, usb);

                    // The dialog stays open here; bondHandler's callbacks dismiss it when the bind
                    // finishes.
                    BusinessHelper.getBondData(bondHandler, usb.getUserId(), usb.getUserNickName(), usb.getUserPhoneNumber(), usb.getUserEmail(),
                            strPassWord, thirdloginid);

                } else {
                    // No follow-up request on this path, so the dialog is closed here.
                    if (cPd != null) {
                        cPd.dismiss();
                    }

                    Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing "flag", "message" or "result", or a non-object "result", ends here
                // without attempting the bind.
                if (cPd != null) {
                    cPd.dismiss();
                }
                Toast.makeText(context, R.string.error_data_analysis, Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        public void onFailure(int statusCode, Throwable e, JSONArray errorResponse) {
            if (cPd != null) {
                cPd.dismiss();
            }
            // The login request failed at transport level, so no bind is attempted.
            Toast.makeText(context, "登录失败！", Toast.LENGTH_SHORT).show();
        }
    };
}
