/*
 * Shows the details of one banner activity passed in as the "banner_Bean" intent extra, under a
 * fixed "活动详情" title, with a back control that closes the screen. onCreate reads the bean first,
 * then findView binds every view, then fillData copies the bean's fields into them. That order
 * must hold, or fillData writes to unbound views. Each optional field whose text is empty or null
 * is hidden instead of being shown blank.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.BannerBean;
import com.welmetor.ksvolunteer.impl.IBaseActivity;

/**
 * @ClassName: BannerDIYActivityDetailActivity
 * @Description: 广告活动of自定义活动详情界面
 *
 */
public class BannerDIYActivityDetailActivity  extends Activity implements IBaseActivity, OnClickListener{
	private Context context = BannerDIYActivityDetailActivity.this;
	private TextView tv_title;
	private FrameLayout flleft;
	private BannerBean bannerBean= null;
	private TextView tvBannerDetailTitle;
	private TextView tvBannerDetailTime;
	private TextView tvBannerDetailAdrrs;
	private TextView tvBannerDetailContent;
	private TextView tvBannerDetailInCharge;
	private LinearLayout llBannerDetailAdrrs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banner_test_detail);
		// The extra is cast to BannerBean; if it is absent the field stays null and the first
		// getter call in fillData throws.
		bannerBean = (BannerBean) this.getIntent().getSerializableExtra("banner_Bean");
		findView();
		fillData();
		((CommonApplication)getApplication()).addActivity(this);//放入列表（传递参数）
	}
	@Override
	public void findView() {
		flleft = (FrameLayout) findViewById(R.id.flleft);
		tv_title = (TextView) findViewById(R.id.tv_title);
		flleft.setOnClickListener(this);
		tv_title.setText("活动详情");
		tvBannerDetailTitle = (TextView) findViewById(R.id.tvBannerDetailTitle);
		tvBannerDetailTime = (TextView) findViewById(R.id.tvBannerDetailTime);
		tvBannerDetailAdrrs = (TextView) findViewById(R.id.tvBannerDetailAdrrs);
		tvBannerDetailContent = (TextView) findViewById(R.id.tvBannerDetailContent);
		tvBannerDetailInCharge = (TextView) findViewById(R.id.tvBannerDetailInCharge);
		llBannerDetailAdrrs =(LinearLayout) findViewById(R.id.llBannerDetailAdrrs);
	}
	@Override
	public void fillData() {
		// The title is set in every case, even when it is empty; only the four fields below are
		// hidden when empty.
		tvBannerDetailTitle.setText(bannerBean.getActivityTitle());
		
		if(!TextUtils.isEmpty(bannerBean.getActivityTime())){
			tvBannerDetailTime.setText(bannerBean.getActivityTime());
		}else{
			tvBannerDetailTime.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(bannerBean.getActivityAdd())){
			tvBannerDetailAdrrs.setText(bannerBean.getActivityAdd());
		}else{
			// An empty address hides the whole enclosing LinearLayout rather than just the text
			// view, so anything else in that row disappears with it.
			llBannerDetailAdrrs.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(bannerBean.getActivityDesc())){
			tvBannerDetailContent.setText(bannerBean.getActivityDesc());
		}else{
			tvBannerDetailContent.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(bannerBean.getActivityUnit())){
			tvBannerDetailInCharge.setText(bannerBean.getActivityUnit());
		}else{
			tvBannerDetailInCharge.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The back frame is the only view registered with this listener; any other id is ignored.
		case R.id.flleft:
			finish();
			break;
		default:
			break;
		}
	}
	
	
}
