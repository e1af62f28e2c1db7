/*
 * Shows a read-only list of organization details that the caller passes as the string array extra
 * "OrganizationDetail". DropListAdapter shows one row per string, and the back button closes the
 * screen.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.adapter.DropListAdapter;
import com.welmetor.ksvolunteer.impl.IBaseActivity;

public class OrganizationDetailActivity extends Activity implements IBaseActivity,View.OnClickListener {
	private Context context;
	private ListView lvOrganizationDetail;
	private DropListAdapter organizationDetailAdapter;
	private String[] strs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extra is read before super.onCreate, and fillData passes this array to
		// DropListAdapter.
		strs = getIntent().getStringArrayExtra("OrganizationDetail");
		super.onCreate(savedInstanceState);
		context = this;
		findView();
		fillData();
		((CommonApplication) getApplication()).addActivity(this);
	}

	@Override
	public void findView() {
		// The layout is set here rather than in onCreate, so findView must run before any view
		// lookup and before fillData.
		setContentView(R.layout.organization_detail);
		FrameLayout flleft = (FrameLayout) findViewById(R.id.flleft);
		flleft.setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("组织详情");
		lvOrganizationDetail = (ListView) findViewById(R.id.lvOrganizationDetail);
	}

	@Override
	public void fillData() {
		organizationDetailAdapter = new DropListAdapter(context, strs);
		lvOrganizationDetail.setAdapter(organizationDetailAdapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.flleft:
			finish();
			break;

		default:
			break;
		}
	}
}
