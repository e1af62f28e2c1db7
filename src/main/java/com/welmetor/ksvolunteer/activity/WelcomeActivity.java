/*
 * Shows a splash screen, waits two seconds on a background thread, then on the main thread checks
 * whether the local reference tables are already filled. If they are, it opens a guide screen on
 * the first run and records that run, or the main screen afterwards, and then finishes itself. If
 * they are not and a network is available, it requests initial data. initDataHandler writes the
 * six returned arrays into their SQLite tables under one savepoint and navigates only once every
 * table holds at least one row. A loading animation runs while the request is in flight, and the
 * lifecycle methods report resume and pause to Baidu statistics.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.SQLiteAssociationBean;
import com.welmetor.ksvolunteer.bean.SQLiteCulLevelBean;
import com.welmetor.ksvolunteer.bean.SQLiteDistrictTownBean;
import com.welmetor.ksvolunteer.bean.SQLiteEnglishLevelBean;
import com.welmetor.ksvolunteer.bean.SQLiteServiceItemBean;
import com.welmetor.ksvolunteer.bean.SQLiteServiceTypeBean;
import com.welmetor.ksvolunteer.db.DatabaseHelper;
import com.welmetor.ksvolunteer.fragment.MainActivity;
import com.welmetor.ksvolunteer.http.BusinessHelper;
import com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.NetUtil;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.sql.Savepoint;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>
 *        欢迎界面
 * </p>
 */
public class WelcomeActivity extends Activity implements IBaseActivity {

	/**
	 * The activity itself as a Context, so the anonymous handlers below can show toasts and reach
	 * the database helper.
	 */
	private Context context = this;
	/**
	 * Loading panel, made visible in onStart and hidden again after a success or failure response.
	 */
	LinearLayout llIfInitData;
	ImageView imageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome);
		// Views must be bound before fillData, because initDataHandler touches llIfInitData and
		// imageView once the request starts.
		findView();
		fillData();
		((CommonApplication) getApplication()).addActivity(this);
		//开启百度统计
		StatService.setAppKey("YOUR_BAIDU_APP_KEY");
		StatService.setAppChannel(this, "testmarket",
				true);
		StatService.setSessionTimeOut(30);
		StatService
				.setLogSenderDelayed(5);
		StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1, false);
	}

	@Override
	public void findView() {
		llIfInitData = (LinearLayout) findViewById(R.id.llIfInitData);
		imageView = (ImageView) findViewById(R.id.loadingImageView);
	}

	
	@Override
	public void fillData() {
		// The Handler is created on the main thread, so handleMessage runs there and may start
		// activities and show toasts.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// Only message 0 is ever sent, from the timer thread below.
					if (!DatabaseHelper.getIsInitData(context)) {
						// 如果没有取到数据，有网络则加载
						if (NetUtil.checkNet(context)) {
							BusinessHelper.getInitData(initDataHandler);
						}else{
							// With no network the screen stays on the splash, and nothing retries
							// the request.
							Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
						}
					}else{
						// isFistLogin returning false marks the first run: the guide screen opens
						// and the flag is set, so later launches with data take the else branch.
						if(!SharedPrefUtil.isFistLogin(context)){
							Intent intent = new Intent();
							intent.setClass(WelcomeActivity.this,
									LeadUserActivity.class);
							startActivity(intent);
							SharedPrefUtil.setFistLogined(context, true);
						}else{
							Intent intent = new Intent();
							intent.setClass(WelcomeActivity.this,
									MainActivity.class);
							startActivity(intent);
						}
						// Finishing removes the splash, so Back from the next screen does not
						// return here.
						WelcomeActivity.this.finish();
					}
					break;
				}
				super.handleMessage(msg);
			}
		};

		// Sleeps 2000 ms off the UI thread, then posts message 0; if interrupted, no message is
		// sent and no navigation happens.
		new Thread() {
			public void run() {
				try {
					  Thread.sleep(2000);
					  handler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	/**
	 * Created as a field initializer, so it exists before fillData can pass it to
	 * BusinessHelper.getInitData.
	 */
	JsonHttpResponseHandler initDataHandler = new JsonHttpResponseHandler() {
		public void onStart()
		{
			llIfInitData.setVisibility(View.VISIBLE);
			// The cast requires the loading image's background to be an AnimationDrawable; start()
			// runs its frames.
			AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
			animationDrawable.start();
		};

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				// Only flag "2000" is treated as success; any other flag shows the server's
				// message field.
				if (response.getString("flag").equals("2000")) {
					JSONArray jsArray = response.getJSONArray("result");
					Dao<SQLiteEnglishLevelBean, Integer> englishiLelvelBeanDao = null;
					Dao<SQLiteCulLevelBean, Integer> culLelvelBeanDao = null;
					Dao<SQLiteDistrictTownBean, Integer> townItemDao = null;
					Dao<SQLiteAssociationBean, Integer> associationBeanDao = null;
					Dao<SQLiteServiceTypeBean, Integer> serviceTypeBeanDao = null;
					Dao<SQLiteServiceItemBean, Integer> serviceItemBeanDao = null;
					AndroidDatabaseConnection conn =null;
					String pointName="pointName";
					Savepoint savepoint=null;
					try {
						englishiLelvelBeanDao  = DatabaseHelper.getHelper(context).getEnglishLevelBeanDao();
						culLelvelBeanDao = DatabaseHelper.getHelper(context).getCulLevelBeanDao();
						townItemDao = DatabaseHelper.getHelper(context).getTownItemDao();
						associationBeanDao = DatabaseHelper.getHelper(context).getAssociationDao();
						serviceTypeBeanDao = DatabaseHelper.getHelper(context).getServiceTypeDao();
						serviceItemBeanDao = DatabaseHelper.getHelper(context).getServiceItemDao();
						// One writable connection is shared by all six DAOs with auto-commit off,
						// so their writes form a single transaction bounded by the savepoint.
						conn = new AndroidDatabaseConnection(DatabaseHelper.getHelper(WelcomeActivity.this).getWritableDatabase(), true);
						englishiLelvelBeanDao.setAutoCommit(conn, false);
						culLelvelBeanDao.setAutoCommit(conn, false);
						townItemDao.setAutoCommit(conn, false);
						associationBeanDao.setAutoCommit(conn, false);
						serviceTypeBeanDao.setAutoCommit(conn, false);
						serviceItemBeanDao.setAutoCommit(conn, false);
						savepoint = conn.setSavePoint(pointName);
						// Tables are chosen by position: index 0 is English level, 1 culture
						// level, 2 town, 3 association, 4 service type, 5 service item; for
						// example the fourth inner array (i = 3) goes to the association table.
						// Extra elements are ignored, and missing ones leave their tables
						// untouched.
						for (int i = 0; i < jsArray.length(); i++) {
							JSONArray jsItem = jsArray.getJSONArray(i);
							switch (i) {
							case 0:
								SQLiteEnglishLevelBean.addOrUpdateList(context, jsItem.toString(),englishiLelvelBeanDao);
								break;
							case 1:
								SQLiteCulLevelBean.addOrUpdateList(context, jsItem.toString(),culLelvelBeanDao);
								break;
							case 2:
								SQLiteDistrictTownBean.addOrUpdateList(context, jsItem.toString(),townItemDao);
								break;
							case 3:
								SQLiteAssociationBean.addOrUpdateList(context, jsItem.toString(),associationBeanDao);
								break;
							case 4:
								SQLiteServiceTypeBean.addOrUpdateList(context, jsItem.toString(),serviceTypeBeanDao);
								break;
							case 5:
								SQLiteServiceItemBean.addOrUpdateList(context, jsItem.toString(),serviceItemBeanDao);
								break;
							default:
								break;
							}
						}
						// Committed only after every array has been written; an SQLException from
						// any of them skips this and rolls the whole batch back.
						conn.commit(savepoint);
					} catch (SQLException e) {
						e.printStackTrace();
						try {
							// If a DAO getter throws before the connection is opened, conn is
							// still null and there is nothing to roll back.
							if (conn != null) {
								conn.rollback(savepoint);
							}
						} catch (SQLException e1) {
							e1.printStackTrace();
						}
					}

					try {
						
						// Navigation needs all six tables non-empty. If the server sent only five
						// arrays and the service item table had no rows yet, the user stays on the
						// splash.
						if(englishiLelvelBeanDao.countOf()>0&&culLelvelBeanDao.countOf()>0&&townItemDao.countOf()>0
								&&associationBeanDao.countOf()>0&&serviceTypeBeanDao.countOf()>0&&serviceItemBeanDao.countOf()>0){
							
							if(!SharedPrefUtil.isFistLogin(context)){
								Intent intent = new Intent();
								intent.setClass(WelcomeActivity.this,
										LeadUserActivity.class);
								startActivity(intent);
								SharedPrefUtil.setFistLogined(context, true);
							}else{
								Intent intent = new Intent();
								intent.setClass(WelcomeActivity.this,
										MainActivity.class);
								startActivity(intent);
							}
							WelcomeActivity.this.finish();
						}
						// Hidden in both branches, so when a table is still empty the splash
						// remains without the loading panel.
						llIfInitData.setVisibility(View.GONE);
					} catch (SQLException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(context, response.getString("message"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Any missing key or malformed element in the response ends here with a
				// parse-error toast.
				Toast.makeText(context,R.string.error_data_analysis,
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Throwable e,
				JSONArray errorResponse) {
			// Hides the loading panel and leaves the user on the splash with a failure toast.
			llIfInitData.setVisibility(View.GONE);
			Toast.makeText(context, "数据加载失败！", Toast.LENGTH_SHORT).show();
		}
	};
}
