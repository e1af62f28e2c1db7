/*
 * Lists the teams loaded by SQLiteAssociationBean.qureyAllInfo, leaving out the first entry, and
 * returns the chosen team's name and code to the caller as "team_name_str" and
 * "team_name_code_str" with RESULT_OK. Tapping a row saves its position and returns that team at
 * once. The title-bar back button and the hardware back key return the team the adapter reports as
 * already chosen, or null extras if there is none.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.adapter.UserRegistChoiceTeamAdapter;
import com.welmetor.ksvolunteer.bean.SQLiteAssociationBean;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;

import java.util.ArrayList;

public class UserRegistChoiceTeamActivity extends Activity implements
		IBaseActivity, OnClickListener {
	private TextView tv_title;
	private Context context = this;
	private static int screenWidth;
	private FrameLayout flleft;
	private ListView lvChoiceTeam;
	/**
	 * Hold the current selection. filterServiceType fills them from the adapter's earlier choice,
	 * and a row tap overwrites them.
	 */
	String teamNameStr;
	String teamNameCodeStr;
	UserRegistChoiceTeamAdapter userRegistChoiceTeamAdapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_regist_choice_team);
		context = this;
		findView();
		fillData();
		((CommonApplication) getApplication()).addActivity(this);
	}

	@Override
	public void findView() {
		FrameLayout flleft = (FrameLayout) findViewById(R.id.flleft);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("注册");
		flleft.setOnClickListener(this);
		lvChoiceTeam=(ListView)findViewById(R.id.lvChoiceTeam);
		lvChoiceTeam.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				teamNameStr= ((SQLiteAssociationBean)parent.getItemAtPosition(position)).getParamValue();
				teamNameCodeStr= ((SQLiteAssociationBean)parent.getItemAtPosition(position)).getParamCode();
				// Saves the tapped position in shared preferences before the list is refreshed and
				// the screen closes.
				SharedPrefUtil.setRecordRegistChoiceTeamPosition(context, position);
				if(userRegistChoiceTeamAdapter!=null){
					userRegistChoiceTeamAdapter.notifyDataSetChanged();
				}
				Intent intent = new Intent();
				intent.putExtra("team_name_str", teamNameStr);
				intent.putExtra("team_name_code_str", teamNameCodeStr);
				// RESULT_OK is used on every exit path, so the caller has to check the extras for
				// null.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void fillData() {
		filterServiceType();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flleft:
			Intent intent = new Intent();
			intent.putExtra("team_name_str", teamNameStr);
			intent.putExtra("team_name_code_str", teamNameCodeStr);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * On back, the result is set before finish, and the key event is still passed on to
	 * super.onKeyDown.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("team_name_str", teamNameStr);
			intent.putExtra("team_name_code_str", teamNameCodeStr);
			setResult(RESULT_OK, intent);
			finish();	
		}
		return super.onKeyDown(keyCode, event);
		
	}
	
	private void filterServiceType(){
		ArrayList<SQLiteAssociationBean> associationBeanList = (ArrayList<SQLiteAssociationBean>) SQLiteAssociationBean.qureyAllInfo(context);
		if (associationBeanList != null && associationBeanList.size()>0) {
			// The first row of the query result is dropped before display. This is done only when
			// the list is not empty.
			associationBeanList.remove(0);
		}
		userRegistChoiceTeamAdapter = new UserRegistChoiceTeamAdapter(context, associationBeanList,1);
		lvChoiceTeam.setAdapter(userRegistChoiceTeamAdapter);
		// Must run after the adapter is built, so that backing out without a tap still returns the
		// earlier selection.
		SQLiteAssociationBean associationBeanHadChoiced = userRegistChoiceTeamAdapter.getHadChoicedTeamBean();
		if(associationBeanHadChoiced!=null){
			teamNameStr = associationBeanHadChoiced.getParamValue();
			teamNameCodeStr = associationBeanHadChoiced.getParamCode();
		}
			
		
	}	
}
