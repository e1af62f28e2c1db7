/*
 * Displays the result of a borrow check that the server rejected. AdminBorrowUmbrellaActivity
 * attaches an UmbrellaBean under the "ub" extra when the server answers flag 5000, and this screen
 * shows that record's lend place and lend date. onCreate must call findView before fillData,
 * because fillData writes into the TextViews that findView looks up. Either back control just
 * finishes the screen.
 */
package com.welmetor.ksvolunteer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.UmbrellaBean;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.DateUtil;

@SuppressLint("SimpleDateFormat")
public class AdminBorrowFailureActivity extends Activity implements IBaseActivity,
		View.OnClickListener {

	private ImageView ivLeft;
	private Context context;
	private FrameLayout flreturn;
	private TextView title_text,textViewdate,textViewplse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin_borrow_failure);
		context = this;
		ShareSDK.initSDK(context);
		findView();
		fillData();
		((CommonApplication) getApplication()).addActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flleft:
		case R.id.ivLeft:
			finish();
			break;
		}
	}


	@Override
	public void findView() {
		textViewdate = (TextView) findViewById(R.id.textViewdate);
		textViewplse = (TextView) findViewById(R.id.textViewplase);
		title_text = (TextView) findViewById(R.id.tv_title);
		title_text.setText("借伞验证");
		ivLeft = (ImageView) findViewById(R.id.ivLeft);
		flreturn = (FrameLayout) findViewById(R.id.flleft);
		flreturn.setOnClickListener(this);
		ivLeft.setOnClickListener(this);
	}
	

	@Override
	public void fillData() {
		// The extra is required: without a "ub" extra the cast yields null and the next line
		// fails. The only launcher shown here always puts it.
		UmbrellaBean ub = (UmbrellaBean) getIntent().getSerializableExtra("ub");
		// Parses the lend time as yyyy-MM-dd HH:mm:ss and rewrites it with year, month and day
		// only, so the time of day is dropped.
		String dateStr = DateUtil.StringToString(ub.getLendTime(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日");
		textViewplse.setText(ub.getLendPlace());
		textViewdate.setText(dateStr);
	}

}
