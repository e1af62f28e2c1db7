/*
 * Shows the result screen for a failed borrow, filled from the UmbrellaBean that the borrowing
 * screen passes as the "ub" extra. onCreate initialises ShareSDK with this activity, binds the
 * title and the two back controls, and then prints the lending place and lending date. Either back
 * control just finishes the screen.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.UmbrellaBean;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.DateUtil;

/**
 * @ClassName: BorrowUmbrellaFailureActivity
 * @Description: 借伞失败界面，显示借伞时间和地点
 *
 */
public class BorrowUmbrellaFailureActivity extends Activity implements
		IBaseActivity, OnClickListener {
	private TextView title_text;
	private ImageView ivLeft;
	private FrameLayout flreturn;
	private Context context;
	private TextView textViewdate;
	private TextView textViewplse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.borrow_umbrella_failure);
		context = BorrowUmbrellaFailureActivity.this;
		ShareSDK.initSDK(context);
		findView();
		fillData();
		((CommonApplication) getApplication()).addActivity(this);// 放入列表（传递参数）
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ivLeft:
			finish();
			break;
		case R.id.flleft:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void findView() {
		textViewdate = (TextView) findViewById(R.id.textViewdate);
		textViewplse = (TextView) findViewById(R.id.textViewplse);
		title_text = (TextView) findViewById(R.id.tv_title);
		title_text.setText(R.string.top_title_umbrella);
		ivLeft = (ImageView) findViewById(R.id.ivLeft);
		flreturn = (FrameLayout) this.findViewById(R.id.flleft);
		flreturn.setOnClickListener(this);
		ivLeft.setOnClickListener(this);
	}

	@Override
	public void fillData() {
		// Expects the extra to be present; a missing "ub" leaves ub null and the getters below
		// throw.
		UmbrellaBean ub= (UmbrellaBean) this.getIntent().getSerializableExtra("ub");
		// Reformats lendTime from the pattern "yyyy-MM-dd HH:mm:ss" into "yyyy年MM月dd日", so the
		// time of day is dropped from the display.
		String dateStr = DateUtil.StringToString(ub.getLendTime(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日");
		// The place is shown with a fixed label prefix; the date text view gets only the formatted
		// date.
		textViewplse.setText("借伞地点:"+ub.getLendPlace());
		textViewdate.setText(dateStr);
		

	}

}
