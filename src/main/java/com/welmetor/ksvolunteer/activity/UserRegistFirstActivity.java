/*
 * Runs the first step of volunteer registration: it collects a nickname, password, real name, ID
 * card number, gender and agreement consent into a UserBean, and checks the fields in a fixed
 * order. A valid form moves on to UserRegistSecondActivity, carrying the bean under the
 * "user_bean" extra and also saving it to shared preferences. That happens only once the local
 * lookup tables hold data. If they don't, the screen first downloads initialisation data, writes
 * six JSON arrays into six ORMLite tables inside one savepoint, and proceeds only if every table
 * then has rows. The back key and the top-left return area both send the user to UserLoginActivity
 * and close this screen.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.adapter.DropListAdapter;
import com.welmetor.ksvolunteer.bean.SQLiteAssociationBean;
import com.welmetor.ksvolunteer.bean.SQLiteCulLevelBean;
import com.welmetor.ksvolunteer.bean.SQLiteDistrictTownBean;
import com.welmetor.ksvolunteer.bean.SQLiteEnglishLevelBean;
import com.welmetor.ksvolunteer.bean.SQLiteServiceItemBean;
import com.welmetor.ksvolunteer.bean.SQLiteServiceTypeBean;
import com.welmetor.ksvolunteer.bean.UserBean;
import com.welmetor.ksvolunteer.db.DatabaseHelper;
import com.welmetor.ksvolunteer.http.BusinessHelper;
import com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.AndroidUtil;
import com.welmetor.ksvolunteer.util.IdcardUtils;
import com.welmetor.ksvolunteer.util.NetUtil;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;
import com.welmetor.ksvolunteer.util.StringUtil;
import com.welmetor.ksvolunteer.view.CustomProgressDialog;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.sql.Savepoint;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration form screen; the views are looked up once in findView and then wired in fillData,
 * so fillData must run after findView.
 */
public class UserRegistFirstActivity extends Activity implements IBaseActivity, OnClickListener {

    private Context context;
    private TextView title_text;
    private EditText et_register_username;
    private EditText et_register_password;
    private EditText et_real_name;
    private EditText et_id_number;
    private Button button_next;
    private Spinner spSex;
    private TextView tvUseService;
    private ImageView iv_Accept;
    private FrameLayout flreturn;
    private ImageView iv_showPassWord;
    /**
     * Spinner entries by position: position 0 is stored as gender 1 and position 1 as gender 0, in
     * both fillData and onClick.
     */
    private String[] strSex = {"男", "女"};
    private DropListAdapter adapterSex;
    /**
     * Bean shared by this screen and step two; fillData always leaves it non-null, which the
     * next-button path relies on.
     */
    private UserBean usb;
    private boolean isShow = false;//是否显示密码
    /**
     * Starts true, so the form can proceed without touching the agreement icon; when false, a
     * valid form does nothing and shows no message.
     */
    private boolean isAccept = true;//是否同意用户协议

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before findView, or every findViewById call returns null.
        setContentView(R.layout.user_regist_first);

        context = this;

        findView();
        // Runs after findView because it fills and wires the views found there.
        fillData();

        ((CommonApplication) getApplication()).addActivity(this);
    }

    @Override
    public void findView() {
        title_text = (TextView) findViewById(R.id.tv_title);
        button_next = (Button) findViewById(R.id.button_next);
        spSex = (Spinner) findViewById(R.id.spSex);
        spSex.setSelection(0);
        iv_showPassWord = (ImageView) findViewById(R.id.iv_showPassWord);
        iv_Accept = (ImageView) findViewById(R.id.iv_Accept);
        tvUseService = (TextView) findViewById(R.id.tvUseService);

        et_register_username = (EditText) findViewById(R.id.et_register_username);
        et_register_password = (EditText) findViewById(R.id.et_password);
        et_real_name = (EditText) findViewById(R.id.et_real_name);
        et_id_number = (EditText) findViewById(R.id.et_id_number);
        flreturn = (FrameLayout) findViewById(R.id.flleft);
    }

    @Override
    public void fillData() {
        // 先给性别下拉框设好适配器，setAdapter 会把之前设的选中项重置为第一项
        adapterSex = new DropListAdapter(context, strSex);
        // The adapter supplies the two gender strings; any selection restored from the bean below
        // must come after this call.
        spSex.setAdapter(adapterSex);
        if (getIntent() != null) {
            // Returning from step two passes the same bean back, so earlier input is shown again;
            // a fresh launch has no extra and gets an empty bean.
            usb = (UserBean) getIntent().getSerializableExtra("user_bean");
            if (usb != null) {
                et_register_username.setText(usb.getUserNickName());
                et_real_name.setText(usb.getUserRealName());
                et_register_password.setText(usb.getUserPassword());
                // A stored gender of 0 selects the second entry, matching the reverse mapping in
                // onClick.
                if (usb.getUserGender() == 0) {
                    spSex.setSelection(1);
                } else if (usb.getUserGender() == 0) {
                    spSex.setSelection(0);
                }
                et_id_number.setText(usb.getUserIdCard());
            } else {
                usb = new UserBean();
            }
        } else {
            usb = new UserBean();
        }

        title_text.setText(R.string.regist);

        button_next.setOnClickListener(this);
        iv_Accept.setOnClickListener(this);
        iv_showPassWord.setOnClickListener(this);

        tvUseService.setOnClickListener(this);
        flreturn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all five clickable views, so the view id picks the action.
        switch (v.getId()) {
            case R.id.button_next:// 下一步
                String userName = et_register_username.getText().toString();
                String userPassWord = et_register_password.getText().toString();
                String userRelName = et_real_name.getText().toString();
                String userIdNumber = et_id_number.getText().toString();
                // Checks run top to bottom and only the first failure shows a toast; e.g. blank
                // nickname plus empty ID gives the generic message, but a blank nickname with an
                // ID filled in gives the nickname message.
                if (TextUtils.isEmpty(userName.trim()) && userIdNumber.equals("")) {
                    Toast.makeText(context, "请输入相关信息！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(userName.trim())) {
                    Toast.makeText(context, "请输入昵称！", Toast.LENGTH_SHORT).show();
                } else if (userName.contains(" ")) {
                    Toast.makeText(context, "昵称不能包含空格！", Toast.LENGTH_SHORT).show();
                } else if (userPassWord.equals("")) {
                    Toast.makeText(context, "请输入密码！", Toast.LENGTH_SHORT).show();

                } else if (StringUtil.isStringLengthInLimit(userPassWord, 3, 16) != 0) {
                    Toast.makeText(context, "密码必须为3-16位！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(userRelName.trim())) {
                    // 真实姓名
                    Toast.makeText(context, "真实姓名不能为空！", Toast.LENGTH_SHORT).show();
                } else if (userIdNumber.equals("")) {
                    Toast.makeText(context, "身份证号不能为空！", Toast.LENGTH_SHORT).show();
                } else if (!IdcardUtils.validateCard(userIdNumber)) {
                    Toast.makeText(context, "请输入正确的身份证号！", Toast.LENGTH_SHORT).show();
                } else {
                    // All checks passed, so the keyboard is closed and the bean is filled; the
                    // real name and password are stored exactly as typed, without trimming.
                    AndroidUtil.closeKeyBox(context);
                    usb.setUserNickName(userName.trim());
                    usb.setUserRealName(userRelName);
                    usb.setUserPassword(userPassWord);
                    usb.setUserIdCard(userIdNumber);
                    // Position 0 becomes gender 1 and position 1 becomes gender 0; any other
                    // position leaves the bean's gender unchanged.
                    if (spSex.getSelectedItemPosition() == 0) {
                        usb.setUserGender(1);
                    } else if (spSex.getSelectedItemPosition() == 1) {
                        usb.setUserGender(0);
                    }

                    if (isAccept) {// 已经同意用户协议

                        // If the lookup tables were never filled, navigation is deferred to
                        // initDataHandler.onSuccess; with no network, the user only sees a toast
                        // and stays here.
                        if (!DatabaseHelper.getIsInitData(context)) {// 数据库中没有相关初始化数据，需要重新访问网络
                            if (NetUtil.checkNet(context)) {
                                BusinessHelper.getInitData(initDataHandler);// 获取初始化数据
                            } else {
                                Toast.makeText(context, R.string.NoSignalException,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // The tables are already present, so the bean goes straight to step
                            // two under the key fillData reads back; finish drops this screen from
                            // the back stack.
                            Intent intentNext = new Intent();
                            intentNext.putExtra("user_bean", usb);
                            intentNext.setClass(context, UserRegistSecondActivity.class);
                            startActivity(intentNext);
                            SharedPrefUtil.setUserAccountInfo(context, usb);
                            this.finish();
                        }
                    }
                }

                break;
            // The top-left return area abandons registration for the login screen, closing the
            // keyboard first.
            case R.id.flleft:
                AndroidUtil.closeKeyBox(context);
                Intent intentLogin = new Intent();
                intentLogin.setClass(context, UserLoginActivity.class);
                startActivity(intentLogin);
                finish();
                break;
            case R.id.iv_showPassWord:
                // isShow mirrors the current input type, so each tap switches between masked and
                // plain text and swaps the eye icon to match.
                if (isShow) {// 已经显示密码
                    isShow = false;
                    et_register_password.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_showPassWord.setImageResource(R.drawable.close_show);
                } else {
                    isShow = true;
                    et_register_password.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_showPassWord.setImageResource(R.drawable.open_show);
                }
                break;
            case R.id.iv_Accept:
                // Toggles consent and its icon; only the isAccept flag is read by the next-button
                // path.
                if (isAccept) {
                    isAccept = false;
                    iv_Accept.setImageResource(R.drawable.accept_d);
                } else {
                    isAccept = true;
                    iv_Accept.setImageResource(R.drawable.accept_p);
                }
                break;
            case R.id.tvUseService:
                // Opens the registration notice in WebViewBrowserActivity; the page address is
                // passed both as the "webview_url" extra and as the intent data, with a fixed
                // title.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setClass(context, WebViewBrowserActivity.class);
                i.putExtra("webview_url", "http://wei.service-portal.example/html/zyz.html");
                i.putExtra("TYPE", "TYPE");
                i.putExtra("webview_title", "注册须知");
                i.setData(Uri.parse("http://wei.service-portal.example/html/zyz.html"));
                startActivity(i);

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same as the return area; super is still called afterwards with the
        // same key event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// keyCode是按下键盘的code,keyCode ==
            // KeyEvent.KEYCODE_BACK 用于监听返回按钮的操作
            AndroidUtil.closeKeyBox(context);
            Intent intentLogin = new Intent();
            intentLogin.setClass(context, UserLoginActivity.class);
            startActivity(intentLogin);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Progress dialog is created lazily on the first request and reused for later ones.
     */
    CustomProgressDialog cPd;
    /**
     * 获取初始化数据
     */
    JsonHttpResponseHandler initDataHandler = new JsonHttpResponseHandler() {
        @Override
        public void onStart() {
            if (cPd == null) {
                cPd = CustomProgressDialog.createDialog(context);
            }
            cPd.setMessage("正在初始化数据...");
            cPd.show();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              org.json.JSONObject response) {
            if (cPd != null) {
                cPd.dismiss();
            }
            try {
                // A "flag" of "2000" marks success; any other value shows the server's "message"
                // instead.
                if (response.getString("flag").equals("2000")) {
                    JSONArray jsArray = response.getJSONArray("result");
                    Dao<SQLiteEnglishLevelBean, Integer> englishiLelvelBeanDao = null;
                    Dao<SQLiteCulLevelBean, Integer> culLelvelBeanDao = null;
                    Dao<SQLiteDistrictTownBean, Integer> townItemDao = null;
                    Dao<SQLiteAssociationBean, Integer> associationBeanDao = null;
                    Dao<SQLiteServiceTypeBean, Integer> serviceTypeBeanDao = null;
                    Dao<SQLiteServiceItemBean, Integer> serviceItemBeanDao = null;
                    // The six DAOs share one connection with auto-commit off, so all inserts land
                    // in a single transaction around the savepoint.
                    AndroidDatabaseConnection connection = null;
                    String pointName = "pointName";
                    Savepoint savepoint = null;
                    try {
                        englishiLelvelBeanDao = DatabaseHelper
                                .getHelper(context).getEnglishLevelBeanDao();
                        culLelvelBeanDao = DatabaseHelper.getHelper(context)
                                .getCulLevelBeanDao();
                        townItemDao = DatabaseHelper.getHelper(context)
                                .getTownItemDao();
                        associationBeanDao = DatabaseHelper.getHelper(context)
                                .getAssociationDao();
                        serviceTypeBeanDao = DatabaseHelper.getHelper(context)
                                .getServiceTypeDao();
                        serviceItemBeanDao = DatabaseHelper.getHelper(context)
                                .getServiceItemDao();
                        connection = new AndroidDatabaseConnection(DatabaseHelper.getHelper(
                                UserRegistFirstActivity.this).getWritableDatabase(), true);
                        englishiLelvelBeanDao.setAutoCommit(connection, false);
                        culLelvelBeanDao.setAutoCommit(connection, false);
                        townItemDao.setAutoCommit(connection, false);
                        associationBeanDao.setAutoCommit(connection, false);
                        serviceTypeBeanDao.setAutoCommit(connection, false);
                        serviceItemBeanDao.setAutoCommit(connection, false);
                        savepoint = connection.setSavePoint(pointName);
                        // The position in "result" picks the table: 0 English level, 1 culture
                        // level, 2 district town, 3 association, 4 service type, 5 service item.
                        // Entries past 5 are read but not stored, and a shorter array leaves later
                        // tables untouched.
                        for (int i = 0; i < jsArray.length(); i++) {
                            // An entry that is not an array throws JSONException, which skips the
                            // rest of onSuccess and shows the data-analysis error.
                            JSONArray jsItem = jsArray.getJSONArray(i);
                            switch (i) {
                                case 0:
                                    SQLiteEnglishLevelBean.addOrUpdateList(
                                            context, jsItem.toString(),
                                            englishiLelvelBeanDao);
                                    break;
                                case 1:
                                    SQLiteCulLevelBean.addOrUpdateList(context,
                                            jsItem.toString(),
                                            culLelvelBeanDao);
                                    break;
                                case 2:
                                    SQLiteDistrictTownBean.addOrUpdateList(
                                            context, jsItem.toString(),
                                            townItemDao);
                                    break;
                                case 3:
                                    SQLiteAssociationBean.addOrUpdateList(
                                            context, jsItem.toString(),
                                            associationBeanDao);
                                    break;
                                case 4:
                                    SQLiteServiceTypeBean.addOrUpdateList(
                                            context, jsItem.toString(),
                                            serviceTypeBeanDao);
                                    break;
                                case 5:
                                    SQLiteServiceItemBean.addOrUpdateList(
                                            context, jsItem.toString(),
                                            serviceItemBeanDao);
                                    break;
                            }
                        }
                        // Commits everything written since the savepoint in one step.
                        connection.commit(savepoint);
                    } catch (SQLException e) {
                        e.printStackTrace();
                        try {
                            if (connection != null) {
                                connection.rollback(savepoint);
                            }
                        } catch (SQLException e2) {
                            e2.printStackTrace();
                        }
                    }

                    try {
                        // Moves on only if every table has at least one row, which may include
                        // rows from earlier loads; if any is empty, the dialog closes and the user
                        // stays here with no message.
                        if (englishiLelvelBeanDao.countOf() > 0
                                && culLelvelBeanDao.countOf() > 0
                                && townItemDao.countOf() > 0
                                && associationBeanDao.countOf() > 0
                                && serviceTypeBeanDao.countOf() > 0
                                && serviceItemBeanDao.countOf() > 0
                                ) {
                            // Same hand-off as the direct path in onClick: the bean goes to step
                            // two and is saved to preferences before this screen closes.
                            Intent intentNext = new Intent();
                            intentNext.putExtra("user_bean", usb);
                            intentNext.setClass(context,
                                    UserRegistSecondActivity.class);
                            startActivity(intentNext);
                            SharedPrefUtil.setUserAccountInfo(context, usb);
                            UserRegistFirstActivity.this.finish();
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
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

        @Override
        public void onFailure(int statusCode, Throwable e,
                              JSONArray errorResponse) {
            if (cPd != null) {
                cPd.dismiss();
            }
            Toast.makeText(context, "数据加载失败！", Toast.LENGTH_SHORT).show();
        }
    };
}
